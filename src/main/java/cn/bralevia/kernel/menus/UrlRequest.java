/*
 * Lookup input for menu resolution: a menu id, a declared url, and a callback invoked on url
 * matches.
 */
package cn.bralevia.kernel.menus;

/**
 * 检查URl
 */
public interface UrlRequest {
	String getMid();
	String getDefinedUrl();
	void resetUrl(ItemInfo item);
}
