/*
 * Checks MD5Util.getMD5 of abc against its MD5 digest written as 32 lowercase hex digits.
 */
package cn.bralevia.kernel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilTest {

	@Test
	public void digestOfAbcIsTheKnownOne() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5("abc"));
	}
}
