/*
 * Adds the select list used by the combo box and tree handlers, taken from the field's
 * AutoDataResultFields annotation.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.AutoDataResultFields;

import java.lang.reflect.Field;

public abstract class BaseComboAutoLoaderHandler extends ComboAutoLoaderHandler{
	protected String selectFields;
	
	protected BaseComboAutoLoaderHandler(
			StandardAutoManager manager,
			Class<?> queryClass,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager, queryClass, loader, field);
		this.__init(field);
	}
	
	protected BaseComboAutoLoaderHandler(
			StandardAutoManager manager,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager, loader, field);
		this.__init(field);
	}

	private void __init(Field field) {
		AutoDataResultFields dc = field.getAnnotation(AutoDataResultFields.class);
		if(null != dc){
			this.selectFields = dc.value();
		}else{
			// The default selects id and name under the alias x, the same alias the other queries
			// in this package use for the loaded entity.
			this.selectFields = "x.id,x.name";
		}
	}
}
