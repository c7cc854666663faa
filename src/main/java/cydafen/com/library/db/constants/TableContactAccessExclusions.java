/*
 * Names the access-exclusions table and its single contact key column.
 */
package cydafen.com.library.db.constants;

public class TableContactAccessExclusions {

    public static final String TB_NAME = "tb_contact_access_exclusions";

    public static final String COL_CONTACT_KEY = "contact_key";

}
