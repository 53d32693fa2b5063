/*
 * Creates the request parameter object and turns a filled one into finder conditions. EMPTY
 * creates null and adds no conditions; AbstractLoaderHandler uses it when no query class is given.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.kernel.support.searcher.StandardFinder;

public interface IQueryParameterBuilder{
	Object instance();
	
	void query(StandardFinder finder, Object condition);
	
	IQueryParameterBuilder EMPTY = new IQueryParameterBuilder(){
		@Override
		public Object instance() {
			return null;
		}

		@Override
		public void query(StandardFinder finder, Object condition) {
		}
	};
}
