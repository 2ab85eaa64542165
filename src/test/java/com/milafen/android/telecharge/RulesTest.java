/*
 * Plain unit tests, run without Robolectric, for the rules behind the screens. They cover the sort
 * name that drops a leading article and the mapping between date period texts, codes and event
 * flags. They also cover the chainable EventFilter with its city, category, name and day filters
 * and its optional sort.
 */
package com.milafen.android.telecharge;

import static org.junit.Assert.assertEquals;

import com.milafen.android.telecharge.filter.EventFilter;
import com.milafen.android.telecharge.model.EventCategory;
import com.milafen.android.telecharge.model.EventSimple;
import com.milafen.android.telecharge.utility.DatePeriodUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The rules under the finder's and the list's jobs. */
public class RulesTest {

    /**
     * The category id equals the product id. The filter test's plays category has id 99 yet still
     * matches, which shows categories match by name.
     */
    private static EventSimple event(int id, String name, String city, String category, boolean today, boolean tomorrow) {
        EventSimple e = new EventSimple();
        e.setProductId(id);
        e.setEventName(name);
        e.setCity(city);
        EventCategory c = new EventCategory();
        c.setCategoryId(id);
        c.setName(category);
        e.setCategories(Arrays.asList(c));
        e.setOccursToday(today);
        e.setOccursTomorrow(tomorrow);
        return e;
    }

    @Test
    public void sortNamesDropOnlyALeadingTheOrAWord() {
        // Only a whole leading word The or A is dropped, and only once: Theatre and Another keep
        // their start, and The A Team loses just The. The result is upper case.
        String[][] cases = {{"The Lion Show", "LION SHOW"}, {"a chorus", "CHORUS"}, {"Theatre Nights", "THEATRE NIGHTS"},
                {"Another Day", "ANOTHER DAY"}, {"The A Team", "A TEAM"}};
        for (String[] c : cases) {
            EventSimple e = event(1, c[0], "X", "Y", false, false);
            assertEquals(c[1], e.getEventNameForSort());
            assertEquals(c[1].charAt(0), e.getFirstLetterForSort());
            assertEquals(c[0], e.getEventName());
        }
    }

    @Test
    public void datePeriodTextsAndCodesMapBothWays() {
        // Texts map to codes 1, 2 and 3, and an unknown text falls back to 3; going from code back
        // to text, 0 gives any date.
        assertEquals(1, DatePeriodUtil.getDatePeriodIntByString("for today"));
        assertEquals(2, DatePeriodUtil.getDatePeriodIntByString("for tomorrow"));
        assertEquals(3, DatePeriodUtil.getDatePeriodIntByString("for any date"));
        assertEquals(3, DatePeriodUtil.getDatePeriodIntByString("whenever"));
        assertEquals("for today", DatePeriodUtil.getDatePeriodStringByInt(1));
        assertEquals("for tomorrow", DatePeriodUtil.getDatePeriodStringByInt(2));
        assertEquals("for any date", DatePeriodUtil.getDatePeriodStringByInt(0));
        // Today is checked first, so an event on both days gives 1, tomorrow only gives 2, and
        // neither gives 3.
        assertEquals(1, DatePeriodUtil.getDatePeriodIntByEvent(event(1, "E", "X", "Y", true, true)));
        assertEquals(2, DatePeriodUtil.getDatePeriodIntByEvent(event(1, "E", "X", "Y", false, true)));
        assertEquals(3, DatePeriodUtil.getDatePeriodIntByEvent(event(1, "E", "X", "Y", false, false)));
    }

    @Test
    public void filterNarrowsByEachFieldAndSortsOnlyWhenAsked() {
        EventSimple zoo = event(1, "Zoo Story", "Boston", "Plays", true, false);
        EventSimple apple = event(2, "The Apple", "Boston", "Musicals", false, true);
        EventSimple moon = event(3, "Moon", "Chicago", "Plays", true, true);
        // zoo appears twice, and the filter keeps only its first place in the order seen.
        List<EventSimple> all = Arrays.asList(zoo, apple, moon, zoo);
        EventCategory plays = new EventCategory();
        plays.setCategoryId(99);
        plays.setName("Plays");

        assertEquals(Arrays.asList(zoo, apple, moon), new EventFilter(all).GetResults());
        // Only Alphabetically reorders: The Apple sorts as APPLE, ahead of ZOO STORY.
        assertEquals(Arrays.asList(apple, zoo), new EventFilter(all).ByCity("Boston").Alphabetically().GetResults());
        assertEquals(Arrays.asList(zoo, moon), new EventFilter(all).ByCategory(plays).GetResults());
        // Name matching ignores case, so APP finds The Apple.
        assertEquals(Arrays.asList(apple), new EventFilter(all).ByEventName("APP").GetResults());
        // Day 1 keeps today's events and day 2 keeps tomorrow's, and moon has both.
        assertEquals(Arrays.asList(zoo, moon), new EventFilter(all).BySelectedDay(1).GetResults());
        assertEquals(Arrays.asList(apple, moon), new EventFilter(all).BySelectedDay(2).GetResults());
    }
}
