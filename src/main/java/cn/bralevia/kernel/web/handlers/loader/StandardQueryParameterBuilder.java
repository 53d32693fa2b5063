/*
 * Creates query objects and applies them to a finder. The constructor asks the searcher for a
 * QueryConverter for the query class. init looks up the public no-argument constructor and returns
 * EMPTY when none exists, so instance works only after a successful init and returns null when
 * construction fails. query passes a condition object to that converter together with the finder's
 * parser.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.kernel.bytecode.QueryConverter;
import cn.bralevia.kernel.support.searcher.ISearcher;
import cn.bralevia.kernel.support.searcher.StandardFinder;

import java.lang.reflect.Constructor;

public final class StandardQueryParameterBuilder implements IQueryParameterBuilder {
	private final Class<?> queryClass;
	private Constructor<?> queryConstructor;
	private final ISearcher searcher;
	private final QueryConverter queryConverter;

	public StandardQueryParameterBuilder(Class<?> queryClass, ISearcher searcher) throws Exception {
		this.queryClass = queryClass;
		this.searcher = searcher;
		this.queryConverter = this.searcher.getQueryConverter(queryClass);
	}

	public ISearcher getSearcher(){
		return this.searcher;
	}

	public IQueryParameterBuilder init() {
		try {
			this.queryConstructor = this.queryClass.getConstructor();
			return this;
		} catch (Exception ex) {
			return EMPTY;
		}
	}

	@Override
	public Object instance() {
		try {
			return this.queryConstructor.newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void query(StandardFinder finder, Object condition) {
		this.queryConverter.query(finder.getAsmParser(), condition);
	}

}
