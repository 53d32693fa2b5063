/*
 * Describes one uploaded file. The constructor splits the client's original name into a base name
 * and a suffix, and savePath later sets the inherited relative path, absolute path and File within
 * the servlet context.
 */
package cn.bralevia.kernel.io;

import java.io.File;

import javax.servlet.ServletContext;

public class FileInfo extends SimpleFileInfo{
	final String originalFilename;
	long size;
	String name;
	
	FileInfo(String originalFilename){
		this.originalFilename = originalFilename;
		// Directory parts before either separator are dropped, and "." or ".." become empty. For
		// example, "a\b\report.tar.gz" gives filename "report.tar" and suffix ".gz", while
		// ".bashrc" stays whole as the filename with no suffix.
		String baseName = baseName(originalFilename);
		int dotIndex = baseName.lastIndexOf('.');
		if(dotIndex > 0){
			this.filename = baseName.substring(0, dotIndex);
			this.filesuffix = baseName.substring(dotIndex);
		}else{
			this.filename = baseName;
			this.filesuffix = "";
		}
	}

	private static String baseName(String name){
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = index >= 0 ? name.substring(index + 1) : name;
		if(".".equals(base) || "..".equals(base)){
			return "";
		}
		return base;
	}

	boolean savePath(ServletContext servletContext, String relativePath, String filename){
		this.filename = filename;
		return savePath(servletContext, relativePath);
	}
	
	boolean savePath(ServletContext servletContext, String relativePath){
		// relativePath must end in a separator because the parts are joined directly: "up/" with
		// "report" and ".gz" gives "up/report.gz". The result tells whether a file already exists
		// there.
		this.relativePath = relativePath + this.filename + this.filesuffix;
		this.absolutePath = servletContext.getRealPath(this.relativePath);
		this.file = new File(this.absolutePath);
		return this.file.exists();
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getOriginalFilename() {
		return originalFilename;
	}
}
