/*
 * Checked exception for operation failures; the no-argument form uses a fixed default message.
 */
package cn.bralevia.kernel.exceptions;

public class ActionException extends Exception{
	private static final long serialVersionUID = -8239457290192527529L;

	public ActionException() {
		super("操作处理异常");
	}

	public ActionException(String msg) {
		super(msg);
	}
}
