package cn.bralevia.kernel.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.servlet.ServletContext;

/**
 * A stored file: name and suffix (with its dot), the path relative to the web root, the real path
 * and the File.
 */
public class SimpleFileInfo {
	private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	String filename;
	String filesuffix;
	String relativePath;
	String absolutePath;
	File file;
	String contentType;

	SimpleFileInfo(){}

	/**
	 * Like FileInfo.savePath, the parts are joined as they are: path must end with a separator
	 * and ext must carry its dot, e.g. "/upload/", "a" and ".pdf".
	 */
	public SimpleFileInfo(ServletContext servletContext, String path, String name, String ext){
		this.filename = name;
		this.filesuffix = ext;
		this.relativePath = path + name + ext;
		this.absolutePath = servletContext.getRealPath(this.relativePath);
		this.file = new File(this.absolutePath);
		this.contentType = servletContext.getMimeType(name + ext);
	}

	/**
	 * The type given on upload or known to the container for the suffix; unknown types are sent
	 * as application/octet-stream.
	 */
	public String getContentType() {
		return null == contentType ? DEFAULT_CONTENT_TYPE : contentType;
	}

	/**
	 * The file name URL-encoded as UTF-8 for a Content-Disposition header, spaces as %20.
	 */
	public String getEncodeName() throws UnsupportedEncodingException {
		return URLEncoder.encode(filename + filesuffix, "UTF-8").replace("+", "%20");
	}

	/**
	 * Copies the whole file to out; out stays open.
	 */
	public void readTo(OutputStream out) throws IOException {
		Files.copy(file.toPath(), out);
	}

	public String getFilename() {
		return filename;
	}

	public String getFilesuffix() {
		return filesuffix;
	}

	public String getRelativePath() {
		return relativePath;
	}
}
