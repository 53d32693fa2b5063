/*
 * Turns request text into a Date by picking one of three fixed patterns, based on how many dashes
 * and colons the text has and how long it is. Blank or null text gives null.
 */
package cn.bralevia.kernel.web.views;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.core.convert.converter.Converter;
import org.springframework.util.StringUtils;

public class DateConverter implements Converter<String, Date> {

	private SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private SimpleDateFormat datetimeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * SimpleDateFormat keeps parse state internally, so the shared formatter fields above need
	 * this method to be synchronized.
	 */
	@Override
	public synchronized Date convert(String text) {
		Date date=null;
		if (StringUtils.hasText(text)) {
			int idx = StringUtils.countOccurrencesOf(text, "-"); // 获得分割字符
			int idx2 = StringUtils.countOccurrencesOf(text, ":"); // 获得分割字符
			try {
				// The length bounds allow single-digit fields: "2012-1-1" (8 chars) takes this
				// date branch, "2012-12-12 20:20:20" (19) the seconds branch, and "2012-12-12
				// 20:20" (16) the minutes branch.
				if (text.indexOf(":")==-1 && idx == 2 && text.length()>=8 && text.length()<=10) {
					// 2012-12-12
					date = dateFormat.parse(text);
				}else if (text.indexOf(":")>0 && idx == 2 && idx2 ==2 && text.length()>=13 && text.length()<=19) {
					// 2012-12-12 20:20:20
					date = datetimeFormat.parse(text);
				} else if (text.indexOf(":")>0 && idx == 2 && idx2 ==1 && text.length()>=13 && text.length()<=16) {
					// 2012-12-12 20:20
					date = datetimeFormat2.parse(text);
				} else {
					// This is thrown outside the ParseException handler, so a text that fits no
					// pattern reaches the caller with this message unchanged.
					throw new IllegalArgumentException("Could not parse date, date format is error ");
				}
			} catch (ParseException ex) {
				IllegalArgumentException iae = new IllegalArgumentException("Could not parse date: " + ex.getMessage());
				iae.initCause(ex);
				throw iae;
			}
		}
		return date;
	}
}
