/*
 * Saves holidays for next year through the calendar's save endpoint. It reloads the year through
 * year/flush and reads the marked days back out of the returned calendar markup.
 */
package cn.bralevia.controllers.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.PageTestSupport;

/** The public-holiday calendar. */
public class HolidayControllerTest extends PageTestSupport {

	/** The days marked in a month of the calendar. */
	private static List<String> marked(String calendar, int month) {
		// Collects, in page order, the day values of cells marked selectedDay in one month. Months
		// are numbered from zero.
		List<String> days = new ArrayList<>();
		// The month class uses the same zero-based index as the saved months[] parameters.
		Matcher m = Pattern.compile("class='day selectedDay'><input type='hidden' class='month" + month + "' value='(\\d+)'").matcher(calendar);
		while (m.find()) {
			days.add(m.group(1));
		}
		return days;
	}

	@Test
	public void markedHolidaysComeBackWhenTheYearIsReloaded() throws Exception {
		MockHttpSession session = superSession();
		String href = menu("/s/sys/holiday/", session);
		String page = body(get(href), session);
		assertTrue(page.contains("id='sel_year'") && page.contains("id=\"table-holiday\""));
		// The endpoints sit beside the page, at everything up to the last slash of the menu href.
		String base = href.substring(0, href.lastIndexOf('/'));
		// The year after the current one is the year saved and reloaded.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		MockHttpServletRequestBuilder save = post(base + "/save").param("year", String.valueOf(year));
		for (int m = 0; m < 12; m++) {
			// Month 0 gets days 1, 2 and 15. Each other month m gets the single day m+1, so month
			// 5 holds day 6.
			save.param("months[" + m + "]", m == 0 ? "1,2,15" : String.valueOf(m + 1));
		}
		assertEquals(0, json(body(save, session)).get("error").asInt());
		// The flush reply's data holds the rendered calendar HTML for that year.
		JsonNode flushed = json(body(post(base + "/year/flush").param("year", String.valueOf(year)), session));
		String calendar = flushed.get("data").asText();
		assertTrue(calendar.contains("<span id='title_year' name='title_year'>" + year + "</span>"));
		// Month 0 comes back with its three days in saved order.
		assertEquals(Arrays.asList("1", "2", "15"), marked(calendar, 0));
		// months[5] was saved as "6", so that is its only marked day.
		assertEquals(Arrays.asList("6"), marked(calendar, 5));
	}
}
