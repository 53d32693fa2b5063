/*
 * Chooses the refresh after a button operation. ButtonEventType only tests for FINISH.
 */
package cn.bralevia.kernel.web;

/**
 * 操作后刷新类型
 *
 */
public enum ButtonRefreshType {
	NONE,FINISH,ONCLOSE;
}
