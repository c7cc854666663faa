/*
 * Builds ContactItem objects through the item helper and checks that equality and hash code follow
 * the contact id, and that Collections.sort orders items by custom position, by name, or by
 * birthday, depending on what is set.
 */
package cydafen.com.library.bean.Data;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * The order and equality that the contact lists rest on.
 */
public class ContactItemTest {

    @Test
    public void theSameContactIdIsTheSameContact() {
        ContactItem ana = item(1L, "Ana", null);
        ContactItem renamed = item(1L, "Ana Lima", null);
        // The two items share only the id, so equality and hash code ignore the name.
        assertEquals(ana, renamed);
        assertEquals(ana.hashCode(), renamed.hashCode());
        assertNotEquals(ana, item(2L, "Ana", null));
        // Two items without an id are unequal even with the same name, so equality needs a
        // non-null id.
        assertNotEquals(item(null, "Ana", null), item(null, "Ana", null));
    }

    @Test
    public void namesSortIgnoringCaseWithUnnamedLast() {
        List<ContactItem> people = new ArrayList<>(Arrays.asList(item(1L, null, null), item(2L, "bruno", null),
                item(3L, "Ana", null), item(4L, "Carla", null)));
        Collections.sort(people);
        // The expected order is Ana, bruno, Carla, then the item with a null name; bruno landing
        // before Carla shows that case is ignored.
        assertEquals(Arrays.asList(3L, 2L, 4L, 1L), ids(people));
    }

    @Test
    public void customOrderSortsByPositionThenName() {
        List<ContactItem> people = new ArrayList<>(Arrays.asList(item(1L, "Ana", Integer.MAX_VALUE),
                item(2L, "Bruno", 3), item(3L, "Carla", -1), item(4L, "Aldo", Integer.MAX_VALUE)));
        Collections.sort(people);
        // Carla's -1 comes first and Bruno's 3 next; Aldo and Ana share Integer.MAX_VALUE, so the
        // name breaks the tie.
        assertEquals(Arrays.asList(3L, 2L, 4L, 1L), ids(people));
    }

    @Test
    public void birthdaysSortByDateAndGiveTheAgeTurned() {
        ContactItem march = item(1L, "Zoe", null);
        march.setBirthday(new GregorianCalendar(2027, Calendar.MARCH, 5).getTime());
        march.setYear(1990);
        ContactItem january = item(2L, "Ana", null);
        january.setBirthday(new GregorianCalendar(2027, Calendar.JANUARY, 2).getTime());
        List<ContactItem> people = new ArrayList<>(Arrays.asList(march, january));
        Collections.sort(people);
        // Both dates fall in the same year, so the month decides the order.
        assertEquals(Arrays.asList(2L, 1L), ids(people));
        // 37 is 2027 minus 1990; with no setYear call the age is null.
        assertEquals(Integer.valueOf(37), march.getAge());
        assertNull(january.getAge());
    }

    private static ContactItem item(Long id, String name, Integer position) {
        ContactItem item = new ContactItem();
        item.setId(id);
        item.setName(name);
        item.setUseCustonOrder(position != null);
        item.setPosition(position);
        return item;
    }

    private static List<Long> ids(List<ContactItem> people) {
        List<Long> ids = new ArrayList<>();
        for (ContactItem item : people) {
            ids.add(item.getId());
        }
        return ids;
    }
}
