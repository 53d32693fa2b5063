package cn.bralevia.kernel.exceptions;

/**
 * Unchecked; its message is the access-denied page's text, which the error panel shows.
 */
public class PrivilegeException extends RuntimeException{
	private static final long serialVersionUID = -4712721596634280482L;

	public PrivilegeException() {
		super("您没有访问该页面的权限！");
	}
}
