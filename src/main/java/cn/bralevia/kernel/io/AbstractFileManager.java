/*
 * Implements every FileManager save overload by forwarding to three abstract __save hooks: one for
 * a single MultipartFile, one for several files, and one for named parts of a multipart request.
 * Overloads without strategies pass DirectoryStrategy.NONE and FilenameStrategy.NONE. Listing,
 * loading, opening, streaming and getFile are left to subclasses.
 */
package cn.bralevia.kernel.io;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

public abstract class AbstractFileManager implements FileManager{

	@Override
	public boolean delete(String path) throws Exception {
		// Reports false for every path without touching any storage.
		return false;
	}

	@Override
	public FileInfo save(String dir, MultipartFile file) throws IllegalStateException, IOException {
		// Defaults both strategies to NONE; DirectoryStrategy.NONE leaves the path exactly as
		// given.
		return __save(dir, DirectoryStrategy.NONE, FilenameStrategy.NONE, file);
	}
	
	@Override
	public FileInfo save(
			String dir, DirectoryStrategy directoryStrategy, FilenameStrategy filenameStrategy,
			MultipartFile file) throws IllegalStateException, IOException {
		return __save(dir, directoryStrategy, filenameStrategy, file);
	}
	
	@Override
	public FileInfo[] save(String dir, MultipartFile... files) throws IllegalStateException, IOException {
		return __save(dir, DirectoryStrategy.NONE, FilenameStrategy.NONE, files);
	}

	@Override
	public FileInfo[] save(String dir, DirectoryStrategy directoryStrategy, FilenameStrategy filenameStrategy,
			MultipartFile... files) throws IllegalStateException, IOException {
		return __save(dir, directoryStrategy, filenameStrategy, files);
	}

	@Override
	public FileInfo save(String dir, MultipartHttpServletRequest multipartRequest, String filename)
			throws IllegalStateException, IOException {
		// Looks up the part by its form field name. A missing or zero-length upload returns null
		// rather than reaching __save.
		MultipartFile file = multipartRequest.getFile(filename);
		if(null!=file && !file.isEmpty()){
			return __save(dir, DirectoryStrategy.NONE, FilenameStrategy.NONE, file);
		}
		return null;
	}
	
	@Override
	public FileInfo save(
			String dir, DirectoryStrategy directoryStrategy, FilenameStrategy filenameStrategy,
			MultipartHttpServletRequest multipartRequest, String filename)
			throws IllegalStateException, IOException {
		// Same null rule as the overload above, but with the caller's strategies.
		MultipartFile file = multipartRequest.getFile(filename);
		if(null!=file && !file.isEmpty()){
			return __save(dir, directoryStrategy, filenameStrategy, file);
		}
		return null;
	}

	@Override
	public FileInfo[] save(String dir, MultipartHttpServletRequest multipartRequest, String... filenames) throws IllegalStateException, IOException {
		// The multi-name variant passes the request itself, so handling of missing or empty parts
		// is up to the subclass hook.
		return __save(dir, DirectoryStrategy.NONE, FilenameStrategy.NONE, multipartRequest, filenames);
	}

	@Override
	public FileInfo[] save(
			String dir, DirectoryStrategy directoryStrategy, FilenameStrategy filenameStrategy,
			MultipartHttpServletRequest multipartRequest, String... filenames) throws IllegalStateException, IOException {
		return __save(dir, directoryStrategy, filenameStrategy, multipartRequest, filenames);
	}

	/**
	 * Every public save overload above ends in one of these three hooks, so they carry all save
	 * behaviour.
	 */
	protected abstract FileInfo __save(
			String dir, DirectoryStrategy dsat, FilenameStrategy fsat, MultipartFile file) 
					throws IllegalStateException, IOException;
	protected abstract FileInfo[] __save(
			String dir, DirectoryStrategy dsat, FilenameStrategy fsat, MultipartFile... files) 
					throws IllegalStateException, IOException;
	protected abstract FileInfo[] __save(
			String dir, DirectoryStrategy dsat, FilenameStrategy fsat, MultipartHttpServletRequest multipartRequest, String... filenames) 
					throws IllegalStateException, IOException;
}
