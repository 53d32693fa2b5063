package cn.bralevia.controllers.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Calendar;

import org.junit.Test;

/** The week view, the schedule menu's page: today's entry and leave, this week reached from the last one, today's week. */
public class ScheduleWeekViewControllerTest extends ScheduleTestSupport {

	@Test
	public void theWeekShowsTheEntryAndTheLeave() throws Exception {
		// The link is the first href under /s/user/schedule/ on the settings page, and its target
		// is fetched with the same session. That page must show today's entry, the leave and the
		// next-week link.
		String page = body(get(find("href='(/s/user/schedule/[^']+)'", body(get("/s/user/settings.do"), session))), session);
		assertTrue(page.contains(entry) && page.contains("病假") && page.contains("id='a_nextWeek'"));
		// Asking the week view directly for today must also show the entry.
		assertTrue(body(day(get("/s/user/schedule/view/week")), session).contains(entry));
		Calendar before = (Calendar) today.clone();
		// Seven days back lands in the previous week, where the entry must not appear. next=true
		// from that date must reach the week holding today, with the entry and the leave marker.
		before.add(Calendar.DATE, -7);
		String last = rows(body(post("/s/user/schedule/view/refresh_week").param("year", String.valueOf(before.get(Calendar.YEAR)))
				.param("month", String.valueOf(before.get(Calendar.MONTH))).param("date", String.valueOf(before.get(Calendar.DATE))), session));
		String next = rows(body(post("/s/user/schedule/view/refresh_week").param("year", String.valueOf(before.get(Calendar.YEAR)))
				.param("month", String.valueOf(before.get(Calendar.MONTH))).param("date", String.valueOf(before.get(Calendar.DATE)))
				.param("next", "true"), session));
		assertFalse(last.contains(entry));
		assertTrue(next.contains(entry) && next.contains("img_personalHoliday"));
		assertTrue(rows(body(post("/s/user/schedule/view/week_today"), session)).contains(entry));
	}

	@Test
	public void aDateWithoutAMonthIsADayOfThisMonth() throws Exception {
		// Only year and date are sent, with no month. Both the week page and refresh_week must
		// still show today's entry, so the current month is used.
		String year = String.valueOf(today.get(Calendar.YEAR)), date = String.valueOf(today.get(Calendar.DATE));
		assertTrue(body(get("/s/user/schedule/view/week").param("year", year).param("date", date), session).contains(entry));
		assertTrue(rows(body(post("/s/user/schedule/view/refresh_week").param("year", year).param("date", date), session)).contains(entry));
	}
}
