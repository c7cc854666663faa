/*
 * Names the table that stores a contact's position within a given groups-id selection.
 */
package cydafen.com.library.db.constants;

public class TableOrderContacts {

    public static final String TB_NAME = "tb_order_contacts";

    public static final String COL_GROUPS_IDS = "groups_ids";
    public static final String COL_CONTACT_KEY = "contact_key";
    public static final String COL_POSITION = "position";

}
