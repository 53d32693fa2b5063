/*
 * Checked exception carrying a caller-supplied message, so callers must declare or catch it.
 */
package cn.bralevia.kernel.exceptions;

public class PropertyParserException extends Exception {
	private static final long serialVersionUID = -4057698631942405459L;

	public PropertyParserException(String msg) {
		super(msg);
	}
}
