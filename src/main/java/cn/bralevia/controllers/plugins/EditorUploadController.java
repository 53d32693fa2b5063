package cn.bralevia.controllers.plugins;

import cn.bralevia.kernel.io.FileInfo;
import cn.bralevia.kernel.io.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.util.WebUtils;

@Controller
@RequestMapping("s/editor/upload")
public class EditorUploadController {

	private static final String DEFAULT_EDITOR_UPLOAD = "editor";

	@Autowired
	private FileManager fileManager;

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
					// The match ignores case, so "photo.JPG" is listed too.
					Pattern reg = Pattern.compile("[.](jpg|png|jpeg|gif)$", Pattern.CASE_INSENSITIVE);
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
		// The editor's folder under the file manager's root; its images are stored flat, so the
		// bare names getFiles lists are relative to that folder.
		StringBuilder imgStr = new StringBuilder();
		for (File root : fileManager.listRoots()) {
			if (DEFAULT_EDITOR_UPLOAD.equals(root.getName())) {
				getFiles(root.getAbsolutePath(), imgStr);
			}
		}
		resp.setContentType("text/plain;charset=UTF-8");
		resp.getWriter().print(imgStr);
	}

	@RequestMapping(value = "imageUp.b", method = { RequestMethod.GET, RequestMethod.POST })
	public void imageUp(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// The image comes in the field "upfile" and is stored in the editor's folder under its own
		// name; the answer gives that name and where the file now is.
		MultipartHttpServletRequest multipart = WebUtils.getNativeRequest(req, MultipartHttpServletRequest.class);
		FileInfo fi = null == multipart ? null : fileManager.save(DEFAULT_EDITOR_UPLOAD, multipart, "upfile");
		Map<String, String> result = new LinkedHashMap<String, String>();
		if (null != fi) {
			result.put("original", fi.getOriginalFilename());
			result.put("url", req.getContextPath() + fi.getRelativePath());
			result.put("state", "SUCCESS");
		} else {
			result.put("state", "未包含文件上传域");
		}
		resp.setContentType("application/json;charset=UTF-8");
		new ObjectMapper().writeValue(resp.getWriter(), result);
	}

}
