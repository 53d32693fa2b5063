/*
 * Kinds of grid selection; NULL is the toolbar's default.
 */
package cn.bralevia.kernel.web.controllers;

/**
 * GRID中选中记录的类型
 */
public enum GridSelectedType {

	NULL,EMPTY,SINGLE,MULTIPLE,
	
}
