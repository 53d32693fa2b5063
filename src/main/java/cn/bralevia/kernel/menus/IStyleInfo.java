/*
 * Layout sizes and system branding text used to render a page.
 */
package cn.bralevia.kernel.menus;

public interface IStyleInfo {
	int getMenuWidth();
	int getTopHeight();
	int getFootHeight();
	String getFootName();
	String getSystemLogo();
	String getSystemName();
	String getSystemTitle();
}
