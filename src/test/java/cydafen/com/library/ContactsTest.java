/*
 * Tests the reading side of the contact library against the seeded contacts provider: lookups in
 * ContactUtil, widget queries in ContactQueryData, the call-log ranking in CallLogSort, upcoming
 * birthdays and contact photos. The query and photo helpers build their objects from a PhotoConfig
 * of 120 pixels with the light placeholder, and the query also takes the access config saved for
 * widget 1. CountingProvider extends the provider stub to count lookup-key queries. description
 * reads Robolectric's record of how a bitmap was drawn, which is how the photo shapes are told
 * apart.
 */
package cydafen.com.library;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zenmevio.android.people.AppTest;
import com.zenmevio.android.people.util.BdayUtil;
import com.zenmevio.android.people.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import cydafen.com.library.bean.Data.ContactItem;
import cydafen.com.library.bean.Data.GroupItem;
import cydafen.com.library.bean.Data.PermissionsBean;
import cydafen.com.library.bean.config.PhotoConfig;
import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.contacts.data.CallLogSort;
import cydafen.com.library.contacts.data.ContactQueryData;
import cydafen.com.library.contacts.photo.ContactPhoto;
import cydafen.com.library.contacts.photo.PhotoType;
import cydafen.com.library.util.ContactUtil;
import stubs.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact lookups and contact photos on the seeded contacts.
 */
public class ContactsTest extends AppTest {

    @Test
    public void lookupsFindTheSeededContacts() throws Exception {
        contacts();
        ContactUtil contactUtil = new ContactUtil(context);
        // Key 101 is Ana, whose lookup key is lk-ana.
        assertEquals("lk-ana", contactUtil.findLookupKeyByNameRawContactId("101"));
        // The primary number wins over the first one.
        assertEquals("+1 555 0113", contactUtil.findPhoneByKey("103"));
        // A number that matches a seeded phone gives Bruno's item with key 102, and a number with
        // no match gives null.
        ContactItem bruno = contactUtil.getContactByPhone("+1 555 0102");
        assertEquals("102", bruno.getKey());
        assertNull(contactUtil.getContactByPhone("+1 555 9999"));

        ContactQueryData query = query(PhotoType.ROUND);
        assertEquals("Bruno Costa", query.getContactByKey("102").getName());
        // Group 7 is given as a GroupItem that holds only its id.
        GroupItem family = new GroupItem();
        family.setIdGroup(7L);
        assertEquals(2, query.countCountacs(new PermissionsBean(), null));
        assertEquals(2, query.countCountacs(new PermissionsBean(), family));
    }

    @Test
    public void callLogRanksByOutgoingCallsOnly() throws Exception {
        contacts();
        // The first argument says whether the call log may be read. Each rank is Integer.MAX_VALUE
        // minus the contact's outgoing calls, so carla with two calls gets MAX_VALUE - 2 and Ana
        // with one gets MAX_VALUE - 1. The list widget sorts carla first, so the lower value ranks
        // first.
        HashMap<String, Integer> ranks = CallLogSort.loadOrderContacts(true, context);
        assertEquals(Integer.valueOf(Integer.MAX_VALUE - 2), ranks.get("103"));
        assertEquals(Integer.valueOf(Integer.MAX_VALUE - 1), ranks.get("101"));
        // Bruno only called in; Davi's missed call matches no phone.
        assertEquals(2, ranks.size());
        // Without call log permission the log is not read, so nothing is ranked.
        assertTrue(CallLogSort.loadOrderContacts(false, context).isEmpty());
    }

    @Test
    public void birthdaysFallOnTheirNextDateWithTheAgeTurned() throws Exception {
        ContactsProviderStub stub = contacts();
        // Going by the asserts, Ana's birthday was yesterday when she turned 40, carla's is today
        // with no year, and Bruno's is tomorrow with no year.
        birthday(stub, 1, -1, 40);
        birthday(stub, 3, 0, 0);
        birthday(stub, 2, 1, 0);
        // refreshBDay returns them soonest first: carla today, then Bruno tomorrow, then Ana next
        // year.
        List<ContactItem> birthdays = query(PhotoType.ROUND).refreshBDay(new PermissionsBean());
        assertEquals("carla Dias", birthdays.get(0).getName());
        // carla's birthday has no year, so no age is given.
        assertNull(birthdays.get(0).getAge());
        assertFalse(birthdays.get(0).getBirthday().after(new Date()));
        // Days are counted to the date: today 0, tomorrow 1.
        assertEquals("in 0 days", BdayUtil.getDayLeftDisplay(context, birthdays.get(0)));
        assertEquals("in 1 days", BdayUtil.getDayLeftDisplay(context, birthdays.get(1)));
        // Today's birthday stays today; yesterday's comes round next year, when Ana turns 41.
        assertTrue(birthdays.get(2).getBirthday().after(new Date()));
        assertEquals(Integer.valueOf(41), birthdays.get(2).getAge());
    }

