package cn.bralevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;


/**
 * Base of the tests of the kernel-built grid pages. A page is opened from its menu as the super
 * user sees it; its loader, dialog and operation keys (random per start) are read from the
 * rendered HTML and called relative to the page, as the browser does.
 */
public abstract class GridTestSupport extends PageTestSupport {
	/** The super user's session, one a test: a second login would expire the first. */
	private MockHttpSession session;

	/** The grid page of the menu whose href lies under base (e.g. "/s/sys/account"). */
	protected Grid open(String base) throws Exception {
		if (session == null) {
			session = superSession();
		}
		return new Grid(session, menu(base, session));
	}

	/** Asserts that a JsonResult tells of success. */
	protected static void ok(JsonNode result) {
		assertEquals(result.toString(), 0, result.get("error").asInt());
	}

	/** The key of the handler behind the link (toolbar, row or dialog button) with that title. */
	protected static String key(String html, String title) {
		return key(html, title, "'|&quot;");
	}

	/** The same, for a link whose attributes are quoted as given: ' in the page, &amp;quot; in a row formatter. */
	private static String key(String html, String title, String quote) {
		Matcher m = Pattern.compile("(\\w{32})!exe\\.(?:do|ajax)(?:(?!!exe\\.)[^>])*?title=(?:" + quote + ")" + Pattern.quote(title) + "(?:" + quote + ")").matcher(html);
		assertTrue("no button " + title, m.find());
		return m.group(1);
	}

	/** The fields a form in the html posts: inputs with their value, selected options, text areas. */
	protected static Map<String, String> fields(String html) {
		Map<String, String> fields = new LinkedHashMap<>();
		Matcher m = Pattern.compile("<input[^>]*?name='(\\w+)'[^>]*>").matcher(html);
		while (m.find()) {
			Matcher v = Pattern.compile("value='([^']*)'").matcher(m.group());
			boolean box = m.group().contains("'checkbox'") || m.group().contains("'radio'");
			if (!box || m.group().contains("checked")) {
				fields.put(m.group(1), v.find() ? v.group(1) : "");
			}
		}
		m = Pattern.compile("<select[^>]*?name='(\\w+)'[^>]*>(.*?)</select>", Pattern.DOTALL).matcher(html);
		while (m.find()) {
			// With no option selected, a browser posts the first.
			Matcher v = Pattern.compile("value='([^']*)' selected").matcher(m.group(2));
			Matcher first = Pattern.compile("value='([^']*)'").matcher(m.group(2));
			fields.put(m.group(1), v.find() ? v.group(1) : first.find() ? first.group(1) : "");
		}
		m = Pattern.compile("<textarea[^>]*?name='(\\w+)'[^>]*>(.*?)</textarea>", Pattern.DOTALL).matcher(html);
		while (m.find()) {
			fields.put(m.group(1), m.group(2));
		}
		return fields;
	}

	/**
	 * Posts the fields of the form in html to url, overridden by the name, value pairs given, and
	 * returns the JsonResult.
	 */
	protected JsonNode submit(MockHttpSession session, String url, String html, String... values) throws Exception {
		Map<String, String> form = fields(html);
		for (int i = 0; i < values.length; i += 2) {
			form.put(values[i], values[i + 1]);
		}
		MockHttpServletRequestBuilder request = post(url);
		for (Map.Entry<String, String> e : form.entrySet()) {
			request.param(e.getKey(), e.getValue());
		}
		return json(body(request, session));
	}

	/** A grid page as the browser holds it. */
	protected class Grid {
		public final MockHttpSession session;
		/** The page URL up to its last '/', against which the handler URLs resolve. */
		public final String dir;
		public final String html;

		Grid(MockHttpSession session, String url) throws Exception {
			this.session = session;
			this.dir = url.substring(0, url.lastIndexOf('/') + 1);
			this.html = body(get(url), session);
		}

		/**
		 * The loader's answer as the grid asks for it: the first page of 20 rows in the grid's
		 * order, with the search fields (or page and rows) given as name, value pairs.
		 */
		public JsonNode rows(String... search) throws Exception {
			Matcher m = Pattern.compile("url:'(\\w+!exe\\.ajax)'").matcher(html);
			assertTrue("no loader", m.find());
			Map<String, String> params = new LinkedHashMap<>();
			params.put("page", "1");
			params.put("rows", "20");
			Matcher sort = Pattern.compile("sortField:'(\\w+)', sortOrder:'(\\w+)'").matcher(html);
			if (sort.find()) {
				params.put("sort", sort.group(1));
				params.put("order", sort.group(2));
			}
			for (int i = 0; i < search.length; i += 2) {
				params.put(search[i], search[i + 1]);
			}
			MockHttpServletRequestBuilder request = post(dir + m.group(1));
			for (Map.Entry<String, String> e : params.entrySet()) {
				request.param(e.getKey(), e.getValue());
			}
			return json(body(request, session));
		}

		/** The id of the first row whose field has that value, or null. */
		public String id(String field, String value, String... search) throws Exception {
			JsonNode rows = rows(search);
			for (JsonNode row : rows.isArray() ? rows : rows.get("rows")) {
				if (value.equals(row.path(field).asText())) {
					return row.get("id").asText();
				}
			}
			return null;
		}

		/** The dialog the button with that title opens, for the row id (null for a toolbar button). */
		public String dialog(String title, String id) throws Exception {
			MockHttpServletRequestBuilder request = get(dir + key(html, title) + "!exe.do");
			if (id != null) {
				request.param("id", id);
			}
			return body(request, session);
		}

		/**
		 * Posts the form of a dialog through its button with that title, its own fields overridden
		 * by the name, value pairs given, and returns the JsonResult.
		 */
		public JsonNode submit(String dialog, String title, String... values) throws Exception {
			return GridTestSupport.this.submit(session, dir + key(dialog, title) + "!exe.ajax", dialog, values);
		}

		/** Runs the row operation with that title on the row id and returns the JsonResult. */
		public JsonNode operate(String title, String id) throws Exception {
			return json(body(get(dir + key(html, title, "&quot;") + "!exe.ajax").param("id", id), session));
		}

		/** Runs the toolbar operation with that title on the rows (none for a clear) and returns the JsonResult. */
		public JsonNode operateAll(String title, String... ids) throws Exception {
			MockHttpServletRequestBuilder request = post(dir + key(html, title, "'") + "!exe.ajax");
			if (ids.length > 0) {
				request.param("ids", ids);
			}
			return json(body(request, session));
		}
	}
}
