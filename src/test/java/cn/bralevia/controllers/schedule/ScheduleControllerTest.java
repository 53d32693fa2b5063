/*
 * Builds on the base class's user, who has one schedule entry and one day of leave today. The
 * search helper opens the day's dialog for a kind, either schedule or personalHoliday, reads the
 * grid's search URL from its script, and posts page 1 of 10 rows with the extra fields. The tests
 * edit, view and delete each kind by id, and check that a second user's submits leave both records
 * unchanged.
 */
package cn.bralevia.controllers.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.entities.plugins.FlagType;

/** A day's dialogs: its schedule entries and its personal leave, listed, edited, viewed and deleted. */
public class ScheduleControllerTest extends ScheduleTestSupport {
	/**
	 * Every schedule URL starts with this prefix, followed by the kind and the action.
	 */
	private static final String BASE = "/s/user/schedule/";

	/** The rows of the day's grid, searched with the fields given as name, value pairs. */
	private JsonNode search(String kind, String... fields) throws Exception {
		// day adds today's year, month and date to the dialog request before it is sent with the
		// user's session.
		String dialog = body(day(get(BASE + kind + "/dialog")), session);
		// The grid's url in the dialog script ends with /date/search, and find returns its first
		// capture.
		String url = find("url:'([^']+/date/search)'", dialog);
		MockHttpServletRequestBuilder request = post(url).param("page", "1").param("rows", "10");
		// fields is read in pairs, name then value. An odd count would index past the end of the
		// array.
		for (int i = 0; i < fields.length; i += 2) {
			request.param(fields[i], fields[i + 1]);
		}
		return json(body(request, session));
	}

	@Test
	public void aDaysEntryIsEditedViewedAndDeleted() throws Exception {
		Calendar next = (Calendar) today.clone();
		next.add(Calendar.DATE, 1);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// The search range runs from today to tomorrow, both formatted as yyyy-MM-dd, so it covers
		// the day the setup used.
		String[] day = {"searchStartAt", f.format(today.getTime()), "searchEndAt", f.format(next.getTime())};
		// The entry from the setup is expected as the first row of that range.
		JsonNode row = search("schedule", day).get("rows").get(0);
		String id = row.get("id").asText();
		assertEquals(entry, row.get("name").asText());
		assertTrue(body(get(BASE + "schedule/date/editor").param("id", id), session).contains("value=\"" + entry + "\""));
		// An error of 0 in the JSON answer means the submit succeeded. The new name is the old one
		// with x appended.
		assertEquals(0, json(body(post(BASE + "schedule/date/submit").param("id", id).param("name", entry + "x")
				.param("type", "0").param("alarm", "true").param("alarmTime", "2").param("alarmType", "1"), session)).get("error").asInt());
		assertTrue(body(get(BASE + "schedule/date/detail").param("id", id), session).contains(entry + "x"));
		json(body(post(BASE + "schedule/date/delete").param("ids", id), session));
		// After the delete, the same day's search must return no rows.
		assertEquals(0, search("schedule", day).get("total").asInt());
	}

	@Test
	public void anotherUserCannotChangeTheEntryOrTheLeave() throws Exception {
		// With no fields, the search returns the user's rows, and the first of each kind is the
		// record from setup.
		String entryId = search("schedule").get("rows").get(0).get("id").asText();
		String leaveId = search("personalHoliday").get("rows").get(0).get("id").asText();
		MockHttpSession other = loggedIn(account(FlagType.USER, "secret1").getLoginName(), "secret1");
		// The second user's submits are sent without checking their answers. Only the owner's
		// detail views afterwards decide the test.
		body(post(BASE + "schedule/date/submit").param("id", entryId).param("name", "changed")
				.param("type", "0").param("alarm", "false").param("alarmType", "0"), other);
		body(post(BASE + "personalHoliday/date/submit").param("id", leaveId).param("type", "2").param("time", "1"), other);
		assertTrue(body(get(BASE + "schedule/date/detail").param("id", entryId), session).contains(entry));
		assertTrue(body(get(BASE + "personalHoliday/date/detail").param("id", leaveId), session).contains("病假"));
	}

	@Test
	public void aDaysLeaveIsEditedViewedAndDeleted() throws Exception {
		// Leave is searched by year, month and date, where month is Calendar's 0-11 value, as the
		// day helper sends it.
		String[] day = {"searchYear", String.valueOf(today.get(Calendar.YEAR)), "searchMonth", String.valueOf(today.get(Calendar.MONTH)),
				"searchDate", String.valueOf(today.get(Calendar.DATE))};
		JsonNode row = search("personalHoliday", day).get("rows").get(0);
		String id = row.get("id").asText();
		assertEquals("病假", row.get("type").asText());
		// Setup saved leave type 1, so the editor must mark option 1 as selected.
		assertTrue(body(get(BASE + "personalHoliday/date/editor").param("id", id), session).contains("value=\"1\" selected"));
		// Type 2 replaces type 1, after which the detail must show 年假 where it showed 病假.
		assertEquals(0, json(body(post(BASE + "personalHoliday/date/submit").param("id", id).param("type", "2")
				.param("time", "1").param("duration", "1").param("remark", "r" + entry), session)).get("error").asInt());
		assertTrue(body(get(BASE + "personalHoliday/date/detail").param("id", id), session).contains("年假"));
		json(body(post(BASE + "personalHoliday/date/delete").param("ids", id), session));
		assertEquals(0, search("personalHoliday", day).get("total").asInt());
	}
}
