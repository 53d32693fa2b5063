package cn.bralevia.controllers.plugins;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("s/editor/upload")
public class EditorUploadController {

	private static final String DEFAULT_EDITOR_UPLOAD = "editor";

	/**
	 * Recursively collects image file names under the given path, joined by "ue_separate_ue".
	 */
	public void getFiles(String realpath, StringBuilder imgStr) {
		// Only bare file names are kept, not paths, so the same name in two folders is listed
		// twice. A path that is not a directory adds nothing.
		File realFile = new File(realpath);
		if (realFile.isDirectory()) {
			File[] subfiles = realFile.listFiles();
			for (File file : subfiles) {
				if (file.isDirectory()) {
					getFiles(file.getAbsolutePath(), imgStr);
				} else {
					// The match is case-sensitive, so "photo.JPG" is skipped.
					Pattern reg = Pattern.compile("[.](jpg|png|jpeg|gif)$");
					Matcher matcher = reg.matcher(file.getName());
					if (matcher.find()) {
						// The separator goes only between names, so a.png then b.gif gives
						// "a.pngue_separate_ueb.gif". A builder that is already non-empty also
						// gets a leading separator.
						if (imgStr.length() > 0) {
							imgStr.append("ue_separate_ue");
						}
						imgStr.append(file.getName());
					}
				}
			}
		}

	}

	@RequestMapping(value = "imageManager.b", method = { RequestMethod.GET, RequestMethod.POST })
	public void imageManager(HttpServletRequest req, HttpServletResponse resp, String usu) throws IOException {
	}

	@RequestMapping(value = "imageUp.b", method = { RequestMethod.GET, RequestMethod.POST })
	public void imageUp(HttpServletRequest req, HttpServletResponse resp) throws IOException {

	}

}
