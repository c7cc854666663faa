package cydafen.com.library.bean.Data;

/**
 * The permissions granted to the app that change what the queries may read.
 */
public class PermissionsBean {

    public boolean readCallLog;
}
