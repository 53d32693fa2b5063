/*
 * Naming choices passed to the save methods alongside DirectoryStrategy.
 */
package cn.bralevia.kernel.io;

public enum FilenameStrategy {
	NONE, MD5, TIMESTAMP;
}
