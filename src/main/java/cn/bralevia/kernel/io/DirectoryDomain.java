/*
 * Enum with no constants, so no instance of it exists.
 */
package cn.bralevia.kernel.io;

/**
 * 目录域枚举
 */
public enum DirectoryDomain {
	;
}
