/*
 * Base for loaders backed either by an ISearchable or by a searcher that StandardAutoManager picks
 * through the AutoDataLoader annotation, with the searchable or manager also acting as the entity
 * manager. Each constructor records the result class and sets up the filters after the superclass
 * has set the entity descriptor. On each request, buildFinder then passes the event and that
 * result class to the searcher.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.searcher.StandardFinder;
import cn.bralevia.kernel.support.services.ISearchable;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.FinderFilter;

import java.lang.reflect.AnnotatedElement;

public abstract class AbstractSearchableLoaderHandler extends AbstractLoaderHandler{
	
	/**
	 * Passed to searcher.finder on each request; in the AutoDataLoader constructors it is also the
	 * element that the filter classes are initialised with.
	 */
	protected Class<?> resultClass;

	protected AbstractSearchableLoaderHandler(
			ISearchable searchable,
			Class<?> resultClass,
			AnnotatedElement aEle) throws Exception {
		super(searchable.getSearcher(), searchable);
		this.init(resultClass, aEle);
	}
	
	protected AbstractSearchableLoaderHandler(
			ISearchable searchable,
			Class<?> resultClass,
			Class<?> queryClass,
			AnnotatedElement aEle) throws Exception {
		super(searchable.getSearcher(), searchable, queryClass);
		this.init(resultClass, aEle);
	}

	public AbstractSearchableLoaderHandler(
			StandardAutoManager manager,
			Class<?> resultClass,
			AutoDataLoader loader) throws Exception {
		super(manager.getSesrcher(loader.value()), manager);
		this.init(resultClass, loader);
	}
	
	public AbstractSearchableLoaderHandler(
			StandardAutoManager manager,
			Class<?> resultClass,
			Class<?> queryClass,
			AutoDataLoader loader) throws Exception {
		super(manager.getSesrcher(loader.value()), manager, queryClass);
		this.init(resultClass, loader);
	}
	
	private void init(
			Class<?> resultClass,
			AnnotatedElement aEle){
		this.resultClass = resultClass;		
		FinderFilter ff = aEle.getAnnotation(FinderFilter.class);
		// Without a FinderFilter annotation only the StandardAutoLoadFilter is installed; with
		// one, its flag and its classes decide the array as parseFilter describes.
		if(null != ff){
			this.parseFilter(ff.useDefaultFilter(), ff.value(), aEle);
		}else{
			this.defaultFilter();
		}
	}
	
	private void init(Class<?> resultClass, AutoDataLoader loader){
		this.resultClass = resultClass;
		// This path always goes through parseFilter, so useDefaultFilter false with no filter
		// classes leaves an empty array and no filtering.
		this.parseFilter(loader.useDefaultFilter(), loader.filter(), resultClass);
	}
	
	@Override
	protected StandardFinder buildFinder(ReadEvent e) throws Exception {
		return this.searcher.finder(this.entityManager, e, this.resultClass);
	}
}
