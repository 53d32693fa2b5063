/*
 * Declares a public class with no members of its own.
 */
package cn.bralevia.kernel.support;

public class FileGripper {
}
