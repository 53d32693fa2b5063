/*
 * Builds the update form for a described class, in the same way as the insert builder but keyed to
 * update annotations. `init` applies optional `@FormUpdate` layout overrides. `readProperty`
 * creates a `PropertyEditParser` from `@PropertyEditor` and `@PropertyUpdate`, so update-specific
 * values take precedence over the shared editor defaults.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.UIClassDescriptor;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.form.FormUpdate;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyUpdate;

/**
 * 创建表单属性建造器
 *
 */
public final class StandardUpdateBuilder extends AbstractEditableBuilder {

	public StandardUpdateBuilder(UIClassDescriptor uiDescriptor, StandardAutoManager manager) {
		super(uiDescriptor, manager);
	}

	@Override
	protected void init() {
		super.init();
		FormUpdate fd = this.uiDescriptor.getAnnotation(FormUpdate.class);
		if (null != fd) {
			// Only positive numbers and a non-empty style class replace the inherited layout
			// values.
			if (fd.value() > 0) {
				this.column = fd.value();
			}
			if (fd.headWidth() > 0) {
				this.headWidth = fd.headWidth();
			}
			if (fd.width() > 0) {
				this.propertyWidth = fd.width();
			}
			if(!fd.formStyleClass().isEmpty()){
				this.tableClass = fd.formStyleClass();
			}
		}
	}

	/**
	 * 根据属性描述，获取属性
	 *
	 * @param accessor
	 * @return
	 */
	@Override
	protected PropertyEditParser readProperty(UIPropertyAccessor accessor) {
		PropertyEditor pe = accessor.getAnnotation(PropertyEditor.class);
		// `ignoreModify` on the shared editor annotation excludes the property even if
		// `@PropertyUpdate` is present.
		if (null != pe && pe.ignoreModify()) {
			return null;
		}
		PropertyUpdate pm = accessor.getAnnotation(PropertyUpdate.class);
		// Unannotated properties produce no cell. When only one annotation exists, the other
		// argument is null and the parser falls back accordingly.
		if (null == pe && null == pm) {
			return null;
		}
		return new PropertyEditParser(this, accessor, pe, pm);
	}
}
