/*
 * Logs in as a fresh ordinary user, posts a four-byte image as the upfile part to the editor's
 * upload handler, and reads the JSON answer. The URL returned is then used three ways: FileManager
 * resolves it to a file, a fetch compares its bytes, and the image manager's list is searched for
 * it. The stored file is deleted in finally, so a failed assertion leaves no file behind.
 */
package cn.bralevia.controllers.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;

import com.fasterxml.jackson.databind.JsonNode;

import cn.bralevia.PageTestSupport;
import cn.bralevia.entities.plugins.FlagType;
import cn.bralevia.kernel.io.FileManager;

/** The editor's image handlers: an uploaded image is stored, answered with where it is, served there, and listed. */
public class EditorUploadControllerTest extends PageTestSupport {

	@Test
	public void anUploadedImageIsServedAndListed() throws Exception {
		MockHttpSession session = loggedIn(account(FlagType.USER, "secret1").getLoginName(), "secret1");
		String name = "t" + System.nanoTime();
		// Only four bytes are sent, and the served body must match them exactly.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		JsonNode up = json(body(fileUpload("/s/editor/upload/imageUp.b")
				.file(new MockMultipartFile("upfile", name + ".png", "image/png", png)), session));
		assertEquals("SUCCESS", up.get("state").asText());
		assertEquals("/upload/editor/" + name + ".png", up.get("url").asText());
		FileManager files = wac.getBean(FileManager.class);
		try {
			assertTrue(files.getFile(up.get("url").asText()).isFile());
			assertArrayEquals(png, mvc.perform(get(up.get("url").asText())).andReturn().getResponse().getContentAsByteArray());
			String list = body(get("/s/editor/upload/imageManager.b"), session);
			// The list is one string with names joined by ue_separate_ue, so it is split and
			// searched for the plain file name.
			assertTrue(Arrays.asList(list.split("ue_separate_ue")).contains(name + ".png"));
		} finally {
			files.getFile(up.get("url").asText()).delete();
		}
	}
}
