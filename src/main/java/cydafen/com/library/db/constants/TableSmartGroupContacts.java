/*
 * Names the smart-group contacts table and its columns for a contact key and its order.
 */
package cydafen.com.library.db.constants;

public class TableSmartGroupContacts {

    //SmartGroups Inclusions

    public static final String TB_NAME = "tb_smart_groups_contacts";

    public static final String COL_CONTACT_KEY = "contact_key";
    public static final String COL_ORDER = "contact_order";

}
