package cn.bralevia.controllers.schedule;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Calendar;

import org.junit.Before;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import cn.bralevia.PageTestSupport;
import cn.bralevia.entities.plugins.FlagType;

/**
 * Base of the schedule's tests: an ordinary user who has, today, one schedule entry and one day of
 * sick leave, both added where the day's dialogs post them.
 */
public abstract class ScheduleTestSupport extends PageTestSupport {
	protected MockHttpSession session;
	/** Short enough for the views, which cut names after 11 characters. */
	protected final String entry = "s" + System.nanoTime() % 1000000000L;
	protected final Calendar today = Calendar.getInstance();

	@Before
	public void aDayWithAnEntryAndLeave() throws Exception {
		String name = account(FlagType.USER, "secret1").getLoginName();
		session = loggedIn(name, "secret1");
		assertEquals(0, json(body(day(post("/s/user/schedule/schedule/date/submit"))
				.param("name", entry).param("type", "1").param("alarm", "false").param("alarmType", "0"), session)).get("error").asInt());
		assertEquals(0, json(body(day(post("/s/user/schedule/personalHoliday/date/submit"))
				.param("type", "1").param("time", "0").param("duration", "2"), session)).get("error").asInt());
	}

	/** The request with today's year, month (0-11) and date. */
	protected MockHttpServletRequestBuilder day(MockHttpServletRequestBuilder request) {
		return request.param("year", String.valueOf(today.get(Calendar.YEAR)))
				.param("month", String.valueOf(today.get(Calendar.MONTH)))
				.param("date", String.valueOf(today.get(Calendar.DATE)));
	}

	/** The rows a refresh call answered. */
	protected String rows(String json) throws Exception {
		return json(json).get("data").asText();
	}
}
