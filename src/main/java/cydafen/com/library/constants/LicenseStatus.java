/*
 * Maps stored integer license states to constants and back.
 */
package cydafen.com.library.constants;

public enum LicenseStatus {
    UNKNOW(0),
    ACTIVATED(1),
    DESACTIVATED(2);

    int status;

    LicenseStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the constant whose status equals the argument; an unmatched value such as 7 gives
     * UNKNOW.
     */
    public static LicenseStatus getLicenseStatus (int status) {
        LicenseStatus result;
        for (LicenseStatus license : LicenseStatus.values()) {
            if (license.getStatus() == status){
                result = license;
                return result;
            }
        }
        return LicenseStatus.UNKNOW;
    }

}
