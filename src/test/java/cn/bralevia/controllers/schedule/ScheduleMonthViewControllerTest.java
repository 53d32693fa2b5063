/*
 * Opens the month view for today and checks that it shows the setup's entry and leave and its a_ok
 * element. refresh_month for the following month must not list the entry, while month_today must.
 * Adding one month to a clone leaves today unchanged, and when today is in December the year rolls
 * over too.
 */
package cn.bralevia.controllers.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Calendar;

import org.junit.Test;

/** The month view: today's entry and leave in this month, not in the next, and in today's month. */
public class ScheduleMonthViewControllerTest extends ScheduleTestSupport {

	@Test
	public void theMonthShowsTheEntryAndTheLeave() throws Exception {
		String page = body(day(get("/s/user/schedule/view/month")), session);
		assertTrue(page.contains(entry) && page.contains("病假") && page.contains("id='a_ok'"));
		Calendar next = (Calendar) today.clone();
		next.add(Calendar.MONTH, 1);
		assertFalse(rows(body(post("/s/user/schedule/view/refresh_month").param("year", String.valueOf(next.get(Calendar.YEAR)))
				.param("month", String.valueOf(next.get(Calendar.MONTH))), session)).contains(entry));
		assertTrue(rows(body(post("/s/user/schedule/view/month_today"), session)).contains(entry));
	}
}
