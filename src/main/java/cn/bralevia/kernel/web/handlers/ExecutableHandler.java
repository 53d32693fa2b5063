/*
 * An IExecutable that also exposes the URL it is reached at.
 */
package cn.bralevia.kernel.web.handlers;

public interface ExecutableHandler extends IExecutable{
	String getUrl();
}
