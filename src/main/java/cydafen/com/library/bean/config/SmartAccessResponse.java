package cydafen.com.library.bean.config;

/**
 * A contact accessed in the period that a request resolved to.
 */
public class SmartAccessResponse {

    private String contactKey;

    public String getContactKey() {
        return contactKey;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }
}
