/*
 * Renders a read-only detail cell for one property. It takes its settings from a `@PropertyDetail`
 * annotation, or uses fixed defaults when the annotation is absent. Both constructors fill the
 * inherited layout fields first and then call `init()`, so `init()` sees the final height.
 * `buildContent` writes template markup: first the value itself (plain text, an image or a
 * download link chosen by `detailType`), then each configured append in declaration order.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.form.PropertyAppend;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;
import cn.bralevia.kernel.web.html.FormSetting;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;

/**
 * 解析属性
 *
 */
@SuppressWarnings("rawtypes")
public final class PropertyDetailParser extends AbstractDetailablePropertyParser<FormSetting> {

	/**
	 * Extra fragments written after the value. Null when built from the default constructor, and
	 * then nothing is appended.
	 */
	private final PropertyAppend[] appends;
	/**
	 * Chooses how the value is rendered in `buildContent`. Any type other than IMAGE or DOWNLOAD
	 * falls to the plain-text branch.
	 */
	private final PropertyDetail.DetailType detailType;

	/**
	 * 普通类转换
	 *
	 * @param formParser
	 * @param accessor
	 * @param detail
	 */
	public PropertyDetailParser(FormSetting formParser, UIPropertyAccessor accessor, PropertyDetail detail) {
		// Every annotation value is copied before `init()`, because `init()` reads `height` to
		// decide on the default height.
		super(formParser, accessor);
		this.name = detail.name();
		this.unit = detail.unit();
		this.ordinal = detail.value();
		this.height = detail.height();
		this.colspan = detail.colspan();
		this.rowspan = detail.rowspan();
		this.align = detail.align();
		this.showHead = detail.showHead();
		this.appends = detail.append();
		this.detailType = detail.detailType();
		this.init();
	}

	/**
	 * 默认转换方式
	 *
	 * @param formParser
	 * @param accessor
	 */
	public PropertyDetailParser(FormSetting formParser, UIPropertyAccessor accessor) {
		super(formParser, accessor);
		// An unannotated property gets ordinal 10, no appends and plain-text rendering.
		this.ordinal = 10;
		this.appends = null;
		this.detailType = PropertyDetail.DetailType.TEXT;
		this.init();
	}

	@Override
	protected void init() {
		super.init();
		// Registers the helper for this property on every detail cell, whichever constructor was
		// used.
		this.addHelper(this.accessor);
		String fn = this.accessor.getName();
		// The grouping means a field named "des" always gets height 120, even when a height was
		// set, while "remark" gets it only when no positive height was given.
		if ((this.height <= 0 && "remark".equals(fn)) || "des".equals(fn)) {
			this.height = 120;
		}
	}

	@Override
	protected void buildContent(UIPropertyBuilder pb) {
		StringBuilder html = pb.getInitHtml();
		String fieldName = this.accessor.getName();
		String bindedName = pb.getBindedName();
		// The binding path joins the bound name and the field name, for example "obj" and "photo"
		// give "obj.photo".
		String fn = bindedName + '.' + fieldName;
		switch (detailType) {
			case IMAGE:
				// With fn "obj.photo" and height 120 this emits `#if($obj.photo &&
				// !$obj.photo.empty)<img src='${obj.photo}' height='120' />#end `, so no image tag
				// renders for a null or empty value.
				html.append("#if($").append(fn).append(" && !$").append(fn).append(".empty)<img src='${").append(fn).append("}' height='").append(height).append("' />#end ");
				break;
			case DOWNLOAD:
				html.append("#if($").append(fn).append(" && !$").append(fn).append(".empty)<a target='_blank' href='${").append(fn).append("}'>下载</a>#end ");
				break;
			default:
				// The quiet reference `$!{...}` is used so a null value renders as nothing.
				html.append("$!{").append(fn).append('}');
				break;
		}

		if (null != appends) {
			for (PropertyAppend pa : appends) {
				PropertyAppend.AppendType pat = pa.type();
				// TEXT appends are copied as literal markup, with no symbol and no binding.
				if (pat == PropertyAppend.AppendType.TEXT) {
					html.append(pa.value());
					continue;
				}
				// Any other append emits its type's symbol and then the bound property named by
				// `value()`, for example "obj.code". The switch below then closes it, and ANGLE is
				// written as the escaped entity "&gt;" so it is not read as a tag.
				html.append(pat.getSymbol()).append("$!{").append(bindedName).append('.').append(pa.value()).append('}');
				switch (pat) {
					case BRACKETS:
						html.append(')');
						break;
					case SQUARE:
						html.append(']');
						break;
					case BRACES:
						html.append('}');
						break;
					case ANGLE:
						html.append("&gt;");
						break;
				}
			}
		}
	}
}
