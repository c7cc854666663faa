/*
 * Starts the activity for one contact action: quick contact badge, full contact view, call, SMS,
 * Skype or WhatsApp. execute builds a contact URI from a key extra or the intent's data, then
 * branches on the ContactAction. Any exception is reported to analytics, and execute calls itself
 * again with a fallback action from threatActionException. Both share actionsWithProblem, which
 * the code here only adds to, so failures from earlier calls still shape later fallbacks.
 */
package com.zenmevio.android.people.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast
import com.zenmevio.android.people.R
import com.zenmevio.android.people.constants.access.ContactAction
import com.zenmevio.android.people.constants.core.AnalyticsEventCategory
import com.zenmevio.android.people.core.ContactApplication
import cydafen.com.library.log.VCMLog
import cydafen.com.library.util.ContactUtil
import cydafen.com.library.util.StringUtil

object ActionUtil {

    /**
     * Failed actions in the order they failed, duplicates allowed; it decides which fallback is
     * chosen and when retrying stops.
     */
    private val actionsWithProblem = ArrayList<ContactAction>()

    fun execute(context: Context,intent: Intent,contactAction: ContactAction) {
        try {
            VCMLog.d("ActionUtil", "execute action")
            var contactUtil = ContactUtil(ContactApplication.getInstance())
            var uri:Uri? = null
            val contactKey = intent.getStringExtra("com.zenmevio.contact.contact_key")
            // A key extra wins over intent data; with no key and no data the URI stays null and
            // nothing is started.
            if (StringUtil.isNull(contactKey)) {
                uri = intent.data
            } else {
                VCMLog.d("ActionUtil",String.format("contactKey: %s",contactKey))
                // The key is turned into a lookup key and appended to CONTENT_LOOKUP_URI.
                val key = contactUtil.findLookupKeyByNameRawContactId(contactKey)
                uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, key)
            }
            if (uri != null) {
                if (contactAction == ContactAction.QUICK_CONTACTS) {
                    ContactsContract.QuickContact.showQuickContact(context, intent.sourceBounds, uri, ContactsContract.QuickContact.MODE_SMALL, null)
                } else if (contactAction == ContactAction.FULL_CONTACTS) {
                    val intentView = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK lets a non-activity context start the view; CLEAR_TASK clears that
                    // task first.
                    intentView.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intentView)
                } else {
                    // Phone lookup uses contactKey, not the URI. Actions outside these four and
                    // the two contact views start nothing.
                    if (contactAction == ContactAction.CALL || contactAction == ContactAction.SMS || contactAction == ContactAction.SKYPE || contactAction == ContactAction.WHATSAPP) {
                        val phone = contactUtil.findPhoneByKey(contactKey)
                        // With no phone number, the contact is opened as in FULL_CONTACTS.
                        if (StringUtil.isNull(phone)) {
                            VCMLog.d("ActionUtil","Without phone")
                            val intentView = Intent(Intent.ACTION_VIEW, uri)
                            intentView.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intentView)
                        }
                        else
                        {
                            var itAction: Intent? = null
                            VCMLog.d("ActionUtil","With phone")
                            if (contactAction == ContactAction.CALL)
                            {
                                VCMLog.d("ActionUtil","CALL")
                                itAction = Intent(Intent.ACTION_CALL, Uri.parse("tel: " + Uri.encode(phone)))
                            }
                            else if (contactAction == ContactAction.SKYPE)
                            {
                                VCMLog.d("ActionUtil","Skype")
                                itAction = Intent(Intent.ACTION_CALL, Uri.parse("tel: $phone"))
                                // Setting the package limits the intent to that app, so if it is
                                // missing startActivity throws and the catch runs.
                                itAction.`package` = "com.skype.raider"
                            }
                            else if (contactAction==ContactAction.WHATSAPP)
                            {
                                VCMLog.d("ActionUtil","WhatsApp")
                                val phoneWhatsApp = StringUtil.getOnlyNumbers(phone)
                                // The digits are parsed as a Long, which drops leading zeros, e.g.
                                // "0034600" becomes 34600. Digits that do not parse throw into the
                                // catch.
                                itAction = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto: " + java.lang.Long.parseLong(phoneWhatsApp)))
                                itAction.putExtra("sms_body", "")
                                itAction.`package` = "com.whatsapp"
                            }
                            else
                            {
                                // Only SMS reaches this branch.
                                VCMLog.d("ActionUtil","Else (Message)")
                                val phoneMsg = StringUtil.getOnlyNumbers(phone)
                                itAction = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto: $phoneMsg"))
                            }
                            itAction!!.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(itAction)
                        }
                    }
                }
            }
        }
        catch (ex: Exception)
        {
            // Any failure shows an app-not-found toast only for Skype and WhatsApp. It then
            // records the action and retries the same intent with the next fallback, and stops
            // once every fallback has failed.
            VCMLog.e("ActionUtil", ex)
            var appName:String? = null
            if (contactAction == ContactAction.SKYPE)
            {
                appName = "Skype"
            }
            else if (contactAction == ContactAction.WHATSAPP)
            {
                appName = "WhatsApp"
            }
            if (appName!=null)
            {
                val applicationText = context.getString(R.string.msg_app_not_found)
                Toast.makeText(context,String.format(applicationText, appName), Toast.LENGTH_LONG).show()
            }
            markActionException(context,contactAction, ex)
            // Example for a first CALL failure: the list becomes [CALL] and QUICK_CONTACTS is
            // retried. If that fails, FULL_CONTACTS is next, then SMS, then WHATSAPP. After that
            // all five are listed, the default FULL_CONTACTS is returned, and the retry is
            // skipped.
            var newAction = threatActionException(context,contactAction)
            // A fallback already listed from an earlier call also ends the chain without a retry.
            if (!actionsWithProblem.contains(newAction)) {
                execute(context, intent, newAction)
            }
        }

    }

    private fun markActionException(context: Context,contactAction: ContactAction, ex: Exception)
    {
        // Reports the failed action under ACTION_ERROR, labelled with the action's toString.
        ContactApplication.instance.sendAnalyticsEvent(AnalyticsEventCategory.ACTION_ERROR, contactAction.toString())
        VCMLog.e("action-error",ex)
    }

    // Remembers the failed action and picks the next fallback action that has not failed yet
    private fun threatActionException(context: Context,contactAction: ContactAction):ContactAction
    {
        // Returned when every fallback in the chain has already failed; execute then stops.
        var nextContactAction = ContactAction.FULL_CONTACTS

        // Adding before the checks keeps the failed action from being chosen again, except through
        // the default.
        actionsWithProblem.add(contactAction)

        // Preference order is quick contact, full contact, call, SMS, WhatsApp. SKYPE is never
        // chosen as a fallback.
        if (!actionsWithProblem.contains(ContactAction.QUICK_CONTACTS))
        {
            nextContactAction = ContactAction.QUICK_CONTACTS
        }
        else if (!actionsWithProblem.contains(ContactAction.FULL_CONTACTS))
        {
            nextContactAction = ContactAction.FULL_CONTACTS
        }
        else if (!actionsWithProblem.contains(ContactAction.CALL))
        {
            nextContactAction = ContactAction.CALL
        }
        else if (!actionsWithProblem.contains(ContactAction.SMS))
        {
            nextContactAction = ContactAction.SMS
        }
        else if (!actionsWithProblem.contains(ContactAction.WHATSAPP))
        {
            nextContactAction = ContactAction.WHATSAPP
        }

        return nextContactAction
    }
    


}
