/*
 * Declares nine constants in a fixed order with no attached data.
 */
package cn.bralevia.entities.plugins;

public enum FlagType {
	GUEST, CUSTOM, USER, ADMIN, SUPER, EXT_ONE, EXT_TWO, EXT_THREE, OTHER
}
