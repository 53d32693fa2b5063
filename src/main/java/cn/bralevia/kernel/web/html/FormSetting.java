/*
 * Layout sizes a form reads: header and property widths, total width and column count.
 */
package cn.bralevia.kernel.web.html;

public interface FormSetting {
	int getHeadWidth();
	int getPropertyWidth();
	int getWidth();
	int getColumn();
}
