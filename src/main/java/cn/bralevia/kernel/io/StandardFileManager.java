/*
 * Stores uploaded multipart files under a root directory inside the web application and sends
 * stored files back through servlet responses. Spring injects the servlet context, then
 * afterPropertiesSet resolves the root and temporary directories to real paths and creates them.
 * Each save resolves its target directory once through __parsePath, which applies the directory
 * strategy and rejects results outside root. __parseFile then picks a file name by the filename
 * strategy and writes the upload there. The stream and file accessors map web-application paths to
 * disk through getRealPath.
 */
package cn.bralevia.kernel.io;

import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

public class StandardFileManager extends AbstractFileManager implements ServletContextAware, InitializingBean{
	private static final String DEFAULT_ROOT_DIRECTORY = "/upload";
	private static final String DEFAULT_TEMPORARY_DIRECTORY = DEFAULT_ROOT_DIRECTORY + "/temporary";
	/**
	 * Separator for the relative web paths built in __parsePath, fixed to a forward slash whatever
	 * the host file separator is.
	 */
	private static final char separatorChar = '/';
	private ServletContext servletContext;
	private String temporaryDirectory = DEFAULT_TEMPORARY_DIRECTORY;
	private String rootDirectory = DEFAULT_ROOT_DIRECTORY;
	private String baseDirectory;
	private File root;
	private File temporary;
	
