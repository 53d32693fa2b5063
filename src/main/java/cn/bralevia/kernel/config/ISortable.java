/*
 * Comparable element that also exposes an integer ordinal.
 */
package cn.bralevia.kernel.config;

public interface ISortable extends Comparable<ISortable>{

	int getOrdinal();

}
