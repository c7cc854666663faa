/*
 * Chooses the ContactQuery strategy for a group constant and builds the birthday strategy; each
 * call returns a new instance bound to the given ContactQueryData.
 */
package cydafen.com.library.contacts.data;

import cydafen.com.library.constants.Groups;

class ContactQueryFactory {

    public static ContactQuery resolveContactQuery(ContactQueryData contactQueryData, Groups group) {
        ContactQuery contactQuery;
        // A null group would throw NullPointerException here, but Groups.getGroup never returns
        // null.
        switch (group) {
            case FAVORITE:
                contactQuery = new ContactQueryFavoriteImpl(contactQueryData);
                break;
            case OTHER:
                contactQuery = new ContactQueryGroupImpl(contactQueryData);
                break;
            case RECENT_CALLERS:
                contactQuery = new ContactQueryRecentCallersImpl(contactQueryData);
                break;
                // Any constant not listed above gets the favorites query.
                default:
                    contactQuery = new ContactQueryFavoriteImpl(contactQueryData);
                    break;
        }

        return contactQuery;
    }

    public static ContactQuery getContactQueryBDay(ContactQueryData contactQueryData) {
        return new ContactQueryBDayImpl(contactQueryData);
    }

}
