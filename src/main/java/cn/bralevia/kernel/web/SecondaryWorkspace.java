/*
 * Contract for a side workspace that collects panels by id, url, width and query parameters, and
 * shows titled tree or list views.
 */
package cn.bralevia.kernel.web;

import cn.bralevia.kernel.expression.QueryParameter;

public interface SecondaryWorkspace {
	/**
	 * Width used when a caller does not give one.
	 */
	public static final int DEFAULT_WIDTH = 200;

	public String getId();
	public void add(String id, String url, int width, QueryParameter entityParameter, String... addonQueryParameters);
	public void setWidth(int width);
	public void tree(String id, final String title);
	public void list(String id, final String title);
}
