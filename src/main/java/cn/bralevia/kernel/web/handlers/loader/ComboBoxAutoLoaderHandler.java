/*
 * Returns the combo box items as the finder's list over the selected fields. For a multi-select
 * field, a SelectedFilter built from this request marks the items already linked to the source
 * record.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.models.Item;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;

import java.lang.reflect.Field;
import java.util.List;

public class ComboBoxAutoLoaderHandler extends BaseComboAutoLoaderHandler{
	
	public ComboBoxAutoLoaderHandler(
			StandardAutoManager manager,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager, loader, field);
	}

	@Override
	protected List<Item> __parseResult(Finder finder, ReadEvent e) {
		if(this.isMultiple()){
			return finder.items(this.selectFields, new SelectedFilter(e));
		}
		return finder.items(this.selectFields);
	}
}
