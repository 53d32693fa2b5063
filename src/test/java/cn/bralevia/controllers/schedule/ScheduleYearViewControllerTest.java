/*
 * Opens the year view for this year and checks the schedule and leave markers and the year select.
 * refresh_year for the next year must carry neither marker, and year_today must carry the schedule
 * marker again.
 */
package cn.bralevia.controllers.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Calendar;

import org.junit.Test;

/** The year view: today's entry and leave marked in this year, not in the next, and in today's year. */
public class ScheduleYearViewControllerTest extends ScheduleTestSupport {

	@Test
	public void theYearMarksTheEntryAndTheLeave() throws Exception {
		String year = String.valueOf(today.get(Calendar.YEAR));
		String page = body(get("/s/user/schedule/view/year").param("year", year), session);
		assertTrue(page.contains("name='img_schedule'") && page.contains("name='img_personalHoliday'") && page.contains("id='sel_year'"));
		// The next year is today's year plus one, and the markers are looked for in the data field
		// the refresh returns.
		String next = rows(body(post("/s/user/schedule/view/refresh_year").param("year", String.valueOf(today.get(Calendar.YEAR) + 1)), session));
		assertFalse(next.contains("img_schedule") || next.contains("img_personalHoliday"));
		assertTrue(rows(body(post("/s/user/schedule/view/year_today"), session)).contains("name='img_schedule'"));
	}
}
