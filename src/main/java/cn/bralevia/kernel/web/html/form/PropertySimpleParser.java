/*
 * Renders a fixed cell described by an `@InsertCell` annotation rather than by a property. The
 * constructor copies the cell's position, span, title and value, and `buildContent` hands the
 * value to the cell's `EmbedType`, which writes it into the builder's markup.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.kernel.web.EmbedType;
import cn.bralevia.kernel.web.annotations.form.InsertCell;
import cn.bralevia.kernel.web.html.FormSetting;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;

/**
 * 解析属性
 *
 */
@SuppressWarnings("rawtypes")
public class PropertySimpleParser extends AbstractPropertyParser<FormSetting> {

	private final String value;
	private final EmbedType type;

	/**
	 * 普通类转换
	 *
	 * @param formParser
	 * @param inserted
	 */
	public PropertySimpleParser(FormSetting formParser, InsertCell inserted) {
		super(formParser);
		this.ordinal = inserted.ordinal();
		this.colspan = inserted.colspan();
		this.name = inserted.name();
		this.value = inserted.value();
		this.type = inserted.type();
		// A header cell is shown only when the annotation gives a non-empty name.
		this.showHead = !this.name.isEmpty();
	}

	@Override
	protected void buildContent(UIPropertyBuilder pb) {
		type.parse(pb.getInitHtml(), value);
	}
}
