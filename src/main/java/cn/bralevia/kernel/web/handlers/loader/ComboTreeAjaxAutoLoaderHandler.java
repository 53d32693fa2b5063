/*
 * Loads one level of a combo tree per request as AjaxNode items. The base narrowing runs first,
 * then the query is limited to the children of the requested parent or to the root nodes.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.models.AjaxNode;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.support.searcher.StandardFinder;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;

import java.lang.reflect.Field;
import java.util.List;

public class ComboTreeAjaxAutoLoaderHandler extends BaseComboAutoLoaderHandler{
	
	public ComboTreeAjaxAutoLoaderHandler(
			StandardAutoManager manager,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager, loader, field);
	}

	@Override
	protected List<AjaxNode> __parseResult(Finder finder, ReadEvent e) {
		if(this.isMultiple()){
			return finder.ajaxNodes(this.selectFields, new SelectedFilter(e));
		}
		return finder.ajaxNodes(this.selectFields);
	}
	
	@Override
	protected void parseQuery(StandardFinder finder, ReadEvent e) throws Exception {
		super.parseQuery(finder, e);
		Long pid = e.getLong("id");
		// Example: id 7 adds x.parent.id=? with 7 bound, while a missing, zero or negative id
		// selects only rows whose parent is null.
		if(null != pid && pid > 0){
			finder.and("x.parent.id=?", pid);
		}else{
			finder.and("x.parent is null");
		}
	}
}
