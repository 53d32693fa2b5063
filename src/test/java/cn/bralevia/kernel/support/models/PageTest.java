/*
 * Checks that Page.convert takes the given rows in place of the old ones but keeps the old total,
 * 45, even though only two rows are held.
 */
package cn.bralevia.kernel.support.models;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PageTest {

	@Test
	public void convertKeepsTheTotalOfAllRows() {
		Page page = new Page(45, Arrays.<Object>asList("a", "b"));
		List<Object> read = Arrays.<Object>asList("A", "B");
		Page converted = page.convert(read);
		assertEquals(45, converted.getTotal());
		assertEquals(read, converted.getRows());
	}
}
