/*
 * Reads the birthday events in the contacts provider and turns each one into a ContactItem dated
 * at its next occurrence. Rows arrive ordered by the raw date text. Each row gets its name from
 * the configured display-name column and either its photo or the no-contact image through the
 * shared ContactQueryData. Its date is then rebuilt with the current year. Rows whose date cannot
 * be parsed are logged and skipped, and the finished list is sorted by ContactItem's natural
 * order.
 */
package cydafen.com.library.contacts.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.util.CloseUtil;

class ContactQueryBDayImpl implements ContactQuery{

    private ContactQueryData contactQueryData;

    public ContactQueryBDayImpl(ContactQueryData contactQueryData) {
        this.contactQueryData = contactQueryData;
    }

    @Override
    public void addContacts(PermissionsBean permissionsBean, List<ContactItem> people, Long idGroup, boolean alphabeticalSort) {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        final String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.Event.DATA1
        };
        final String[] selectionArgs = {ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};
        ContentResolver cr = contactQueryData.getContext().getContentResolver();
        Cursor birthdayCursor = null;
        try {
            birthdayCursor = cr.query(
                    uri, //Birthday content URI.
                    projection, //The columns to return for each row
                    ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Event.TYPE
                            + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY //Selection criteria
                    , selectionArgs, //Selection criteria
                    ContactsContract.CommonDataKinds.Event.DATA1); //The sort order for the returned rows

            int idColumn = birthdayCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            // getDisplayName returns DISPLAY_NAME or DISPLAY_NAME_ALTERNATIVE, and both are in the
            // projection, so either choice resolves to a column.
            int nameColumn = birthdayCursor.getColumnIndex(contactQueryData.getDisplayName());
            int dateColumn = birthdayCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA1);
            while (birthdayCursor.moveToNext()) {
                ContactItem ci = new ContactItem();
                long id = birthdayCursor.getLong(idColumn);
                ci.setId(id);
                ci.setName(birthdayCursor.getString(nameColumn));
                // A null photo means none is stored, so the placeholder is put in instead and
                // photoLoaded=false records that the photo is not real.
                ci.setPhoto(contactQueryData.getContactPhoto().getImage(id));
                if (ci.getPhoto() == null) {
                    ci.setPhotoLoaded(false);
                    ci.setPhoto(contactQueryData.getContactPhoto().getNoContactImage());
                } else {
                    ci.setPhotoLoaded(true);
                }

                String birthday = birthdayCursor.getString(dateColumn);
                try {
                    // Strips every non-digit character, so a yyyy-MM-dd value becomes eight digits
                    // and a value with no year becomes the four MMdd digits.
                    String data = birthday.replaceAll("\\D+", "");
                    Calendar calendar = Calendar.getInstance();
                    StringBuilder sb = new StringBuilder();
                    sb.append(calendar.get(Calendar.YEAR));
                    // With eight digits, the stored year is kept through setYear and only the
                    // trailing MMdd is appended after the current year. Any other length is
                    // appended whole. Either way the string should read yyyyMMdd for the parser
                    // below.
                    if (data.length() == 8) {
                        String ano = data.substring(0, 4);
                        Log.d("ContactsBday", String.format("year: %s", ano));
                        ci.setYear(Integer.parseInt(ano));
                        sb.append(data.substring(4));
                    } else {
                        sb.append(data);
                    }
                    Log.d("ContactsBday", String.format("data reconstruida: %s", sb));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    // A parse failure, or a null birthday failing at replaceAll, lands in the
                    // catch below. That contact is skipped but the loop goes on, since people.add
                    // is only reached after a successful parse.
                    Date date = simpleDateFormat.parse(sb.toString());
                    ci.setBirthday(calculateDate(date));
                    Log.d("ContactsBday", "Birthday: " + ci.getName() + " " + date.toString());
                    people.add(ci);
                } catch (Exception ex) {
                    Log.d("ContactsBday", ex.getMessage(), ex);
                }
            }
        } finally {
            CloseUtil.close(birthdayCursor);
        }
        // Sorts the caller's whole list, including any items it already held.
        Collections.sort(people);
    }

    /**
     * Only month and day are compared. A birthday later this year or today keeps the current year,
     * and one whose month-day has already passed is moved one year ahead.
     */
    private Date calculateDate(Date data) {
        Calendar today = Calendar.getInstance();
        Calendar bdate = Calendar.getInstance();
        bdate.setTime(data);
        if (bdate.get(Calendar.MONTH) < today.get(Calendar.MONTH) ||
                (bdate.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                        bdate.get(Calendar.DAY_OF_MONTH) < today.get(Calendar.DAY_OF_MONTH))) {
            bdate.add(Calendar.YEAR, 1);
        }
        return bdate.getTime();
    }
}
