/*
 * Checks that ClientInfo reads a Chrome on 64-bit Windows user agent as Windows 10.0 and Chrome
 * 120.0.6099.109, taking the Chrome token rather than the Safari one after it.
 */
package cn.bralevia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClientInfoTest {

	@Test
	public void readsSystemAndBrowserOfChromeOnWindows() {
		ClientInfo info = new ClientInfo("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36"
				+ " (KHTML, like Gecko) Chrome/120.0.6099.109 Safari/537.36");
		assertEquals("Windows/10.0", info.getOSName() + "/" + info.getOSVer());
		assertEquals("Chrome/120.0.6099.109", info.getExplorerName() + "/" + info.getExplorerVer());
	}
}
