/*
 * Builds an editable form cell for one property on insert or update forms. Each public constructor
 * first applies the form-specific annotation (`@PropertyInsert` or `@PropertyUpdate`), and
 * `initDefault` then fills any value still unset from the shared `@PropertyEditor`. `init()` runs
 * last, so the editor width is worked out from the final width. `buildContent` emits either the
 * bound value as plain text (readonly) or a component editor plus a required marker. The inherited
 * helper-width callback then narrows the editor when its width is automatic.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.BoolType;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyInsert;
import cn.bralevia.kernel.web.annotations.form.PropertyUpdate;
import cn.bralevia.kernel.web.components.AbstractComponent;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;

/**
 * 解析属性
 *
 */
public final class PropertyEditParser extends AbstractDetailablePropertyParser<EditableParser> implements ComponentPropertyParser {

	private Boolean readonly;
	/**
	 * Same tri-state rule as `readonly`. `isRequired` treats null as false.
	 */
	private Boolean required;

	private String validType;
	private String missingMessage;
	private String invalidMessage;
	/**
	 * Pixel width passed to the component. It is the explicit width, or the derived width less the
	 * helper space.
	 */
	private int editorWidth;

	/**
	 * Fallback rule used by `initDefault`: an empty string or a non-positive number counts as
	 * unset and takes the editor default.
	 */
	private String val(String s, String d) {
		return StringHelper.isNotEmpty(s) ? s : d;
	}

	private int val(int s, int d) {
		return s > 0 ? s : d;
	}

	@Override
	public void hasFile() {
		this.formParser.hasFile();
	}

	private Boolean toTrue(BoolType bt) {
		// UNDEFINED maps to null so that `initDefault` still applies the editor default.
		if (bt == BoolType.UNDEFINED) {
			return null;
		}
		return bt == BoolType.TRUE;
	}

	private PropertyEditParser(EditableParser formParser, UIPropertyAccessor accessor) {
		super(formParser, accessor);
	}

	/**
	 * 根据修改注解初始化
	 *
	 * @param formParser
	 * @param accessor
	 * @param pe
	 * @param modify
	 */
	public PropertyEditParser(EditableParser formParser, UIPropertyAccessor accessor, PropertyEditor pe, PropertyUpdate modify) {
		this(formParser, accessor);
		// The form-specific annotation may be absent. Its values are applied first, so they take
		// precedence over the `@PropertyEditor` values filled in by `initDefault`.
		if (null != modify) {
			readonly = toTrue(modify.readonly());
			name = modify.name();
			unit = modify.unit();
			ordinal = modify.value();
			height = modify.height();
			width = modify.width();
			colspan = modify.colspan();
			rowspan = modify.rowspan();
			required = toTrue(modify.required());
			setValidType(modify.validType());
			setMissingMessage(modify.missingMessage());
			setInvalidMessage(modify.invalidMessage());
		}
		initDefault(accessor, pe);
	}

	/**
	 * 根据新增注解初始化
	 *
	 * @param formParser
	 * @param accessor
	 * @param pe
	 * @param create
	 */
	public PropertyEditParser(AbstractEditableBuilder formParser, UIPropertyAccessor accessor, PropertyEditor pe, PropertyInsert create) {
		this(formParser, accessor);
		if (null != create) {
			readonly = toTrue(create.readonly());
			name = create.name();
			unit = create.unit();
			ordinal = create.value();
			height = create.height();
			width = create.width();
			colspan = create.colspan();
			rowspan = create.rowspan();
			required = toTrue(create.required());
			setValidType(create.validType());
			setMissingMessage(create.missingMessage());
			setInvalidMessage(create.invalidMessage());
		}
		initDefault(accessor, pe);
	}

	private void initDefault(UIPropertyAccessor accessor, PropertyEditor pe) {

		// Without a `@PropertyEditor`, only the form-specific values remain, but `init()` is still
		// called below.
		if (null != pe) {
			if (null == readonly) {
				readonly = pe.readonly();
			}
			name = val(name, pe.name());
			unit = val(unit, pe.unit());
			ordinal = val(ordinal, pe.value());
			height = val(height, pe.height());
			width = val(width, pe.width());
			colspan = val(colspan, pe.colspan());
			rowspan = val(rowspan, pe.rowspan());
			if (null == required) {
				required = pe.required();
			}
			validType = val(validType, pe.validType());
			// The messages go through the getters and setters, so an empty message is also
			// replaced by the editor's message.
			setMissingMessage(val(getMissingMessage(), pe.missingMessage()));
			setInvalidMessage(val(getInvalidMessage(), pe.invalidMessage()));
		}
		init();
	}

	@Override
	protected void init() {
		super.init();
		// A width above 1 is used as given. Otherwise the editor takes the derived `realWidth`
		// minus 5, which is later reduced further by `calculateHelperWidth`.
		if (this.width > 1) {
			this.editorWidth = this.width;
		}else{
			this.editorWidth = this.realWidth - 5;
		}
	}

	public boolean isReadonly() {
		return null != readonly && readonly;
	}

	@Override
	public boolean isRequired() {
		return null != required && required;
	}

	@Override
	protected void buildContent(UIPropertyBuilder pb) throws Exception {
		StringBuilder html = pb.getInitHtml();
		// A readonly field renders only its bound value, with no helper, component or required
		// marker.
		if (this.isReadonly()) {
			html.append("$!{").append(pb.getBindedName()).append('.').append(accessor.getName()).append('}');
			return;
		}
		this.addHelper(this.accessor);
		// The concrete editor is chosen by `AbstractComponent.get` from this parser and the
		// accessor, and writes into the same builder.
		AbstractComponent.get(this, accessor).build(pb);
		if (this.isRequired()) {
			// The required marker is appended after the component markup, so it appears to the
			// right of the editor.
			html.append("<span class='request'>*</span>");
		}
	}

	@Override
	protected void calculateHelperWidth(int s) {
		// Only auto-sized editors shrink, and an explicit width is left as is. When s is 0 one
		// image size is removed; otherwise s plus 2 font widths are removed, for example s=3 and
		// fontSize 12 remove 60.
		if (this.width <= 1) {
			if (s == 0) {
				editorWidth -= imageSize;
				return;
			}
			editorWidth -= (s + 2) * fontSize;
		}
	}

	@Override
	public int getEditorwidth() {
		return editorWidth;
	}

	@Override
	public String getValidType() {
		return validType;
	}

	/**
	 * 设置校验类型
	 *
	 * @param validType
	 */
	public void setValidType(String validType) {
		this.validType = validType;
	}

	@Override
	public String getMissingMessage() {
		return missingMessage;
	}

	/**
	 * 设置空值提示信息
	 *
	 * @param missingMessage
	 */
	public void setMissingMessage(String missingMessage) {
		this.missingMessage = missingMessage;
	}

	@Override
	public String getInvalidMessage() {
		return invalidMessage;
	}

	/**
	 * 设置校验无效提示信息
	 *
	 * @param invalidMessage
	 */
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}

}
