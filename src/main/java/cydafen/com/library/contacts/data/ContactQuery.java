/*
 * Contract for a strategy that appends one group's contacts to the caller's list.
 */
package cydafen.com.library.contacts.data;

import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.PermissionsBean;

public interface ContactQuery {
    public void addContacts(PermissionsBean permissionsBean, List<ContactItem> people, Long idGroup, boolean alphabeticalSort);
}
