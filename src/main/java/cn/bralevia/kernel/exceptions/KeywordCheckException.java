/*
 * Unchecked; appends a fixed suffix to the given text to form its message.
 */
package cn.bralevia.kernel.exceptions;

public class KeywordCheckException extends RuntimeException{
	private static final long serialVersionUID = 2666492067648749743L;

	public KeywordCheckException(String msg) {
		super(msg + " 被定义为关键词！");
	}

}
