/*
 * Contract for storing and serving files: listing roots, writing a file named by root, path and
 * filename into an HTTP response, opening streams, deleting, resolving a path to a File, and
 * saving multipart uploads.
 */
package cn.bralevia.kernel.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

public interface FileManager {
	File[] listRoots();
	/**
	 * loadFile and openFile take the same request, response, root, path and filename, and may
	 * throw any Exception, so callers must handle checked failures.
	 */
	void loadFile(
			HttpServletRequest request,
			HttpServletResponse response,
			String root, String path, String filename) throws Exception;
	void openFile(
			HttpServletRequest request,
			HttpServletResponse response,
			String root, String path, String filename) throws Exception;
	OutputStream openOutputStream(String filename) throws FileNotFoundException;
	InputStream openInputStream(String filename) throws FileNotFoundException;
	boolean delete(String path) throws Exception;
	
	File getFile(String path);
	/**
	 * Save overloads come in pairs, with and without directory and filename strategies. They cover
	 * one file, several files, one named request part or several named parts, and
	 * AbstractFileManager routes all of them to its __save hooks.
	 */
	FileInfo save(String dir, MultipartFile file) throws IllegalStateException, IOException;
	FileInfo save(String dir, DirectoryStrategy dsat, FilenameStrategy fsat, MultipartFile file) throws IllegalStateException, IOException;
	FileInfo[] save(String dir, MultipartFile... files) throws IllegalStateException, IOException;
	FileInfo[] save(String dir, DirectoryStrategy dsat, FilenameStrategy fsat, MultipartFile... files) throws IllegalStateException, IOException;
	
	FileInfo save(String dir, MultipartHttpServletRequest multipartRequest, String filename)
			throws IllegalStateException, IOException;
	
	FileInfo save(String dir, DirectoryStrategy dsat, FilenameStrategy fsat, MultipartHttpServletRequest multipartRequest, String filename)
			throws IllegalStateException, IOException;
	FileInfo[] save(String dir, MultipartHttpServletRequest multipartRequest, String... filenames) throws IllegalStateException, IOException;
	FileInfo[] save(String dir, DirectoryStrategy dsat, FilenameStrategy fsat, MultipartHttpServletRequest multipartRequest, String... filenames) throws IllegalStateException, IOException;
}
