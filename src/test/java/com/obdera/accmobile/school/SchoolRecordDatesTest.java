/*
 * Checks that `parseRecordDates` builds a year-to-month tree in which every month also carries its
 * year. It also checks that a reply with code "0" gives an empty list, not null.
 */
package com.obdera.accmobile.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.parser.SchoolJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * School records: the year/month tree of a reply, each month carrying its year.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolRecordDatesTest {

    @Test
    public void monthsCarryTheirYear() {
        // The reply groups months under a year; the month entries themselves hold only monthTime.
        List<RecordDateEntity> list = new SchoolJsonParser<RecordDateEntity>().parseRecordDates(
                "{\"code\":\"1\",\"date\":[{\"year\":\"2018\",\"month\":[{\"monthTime\":\"3\"},{\"monthTime\":\"4\"}]}]}");
        RecordDateEntity.DateEntity year = list.get(0).getDate().get(0);
        assertEquals("2018", year.getYear());
        assertEquals(2, year.getMonth().size());
        assertEquals("4", year.getMonth().get(1).getMonthTime());
        // "2018" is copied down from the parent year, so a single month entry can be used without
        // its year node.
        assertEquals("2018", year.getMonth().get(1).getYearTime());

        // A failing code gives an empty list, so callers can iterate over it without a null check.
        assertTrue(new SchoolJsonParser<RecordDateEntity>().parseRecordDates("{\"code\":\"0\"}").isEmpty());
    }
}
