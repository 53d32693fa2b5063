/*
 * Something executable, identified by a key, that can build its own request parameter object.
 */
package cn.bralevia.kernel.web.handlers;

public interface IExecutable {
	String getKey();
	Object buildParams();
}
