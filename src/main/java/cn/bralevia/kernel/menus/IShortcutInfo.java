/*
 * Minimal view of an item, enough to open it straight from a shortcut.
 */
package cn.bralevia.kernel.menus;

/**
 * 可以进立即进入窗口显示的URL
 */
public interface IShortcutInfo {
	String getId();
	String getName();
	String getIconCls();
	String getHref();
	IModuleInfo getModule();
}
