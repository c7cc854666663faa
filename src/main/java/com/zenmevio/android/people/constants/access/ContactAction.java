/*
 * Lists the contact actions a widget tap can run, each pairing a stable integer code with a string
 * resource for its label. getAction(int) maps a stored code back by linear scan and returns null
 * when no constant carries it, e.g. 6.
 */
package com.zenmevio.android.people.constants.access;

import com.zenmevio.android.people.R;

public enum ContactAction {
    QUICK_CONTACTS(0, R.string.action_op_quick),
    FULL_CONTACTS(1, R.string.action_op_normal),
    CALL(2, R.string.action_op_call),
    SMS(3, R.string.action_op_sms),
    SKYPE(4, R.string.action_op_skype),
    WHATSAPP(5, R.string.action_op_whatsapp);

    final int action, resource;

    private ContactAction(int action, int resource) {
        this.action = action;
        this.resource = resource;
    }

    public int getAction() {
        return action;
    }

    public int getResource() {
        return resource;
    }

    public static ContactAction getAction(int action) {
        ContactAction result = null;
        for (ContactAction type : ContactAction.values()) {
            if (type.getAction() == action) {
                result = type;
                break;
            }
        }
        return result;
    }

}
