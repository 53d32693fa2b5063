/*
 * Gives access to a style object and a description block.
 */
package cn.bralevia.kernel.menus;

/**
 * 样式和描述
 */
public interface IStyleGetter {
	IStyleInfo getStyle();
	DesInfo getDes();
}
