/*
 * Shared base for combo loaders bound to one annotated field. The field's name is the key for the
 * request value, and its ComboMultipleChecker annotation turns on multi-select. With multi-select
 * on, subclasses build a SelectedFilter for each request. It runs a join query through the manager
 * to collect the ids already linked to the source record, then marks the items whose id is among
 * them.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.CommonItem;
import cn.bralevia.kernel.support.searcher.ItemSelectedFilter;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.ComboMultipleChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class ComboAutoLoaderHandler extends AbstractLoaderHandler{
	protected final String propertyName;
	/**
	 * Null when the field lacks ComboMultipleChecker; SelectedFilter reads it without a check, so
	 * build one only when isMultiple() is true.
	 */
	protected final ComboMultipleChecker multiple;
	protected final StandardAutoManager manager;
	protected ComboAutoLoaderHandler(
			StandardAutoManager manager,
			Class<?> queryClass,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager.getSesrcher(loader.value()), manager, queryClass);
		this.propertyName = field.getName();
		this.multiple = field.getAnnotation(ComboMultipleChecker.class);
		this.manager = manager;
	}
	
	protected ComboAutoLoaderHandler(
			StandardAutoManager manager,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager.getSesrcher(loader.value()), manager);
		this.propertyName = field.getName();
		this.multiple = field.getAnnotation(ComboMultipleChecker.class);
		this.manager = manager;
	}
	
	public boolean isMultiple(){
		return null != this.multiple;
	}
	
	protected class SelectedFilter implements ItemSelectedFilter{
		private final List<String> selectedIds = new ArrayList<>();
		public SelectedFilter(ReadEvent event) {
			Long sourceId = event.getLong(ComboAutoLoaderHandler.this.propertyName);
			// A missing, zero or negative id leaves selectedIds empty, so doFilter marks no item.
			if(null != sourceId &&
					sourceId > 0){
				String name = ComboAutoLoaderHandler.this.multiple.multipleProperty();
				if(name.isEmpty()){
					name = ComboAutoLoaderHandler.this.propertyName;
				}
				StringBuilder ql = new StringBuilder("select x.id from ");
				//先取多对多的关联类
				Class<? extends Persistable> linkClass = ComboAutoLoaderHandler.this.multiple.entityClass();
				//取不到关联实体类，使用container类
				if(Persistable.class.equals(linkClass)){
					// Both branches select x.id, the combo side's ids. Example: entity Dept,
					// property users and source id 5 give select x.id from Dept x join x.users y
					// where y.id=? with 5 bound.
					ql.append(ComboAutoLoaderHandler.this.entityDescriptor.getName()).append(" x join x.").append(name).append(" y ");
				}else{
					ql.append(linkClass.getName()).append(" y join y.").append(name).append(" x ");
				}
				ql.append("where y.id=?");
				for(Object id : ComboAutoLoaderHandler.this.manager.query(ql.toString(), sourceId)){
					// doFilter compares with equals, so an item matches only when its id equals
					// this string form; an id of 12 is stored as "12".
					this.selectedIds.add(String.valueOf(id));
				}
			}
		}

		@Override
		public boolean doFilter(CommonItem item) {
			return this.selectedIds.contains(item.getId());
		}
	}
}
