/*
 * Builds a target directory path from a base path by appending the current date in a per-constant
 * pattern. NONE returns the base exactly, without adding a slash.
 */
package cn.bralevia.kernel.io;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 父目录策略
 */
public enum DirectoryStrategy {
	NONE{
		@Override
		public String formatPath(String relativePath) {
			return relativePath;
		}
	},
	YEAR{
		private final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
		
		@Override
		public String formatPath(String relativePath) {
			return formatPath(relativePath, YEAR_FORMAT);
		}
	}, YEAR_MONTH {
		private final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy/MM");
		
		@Override
		public String formatPath(String relativePath) {
			return formatPath(relativePath, YEAR_MONTH_FORMAT);
		}
	}, MONTH{
		private final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyyMM");
		@Override
		public String formatPath(String relativePath) {
			return formatPath(relativePath, MONTH_FORMAT);
		}
	}, YEAR_MONTH_DAY {
		private final SimpleDateFormat YEAR_MONTH_DAY_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
		@Override
		public String formatPath(String relativePath) {
			return formatPath(relativePath, YEAR_MONTH_DAY_FORMAT);
		}
	}, MONTH_DAY {
		private final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("yyyyMM/dd");
		@Override
		public String formatPath(String relativePath) {
			return formatPath(relativePath, MONTH_DAY_FORMAT);
		}
	}, DAY {
		private final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");
		@Override
		public String formatPath(String relativePath) {
			return formatPath(relativePath, DAY_FORMAT);
		}
	};
	private static final char separatorChar = '/';
	public abstract String formatPath(String relativePath);
	protected String formatPath(String path, SimpleDateFormat sdf){
		// Adds a single '/' only when it is missing, so "up" and "up/" both become "up/". An empty
		// path throws StringIndexOutOfBoundsException, and a null path throws
		// NullPointerException.
		if(path.charAt(path.length()-1) != separatorChar){
			path += separatorChar;
		}
		String date;
		// SimpleDateFormat is not thread-safe, and each constant's instance is shared by all
		// callers, so formatting is serialized on that instance.
		synchronized (sdf) {
			date = sdf.format(new Date());
		}
		// Patterns with slashes yield nested folders; for example, YEAR_MONTH_DAY appends
		// year/month/day. MONTH and DAY give a single folder made only of digits.
		return path + date;
	}
}
