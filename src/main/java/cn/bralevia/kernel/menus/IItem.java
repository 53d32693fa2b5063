/*
 * Marker interface with no methods, implemented by menu items.
 */
package cn.bralevia.kernel.menus;

public interface IItem{
}
