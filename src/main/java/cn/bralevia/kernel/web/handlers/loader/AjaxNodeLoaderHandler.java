/*
 * Answers tree-expansion requests: the request parameter is an IdParameter, and the response is
 * whatever the finder's tryLoadChildren returns for that id.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.support.services.ISearchable;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.models.IdParameter;

import java.lang.reflect.AnnotatedElement;

public class AjaxNodeLoaderHandler extends AbstractSearchableLoaderHandler{
	
	@Override
	public Object buildParams() {
		// A new IdParameter on every call, in place of the object the query-parameter builder
		// would create.
		return new IdParameter();
	}

	public AjaxNodeLoaderHandler(ISearchable searchable, Class<?> resultClass, AnnotatedElement aEle) throws Exception {
		super(searchable, resultClass, aEle);
	}
	
	public AjaxNodeLoaderHandler(StandardAutoManager manager, Class<?> resultClass, AutoDataLoader loader) throws Exception {
		super(manager, resultClass, loader);
	}
	
	@Override
	protected Object __parseResult(Finder finder, ReadEvent e) throws Exception {
		Object condition = e.getSource();
		// If the event source is not an IdParameter, the id stays null and tryLoadChildren is
		// given null.
		Long id = null;
		if(condition instanceof IdParameter){
			id = ((IdParameter)condition).getId();
		}
		return finder.tryLoadChildren(id);
	}
}
