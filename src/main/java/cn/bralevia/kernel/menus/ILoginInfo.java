/*
 * Read-only text and layout settings for a login page.
 */
package cn.bralevia.kernel.menus;

public interface ILoginInfo {
	String getName();
	String getTitle();
	String getFoot();
	String getLogo();
	String getLayout();
}
