/*
 * Returns the combo tree as Node items over the selected fields, with no parent condition added
 * here; multi-select fields get a SelectedFilter for each request to mark the linked entries.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.models.Node;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;

import java.lang.reflect.Field;
import java.util.List;

public class ComboTreeAutoLoaderHandler extends BaseComboAutoLoaderHandler{
	
	public ComboTreeAutoLoaderHandler(
			StandardAutoManager manager,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager, loader, field);
	}

	@Override
	protected List<Node> __parseResult(Finder finder, ReadEvent e) {
		if(this.isMultiple()){
			return finder.nodes(this.selectFields, new SelectedFilter(e));
		}
		return finder.nodes(this.selectFields);
	}
}
