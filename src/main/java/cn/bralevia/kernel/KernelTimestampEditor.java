package cn.bralevia.kernel;

import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.views.DateConverter;

import java.beans.PropertyEditorSupport;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Binds java.sql.Timestamp from the date formats DateConverter accepts ("yyyy-MM-dd",
 * "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"); blank text binds null. Shown as
 * "yyyy-MM-dd HH:mm:ss", or "" when null.
 */
public class KernelTimestampEditor extends PropertyEditorSupport {
	private final DateConverter converter = new DateConverter();

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		Date date = converter.convert(text);
		setValue(null == date ? null : new Timestamp(date.getTime()));
	}

	@Override
	public String getAsText() {
		Date value = (Date) getValue();
		return null == value ? "" : StringHelper.datetime2String(value);
	}
}
