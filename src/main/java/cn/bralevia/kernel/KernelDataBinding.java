/*
 * Installs per-binder editors so request parameters bind to Date using yyyy-MM-dd, with empty
 * values becoming null, and to Timestamp through KernelTimestampEditor.
 */
package cn.bralevia.kernel;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.support.WebBindingInitializer;
import org.springframework.web.context.request.WebRequest;

public class KernelDataBinding implements WebBindingInitializer {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Each binder gets a clone of the shared format because SimpleDateFormat is not thread-safe
	 * and binders run for concurrent requests.
	 */
	public void initBinder(WebDataBinder binder, WebRequest request) {
		//前台日期参数格式为(yyyy-MM-dd)
		binder.registerCustomEditor(Date.class, new CustomDateEditor((SimpleDateFormat) dateFormat.clone(), true));
		binder.registerCustomEditor(Timestamp.class, new KernelTimestampEditor());

	}
}
