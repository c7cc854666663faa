/*
 * Builds the smart-group list from the app's own database rather than the Contacts provider. The
 * DAO loads the stored contact keys and their order, and each key is resolved to a contact through
 * ContactQueryData. Each resolved contact is appended with custom ordering forced on and its
 * stored position.
 */
package cydafen.com.library.contacts.data;

import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.db.dao.DaoSmartGroupContacts;
import cydafen.com.library.log.VCMLog;

/**
 * Query the smart group contacts
 *
 */
class ContactQuerySmartGroupImpl implements ContactQuery {

	private ContactQueryData contactQueryData;

	public ContactQuerySmartGroupImpl(
			ContactQueryData contactQueryData) {
		this.contactQueryData = contactQueryData;
	}

	@Override
	public void addContacts(PermissionsBean permissionsBean, List<ContactItem> listContact,
							Long idGroup, boolean useCutsomSort) {
		DaoSmartGroupContacts daoSmartGroupContacts = new DaoSmartGroupContacts(
				contactQueryData.getContactAccessConfig().getDbHelper());
		// Called before getListContactsKey and getMapOrder are read from the same DAO.
		daoSmartGroupContacts.fetchSmartGroupContact();
		
		for (String contactKey : daoSmartGroupContacts.getListContactsKey()) {
			ContactItem contactItem = contactQueryData.getContactByKey(contactKey);

			if (contactItem != null) {
				VCMLog.d("ContactQuerySmartGroupImpl", String
						.format("Contact name %s | key %s",
								contactItem.getDisplayName(),
								contactItem.getKey()));
			}

			Integer pos = daoSmartGroupContacts.getMapOrder().get(contactKey);
			// A key is dropped if its contact cannot be resolved or has no stored order. No
			// contains check is made here, so items are appended to the caller's list as they
			// come.
			if (contactItem != null && pos != null) {
				contactItem.setUseCustonOrder(true);
				contactItem.setPosition(pos);
				listContact.add(contactItem);
			}
		}

	}

}
