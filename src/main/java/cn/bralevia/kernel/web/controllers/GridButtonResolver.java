/*
 * Grid button resolver that only passes its grid id to the parent.
 */
package cn.bralevia.kernel.web.controllers;

/**
 * GRID按钮解析。
 *
 */
public class GridButtonResolver extends AbstractGridResolver {

	public GridButtonResolver(String gridId){
		super(gridId);
	}
}
