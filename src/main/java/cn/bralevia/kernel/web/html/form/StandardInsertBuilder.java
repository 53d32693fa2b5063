/*
 * Builds the insert form for a described class. `init` applies optional `@FormInsert` overrides to
 * the inherited column count, head width, property width and table style. `readProperty` creates a
 * `PropertyEditParser` for each property marked for editing and returns null for the rest.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.UIClassDescriptor;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.form.FormInsert;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyInsert;

/**
 * 创建表单属性建造器
 *
 */
public final class StandardInsertBuilder extends AbstractEditableBuilder {

	public StandardInsertBuilder(UIClassDescriptor objectDescriptor, StandardAutoManager manager) {
		super(objectDescriptor, manager);
	}

	@Override
	protected void init() {
		super.init();
		FormInsert fd = this.uiDescriptor.getAnnotation(FormInsert.class);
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

	@Override
	protected PropertyEditParser readProperty(UIPropertyAccessor accessor) {
		PropertyEditor pe = accessor.getAnnotation(PropertyEditor.class);
		// `ignoreCreate` on the shared editor annotation excludes the property even if it also has
		// `@PropertyInsert`.
		if (null != pe && pe.ignoreCreate()) {
			return null;
		}
		PropertyInsert pc = accessor.getAnnotation(PropertyInsert.class);
		// A property needs at least one of the two annotations; either may be null when passed to
		// the parser.
		if (null == pe && null == pc) {
			return null;
		}
		return new PropertyEditParser(this, accessor, pe, pc);
	}
}
