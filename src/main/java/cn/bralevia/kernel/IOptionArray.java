/*
 * Declares accessors matching the attributes of OptionArray and OptionExclude, plus mergeArray.
 */
package cn.bralevia.kernel;

public interface IOptionArray {

	int offset();

	String[] array();

	String overflow();

	int[] excludes();

	int start();

	int end();

	String replace();

	String[] mergeArray();

}