	public void setRootDirectory(String rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	public void setTemporaryDirectory(String temporaryDirectory) {
		this.temporaryDirectory = temporaryDirectory;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Needs the servlet context to be set already; Spring calls setServletContext on
		// ServletContextAware beans before afterPropertiesSet. Creating the directories here means
		// saves and listRoots find them in place.
		root = new File(servletContext.getRealPath(rootDirectory));
		temporary = new File(servletContext.getRealPath(temporaryDirectory));
		if(!root.isDirectory()){
			root.mkdirs();
		}
		if(!temporary.isDirectory()){
			temporary.mkdirs();
		}
	}
	
	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	@Override
	public File[] listRoots() {
		// File.listFiles returns null when root is not a readable directory.
		return root.listFiles();
	}

	@Override
	public void openFile(HttpServletRequest request, HttpServletResponse response, String path, String name,
			String ext) throws Exception {
		SimpleFileInfo sfi = new SimpleFileInfo(servletContext, path, name, ext);
		// The content type comes from SimpleFileInfo and no attachment header is sent, unlike
		// loadFile.
		response.setContentType(sfi.getContentType());
		sfi.readTo(response.getOutputStream());
	}

	@Override
	public void loadFile(HttpServletRequest request, HttpServletResponse response, String path, String name,
			String ext) throws Exception {
		SimpleFileInfo sfi = new SimpleFileInfo(servletContext, path, name, ext);
		response.setContentType("multipart/form-data");
		// The encoded name from SimpleFileInfo goes into Content-Disposition, so the browser saves
		// the download under that name.
		response.setHeader("Content-Disposition", "attachment;fileName=" + sfi.getEncodeName());
		sfi.readTo(response.getOutputStream());
	}

	@Override
	public OutputStream openOutputStream(String path) throws FileNotFoundException {
		// The path is a web-application path such as /upload/a.txt, which getRealPath maps to
		// disk.
		return new FileOutputStream(servletContext.getRealPath(path));
	}

	@Override
	public InputStream openInputStream(String path) throws FileNotFoundException {
		return new FileInputStream(servletContext.getRealPath(path));
	}

	@Override
	public File getFile(String path) {
		return new File(servletContext.getRealPath(path));
	}

	/**
	 * Builds the web path of the save directory, creates it on disk and returns it with a trailing
	 * slash. Example with the default root and a strategy that leaves the path unchanged: dir img
	 * or /img gives /upload/img/, and an empty dir gives /upload/.
	 */
	private String __parsePath(String dir, DirectoryStrategy strategy){
		String relativePath = rootDirectory;
		if(StringHelper.isNotEmpty(dir)){
			// A separator is added only when dir lacks one, so img and /img both join as
			// /upload/img.
			if(dir.charAt(0) != separatorChar){
				relativePath += separatorChar;
			}
			relativePath += dir;
		}
		relativePath = strategy.formatPath(relativePath);
		File saveDir = new File(servletContext.getRealPath(relativePath));
		// Both paths are normalized first, so .. segments are resolved before the check. A
		// formatted path that lands outside root raises IllegalArgumentException before any
		// directory is made.
		if(!__isWithin(root, saveDir)){
			throw new IllegalArgumentException("Invalid directory: " + dir);
		}
		if(!saveDir.isDirectory()){
			saveDir.mkdirs();
		}
		// Callers place file names right after this path, so it must end with a separator.
		if(relativePath.charAt(relativePath.length() - 1) != separatorChar){
			relativePath += separatorChar;
		}
		return relativePath;
	}
	
	
	/**
	 * Path.startsWith compares whole name elements, so /upload2 does not count as inside /upload.
	 */
	private static boolean __isWithin(File base, File target){
		Path basePath = base.toPath().toAbsolutePath().normalize();
		Path targetPath = target.toPath().toAbsolutePath().normalize();
		return targetPath.startsWith(basePath);
	}
	
	private FileInfo __parseFile(String relativePath, FilenameStrategy filenameStrategy, MultipartFile file) throws IOException{
		// An empty upload yields null and nothing is written.
		if(file.isEmpty()){
			return null;
		}
		FileInfo fi = new FileInfo(file.getOriginalFilename());
		switch (filenameStrategy) {
			// Draws a fresh random name on each pass until savePath returns false; the loop has no
			// body.
			case MD5:
				while(fi.savePath(servletContext, relativePath, MD5Util.randomMD5String()));
				break;
			case TIMESTAMP:				
				// Uses the current millisecond time as the name and waits 100 ms between attempts,
				// so the next try gets a different timestamp.
				while(fi.savePath(servletContext, relativePath, Long.toString(System.currentTimeMillis()))){
					//为了防止重复，稍作停留如100ms左右
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				break;
			default :
				// Keeps the original name and, while savePath returns true, retries with a counter
				// suffix: report, then report(0), report(1) and so on.
				int count = 0;
				String basename = fi.filename;
				while(fi.savePath(servletContext, relativePath)){
					fi.filename = basename + '(' + (count++) + ')';
				}
				break;
		}
		// Writes the upload to fi.file, then copies size, content type and the form field name
		// from the upload.
		file.transferTo(fi.file);
		fi.size = file.getSize();
		fi.contentType = file.getContentType();
		fi.name = file.getName();
		return fi;
	}
	
	@Override
	protected FileInfo __save(String dir, DirectoryStrategy directoryStrategy, FilenameStrategy filenameStrategy, MultipartFile file)throws IllegalStateException, IOException {
		// The directory is resolved first, so an invalid dir fails before anything is written.
		String relativePath = __parsePath(dir, directoryStrategy);
		return __parseFile(relativePath, filenameStrategy, file);
	}

	@Override
	protected FileInfo[] __save(String dir, DirectoryStrategy directoryStrategy, FilenameStrategy filenameStrategy, MultipartFile... files)throws IllegalStateException, IOException {
		// One directory is resolved and shared by every file; empty uploads leave null at their
		// index.
		String relativePath = __parsePath(dir, directoryStrategy);
		int len = files.length;
		FileInfo[] fis = new FileInfo[len];
		for (int i = 0; i < len; i++) {
			fis[i] = __parseFile(relativePath, filenameStrategy, files[i]);
		}
		return fis;
	}

	@Override
	protected FileInfo[] __save(String dir, DirectoryStrategy directoryStrategy, FilenameStrategy filenameStrategy, MultipartHttpServletRequest multipartRequest, String... filenames)
			throws IllegalStateException, IOException {
		String relativePath = __parsePath(dir, directoryStrategy);
		int len = filenames.length;
		FileInfo[] fis = new FileInfo[len];
		for (int i = 0; i < len; i++) {
			// A name with no file in the request leaves null at that index, as an empty upload
			// does, so the result keeps one slot per requested name.
			MultipartFile file = multipartRequest.getFile(filenames[i]);
			if(null != file){
				fis[i] = __parseFile(relativePath, filenameStrategy, file);
			}
		}
		return fis;
	}

	public String getBaseDirectory() {
		return baseDirectory;
	}

	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}



}
