/*
 * Extends the init buffers with what a UI property needs: emitting script and style, resolving
 * paths, its bound name, the manager, a type check and the entity id.
 */
package cn.bralevia.kernel.web.html;

import cn.bralevia.handler.impl.StandardAutoManager;

public interface UIPropertyBuilder extends InitPropertyBuilder{
	void js(String script);
	void css(String style);
	String getBindedName();
	String path(String url);
	StandardAutoManager getManager();
	boolean hasSameType(Class<?> clas);
	String getEntityId();
}
