/*
 * Supplies the result step for a searchable loader handler: given the Finder the superclass passes
 * in, it returns that finder's Page and ignores the event.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.models.Page;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.support.services.ISearchable;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;

import java.lang.reflect.AnnotatedElement;

public class ItemLoaderHandler extends AbstractSearchableLoaderHandler {

	/**
	 * One constructor takes a searchable service with an annotated element, the other takes the
	 * manager with an AutoDataLoader annotation; both pass their arguments straight to the
	 * superclass.
	 */
	public ItemLoaderHandler(ISearchable searchable, Class<?> resultClass, Class<?> queryClass, AnnotatedElement element) throws Exception {
		super(searchable, resultClass, queryClass, element);
	}

	public ItemLoaderHandler(StandardAutoManager manager, Class<?> resultClass, Class<?> queryClass, AutoDataLoader loader) throws Exception {
		super(manager, resultClass, queryClass, loader);
	}

	@Override
	protected Page __parseResult(Finder finder, ReadEvent event) throws Exception {
		return finder.getPage();
	}

}
