/*
 * Matches java.util.Date, converting text with StringHelper.toDate, and sends other types to
 * LongQuery's lookup.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.kernel.util.StringHelper;

import java.util.Date;

class DateQuery extends SimpleQuery{	
	
	static SimpleQuery findQuery(Class<?> type, String source, String name, String opt){
		// Compares classes for equality rather than assignability, so subclasses such as
		// java.sql.Timestamp go on to LongQuery's lookup.
		if(type.equals(Date.class)){
			return new DateQuery(source, name, opt);
		}
		return LongQuery.findQuery(type, source, name, opt);
	}

	DateQuery(String source, String name, String opt) {
		super(source, name, opt);
	}
	
	@Override
	Object to(String value){
		return StringHelper.toDate(value);
	}
}
