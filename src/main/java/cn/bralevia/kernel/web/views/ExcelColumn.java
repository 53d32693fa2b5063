/*
 * Describes one spreadsheet column: a header title, a property name, optional cell and footer
 * formulas, and the date pattern used to render Date values.
 */
package cn.bralevia.kernel.web.views;

import cn.bralevia.kernel.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExcelColumn {

	public ExcelColumn(){}
	
	public ExcelColumn(String title, String property){
		this.title = title;
		this.setProperty(property);
	}
	
	private String title;
	private String property;
	/**
	 * This pattern renders a date as, for example, 2012-12-12 20:20:20.
	 */
	private String format = "yyyy-MM-dd HH:mm:ss";
	private String footFormula;
	private String formula;


	/**
	 * Depends only on formula, tested with StringHelper.isNotEmpty; footFormula plays no part.
	 */
	public boolean isFormula(){
		return StringHelper.isNotEmpty(formula);
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getProperty() {
		return property;
	}
	
	/**
	 * Returns null for any object in this class.
	 */
	public String getValue(Object obj){
		return null;
	}
	
    /**
     * A new SimpleDateFormat is built on every call, so concurrent callers never share formatter
     * state.
     */
    public String formatDate(Date date, Locale locale){
        return new SimpleDateFormat(format, locale).format(date);
    }

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getFormula() {
		return formula;
	}

	public void setFootFormula(String footFormula) {
		this.footFormula = footFormula;
	}

	public String getFootFormula() {
		return footFormula;
	}
}
