/*
 * Seeds one tag row straight into T_TAG through a JdbcTemplate on the context's DataSource, then
 * checks that the tag grid's name search finds it with its count of 3 and that a longer name finds
 * nothing.
 */
package cn.bralevia.controllers.mgr;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import cn.bralevia.GridTestSupport;

/** Tags: the grid lists and searches the tags in T_TAG. */
public class SuperTagControllerTest extends GridTestSupport {

	@Test
	public void listsAndSearchesTags() throws Exception {
		// The nanoTime suffix keeps the tag unique, so the search below can only match the row
		// inserted here.
		String tag = "t" + System.nanoTime();
		new JdbcTemplate(wac.getBean(DataSource.class)).update(
				"insert into T_TAG (C_TAGNAME, C_COUNT, C_CREATEAT, C_LASTQUOTEAT) values (?, 3, ?, ?)", tag, new Date(), new Date());
		Grid grid = open("/s/sys/tag");
		assertEquals(3, grid.rows("searchTagName", tag).get("rows").get(0).get("count").asInt());
		assertEquals(0, grid.rows("searchTagName", tag + "x").get("total").asInt());
	}
}