    @Test
    public void aKeyNotFoundIsLookedUpTwiceThenGivesNull() throws Exception {
        // The stub is registered here instead of through contacts(), so the test holds the
        // instance and can read its counter after the lookup.
        CountingProvider provider = Robolectric.setupContentProvider(CountingProvider.class, "com.android.contacts;call_log");
        provider.load(new File(AppTest.class.getResource("/contacts.txt").toURI()));
        assertNull(query(PhotoType.ROUND).getContactByKey("999"));
        // A key that is not found costs exactly two lookup-key queries before null comes back.
        assertEquals(2, provider.lookups);
    }

    @Test
    public void photosTakeTheConfiguredSizeAndShape() throws Exception {
        contacts();
        // Contact 1 has a photo, and each shape is built from the same 120-pixel config.
        Bitmap round = photo(PhotoType.ROUND).getImage(1);
        Bitmap roundCorner = photo(PhotoType.ROUND_CORNER).getImage(1);
        Bitmap square = photo(PhotoType.SQUARE).getImage(1);
        // The round width and the square height both equal the 120 pixels set in the config.
        assertEquals(120, round.getWidth());
        assertEquals(120, square.getHeight());
        // Round and round-corner photos are drawn anew, clipped; only the round corner clears first.
        assertTrue(description(round).startsWith("Bitmap (120 x 120)"));
        assertFalse(description(round).contains("draw color"));
        assertTrue(description(roundCorner).startsWith("Bitmap (120 x 120)draw color 0"));
        assertFalse(description(square).contains("Bitmap ("));
    }

    @Test
    public void aContactWithoutPhotoGetsTheChosenPlaceholder() throws Exception {
        contacts();
        ContactPhoto photo = photo(PhotoType.SQUARE);
        // Contact 2 has no photo, so getImage gives null and the placeholder is fetched on its
        // own.
        assertNull(photo.getImage(2));
        assertTrue(description(photo.getNoContactImage()).contains("contact_no_photo_bg_light"));
        // The dark default image switches the placeholder to its dark drawable.
        ContactPhoto dark = new ContactPhoto(context, new PhotoConfig(PhotoType.SQUARE, 120, ContactDefaultImage.IMAGE_DARK));
        assertTrue(description(dark.getNoContactImage()).contains("contact_no_photo_bg_dark"));
        // The widget query shows it in place of the missing photo.
        assertTrue(description(query(PhotoType.SQUARE).getContactByKey("102").getPhoto()).contains("contact_no_photo_bg_light"));
    }

    /**
     * Builds a widget query from the access config saved under widget 1, with photos of the given
     * shape at 120 pixels and the light placeholder.
     */
    private ContactQueryData query(PhotoType photoType) {
        return new ContactQueryData(ConfigUtil.getContactAcessConfig(context, 1),
                new PhotoConfig(photoType, 120, ContactDefaultImage.IMAGE_LIGHT));
    }

    /**
     * Builds a photo loader with the same 120-pixel, light-placeholder config that query uses.
     */
    private ContactPhoto photo(PhotoType photoType) {
        return new ContactPhoto(context, new PhotoConfig(photoType, 120, ContactDefaultImage.IMAGE_LIGHT));
    }

    /**
     * Robolectric's record of how a bitmap was made.
     */
    private static String description(Bitmap bitmap) {
        return shadowOf(bitmap).getDescription();
    }

    /**
     * The contacts stand-in, counting its lookup-key queries.
     */
    public static class CountingProvider extends ContactsProviderStub {
        /**
         * Counts the queries on a /contacts/lookup/ path since the provider was set up.
         */
        int lookups;

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                             String sortOrder) {
            // Only lookup-path queries are counted, and every query still gets the stub's answer.
            if (uri.getPath().startsWith("/contacts/lookup/")) {
                lookups++;
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }
}
