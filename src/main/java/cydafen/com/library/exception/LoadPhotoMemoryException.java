package cydafen.com.library.exception;

/**
 * Classe para indicar que não possui memória para efetuar a operação solicitada
 * <p/>
 */
@SuppressWarnings("serial")
public class LoadPhotoMemoryException extends Exception {

}
