/*
 * Names the table and columns for rows that pair a contact key with an access time and a period
 * id.
 */
package cydafen.com.library.db.constants;

public class TableContactAccess {

    public static final String TB_NAME = "tb_contact_access_time";

    public static final String COL_CONTACT_KEY = "contact_key";
    public static final String COL_SMART_PERIOD_ID = "smart_period_id";
    public static final String COL_ACCESS_TIME = "access_time";

}
