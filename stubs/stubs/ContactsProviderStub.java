/*
 * Serves contact, data, group, phone-lookup and call-log queries from an in-memory SQLite database
 * that load fills, so load must follow onCreate; unlike Android's providers it keeps no writes.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for Android's contacts and call-log providers, which Robolectric lacks: a ContentProvider
 * over an in-memory SQLite database that answers the URIs, columns, selections and sort orders the
 * app's queries use. Register one instance for both authorities:
 * {@code Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts;call_log")},
 * then {@link #load(File)} a data file (format: stubs/contacts-sample.txt).
 */
public class ContactsProviderStub extends ContentProvider {

    private static final int CONTACTS = 1, CONTACT_ID = 2, CONTACT_LOOKUP = 3, CONTACT_PHOTO = 4,
            CONTACT_DISPLAY_PHOTO = 5, DATA = 6, PHONES = 7, PHONE_LOOKUP = 8, GROUPS = 9, CALLS = 10;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT_ID);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", CONTACT_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/display_photo", CONTACT_DISPLAY_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "groups", GROUPS);
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table raw_contacts (_id integer primary key, name_raw_contact_id integer, lookup text, "
                + "display_name text, display_name_alt text, starred integer)");
        db.execSQL("create table data_rows (_id integer primary key autoincrement, contact_id integer, mimetype text, "
                + "data1 text, data2 text, data15 blob, is_primary integer default 0)");
        db.execSQL("create table groups (_id integer primary key, title text)");
        db.execSQL("create table calls (_id integer primary key autoincrement, number text, type integer, date integer)");
        db.execSQL("create view contacts as select _id, name_raw_contact_id, lookup, display_name, display_name_alt, "
                + "starred, exists (select 1 from data_rows d where d.contact_id = raw_contacts._id and d.mimetype = '"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') as has_phone_number from raw_contacts");
        db.execSQL("create view data as select d._id, d.contact_id, d.mimetype, d.data1, d.data2, d.data15, d.is_primary, "
                + "c.name_raw_contact_id, c.lookup, c.display_name, c.display_name_alt, c.starred "
                + "from data_rows d join raw_contacts c on c._id = d.contact_id");
        return true;
    }

    /**
     * Reads a data file: one record a line, fields split by '|', '#' starting a comment line.
     * contact|id|raw contact id|lookup key|display name|alternative name|starred (0/1);
     * phone|contact id|number|primary (0/1); nickname|contact id|name; birthday|contact id|date;
     * group|id|title; member|contact id|group id; photo|contact id|image file (beside the data file);
     * call|number|type (1 in, 2 out, 3 missed)|time in epoch milliseconds.
     */
    public void load(File dataFile) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|", -1);
                switch (f[0]) {
                    case "contact":
                        db.execSQL("insert into raw_contacts values (?, ?, ?, ?, ?, ?)",
                                new Object[]{f[1], f[2], f[3], f[4], f[5], f[6]});
                        break;
                    case "phone":
                        addData(f[1], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, f[2],
                                String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE), null, f[3]);
                        break;
                    case "nickname":
                        addData(f[1], ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, f[2], null, null, "0");
                        break;
                    case "birthday":
                        addData(f[1], ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, f[2],
                                String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY), null, "0");
                        break;
                    case "group":
                        db.execSQL("insert into groups values (?, ?)", new Object[]{f[1], f[2]});
                        break;
                    case "member":
                        addData(f[1], ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, f[2], null, null, "0");
                        break;
                    case "photo":
                        byte[] image = Files.readAllBytes(new File(dataFile.getAbsoluteFile().getParentFile(), f[2]).toPath());
                        addData(f[1], ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, null, null, image, "0");
                        break;
                    case "call":
                        db.execSQL("insert into calls (number, type, date) values (?, ?, ?)", new Object[]{f[1], f[2], f[3]});
                        break;
                    default:
                        throw new IOException("Unknown record: " + line);
                }
            }
        }
    }

    private void addData(String contactId, String mimetype, String data1, String data2, byte[] data15, String primary) {
        db.execSQL("insert into data_rows (contact_id, mimetype, data1, data2, data15, is_primary) values (?, ?, ?, ?, ?, ?)",
                new Object[]{contactId, mimetype, data1, data2, data15, primary});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case CONTACT_ID:
                // The caller's selection, arguments and sort order are dropped here and for
                // lookup-key and photo URIs, where Android's contacts provider applies them to the
                // matched rows.
                return db.query("contacts", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
            case CONTACT_LOOKUP:
                return db.query("contacts", projection, "lookup = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
            case CONTACT_PHOTO:
                return db.query("data", projection, "contact_id = ? and mimetype = ?", new String[]{
                        uri.getPathSegments().get(1), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null, null, null);
            case DATA:
                return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return db.query("data", projection, and("mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        + "'", selection), selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                return phoneLookup(uri.getLastPathSegment(), projection);
            case GROUPS:
                return db.query("groups", projection, selection, selectionArgs, null, null, sortOrder);
            case CALLS:
                return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                return null;
        }
    }

    private static String and(String where, String selection) {
        return selection == null ? where : where + " and (" + selection + ")";
    }

    /**
     * One row for each contact with a number that Android counts as the same phone number.
     */
    private Cursor phoneLookup(String number, String[] projection) {
        if (projection == null) {
            // With no projection only these four columns come back, where Android's provider
            // returns all its phone-lookup columns.
            projection = new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.LOOKUP_KEY};
        }
        MatrixCursor result = new MatrixCursor(projection);
        try (Cursor phones = db.rawQuery("select contact_id, data1, display_name, lookup from data where mimetype = ? "
                + "order by contact_id", new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})) {
            long lastContact = -1;
            while (phones.moveToNext()) {
                if (phones.getLong(0) != lastContact && PhoneNumberUtils.compare(number, phones.getString(1))) {
                    lastContact = phones.getLong(0);
                    MatrixCursor.RowBuilder row = result.newRow();
                    row.add(ContactsContract.PhoneLookup._ID, lastContact);
                    row.add(ContactsContract.PhoneLookup.NUMBER, phones.getString(1));
                    row.add(ContactsContract.PhoneLookup.LABEL, null);
                    row.add(ContactsContract.PhoneLookup.DISPLAY_NAME, phones.getString(2));
                    row.add(ContactsContract.PhoneLookup.LOOKUP_KEY, phones.getString(3));
                }
            }
        }
        return result;
    }

    /**
     * The display photo of a contact: the image of its photo row. Throws FileNotFoundException, as
     * Android does, when it has none.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) == CONTACT_DISPLAY_PHOTO) {
            try (Cursor c = query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                    uri.getPathSegments().get(1) + "/photo"), new String[]{"data15"}, null, null, null)) {
                if (c.moveToFirst() && c.getBlob(0) != null) {
                    try {
                        File file = File.createTempFile("display_photo", ".png");
                        file.deleteOnExit();
                        Files.write(file.toPath(), c.getBlob(0));
                        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    } catch (IOException e) {
                        throw new FileNotFoundException(e.getMessage());
                    }
                }
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        // No URI gets a MIME type here, while Android's contacts provider returns the content type
        // of the matched URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update always throw here, where Android's providers write the rows.
        throw new UnsupportedOperationException("The stand-in is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The stand-in is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The stand-in is read only");
    }
}
