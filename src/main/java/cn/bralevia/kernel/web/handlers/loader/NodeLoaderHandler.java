/*
 * Supplies the result step for a searchable loader handler that yields tree roots: it asks the
 * Finder for its root list through tryLoadRoot and ignores the event. Unlike ItemLoaderHandler,
 * its constructors take no query class.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.support.services.ISearchable;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;

import java.lang.reflect.AnnotatedElement;
import java.util.List;

public class NodeLoaderHandler extends AbstractSearchableLoaderHandler{

	public NodeLoaderHandler(ISearchable searchable, Class<?> resultClass, AnnotatedElement element) throws Exception {
		super(searchable, resultClass, element);
	}

	public NodeLoaderHandler(StandardAutoManager manager, Class<?> resultClass, AutoDataLoader loader) throws Exception {
		super(manager, resultClass, loader);
	}

	@Override
	protected List<Object> __parseResult(Finder finder, ReadEvent event) throws Exception {
		return finder.tryLoadRoot();
	}

}
