/*
 * Identity and branding text of a system.
 */
package cn.bralevia.kernel.menus;

public interface ISystem {
	String getId();
	String getName();
	String getSystemLogo();
	String getFootName();
	String getSystemTitle();
}
