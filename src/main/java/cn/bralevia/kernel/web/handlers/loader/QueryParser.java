/*
 * Holds a list of request-parameter filters and applies them to a Finder. addQuery turns a
 * parameter name with an optional three-letter operator prefix into a typed filter for the
 * matching entity property. parse later reads each filter's source parameter from the event,
 * converts it and adds it as a condition. String properties default to a contains match; other
 * types default to equality.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.searcher.Finder;

import java.util.ArrayList;

public class QueryParser extends ArrayList<SimpleQuery>{
	private static final long serialVersionUID = 2336449368267715413L;

	/**
	 * A null value skips a filter. An empty string skips every filter except a string one.
	 */
	public void parse(Finder finder, ReadEvent event) {
		for(SimpleQuery sq : this){
			String value = event.getString(sq.source);
			// For example, the parameter gt_age with value 30 adds the condition x.age>? bound to
			// the converted value.
			if(null != value && (!value.isEmpty() || sq instanceof StringQuery)){
				finder.and(sq.and, sq.to(value));
			}
		}
	}

	public void addQuery(EntityDescriptor entityDescriptor, String query) {
		String name, opt = null;
		if(query.startsWith("qe_")) {
			name = query.substring(3);
			opt = "=";
		}else if(query.startsWith("li_")){
			name = query.substring(3);
			opt = " like ";
		}else if(query.startsWith("lt_")) {
			name = query.substring(3);
			opt = "<";
		}else if(query.startsWith("le_")) {
			name = query.substring(3);
			opt = "<=";
		}else if(query.startsWith("gt_")) {
			name = query.substring(3);
			opt = ">";
		}else if(query.startsWith("ge_")) {
			name = query.substring(3);
			opt = ">=";
		}else if(query.startsWith("ll_")) {
			name = query.substring(3);
			opt = "ll";
		}else if(query.startsWith("rl_")) {
			name = query.substring(3);
			opt = "rl";
		}else if(query.startsWith("ne_")) {
			name = query.substring(3);
			opt = "<>";
		}else{
			name = query;
		}
		EntityPropertyAccessor epa = entityDescriptor.get(name);
		// A name the descriptor does not know is dropped without adding any filter.
		if(null == epa){
			return;
		}
		Class<?> type = epa.getType();
		if(type == String.class){
			// ll puts the wildcard on the left and rl on the right; with no prefix both sides are
			// wrapped, so name=ab becomes like %ab%, while li_ adds no wildcard.
			String s = "", e = "";
			if(null == opt) {
				opt = " like ";
				s = "%";
				e = "%";
			}else if("ll".equals(opt)){
				opt = " like ";
				s = "%";
			}else if("rl".equals(opt)){
				opt = " like ";
				e = "%";
			}
			add(new StringQuery(query, name, opt, s, e));
			return;
		}

		if(null == opt){
			opt = "=";
		}

		if (Persistable.class.isAssignableFrom(type)) {
			// Entity references are filtered by id, so owner=5 becomes x.owner.id=? bound to Long
			// 5.
			SimpleQuery lsq = new LongQuery(query, name + ".id", opt);
			add(lsq);
			return;
		}

		SimpleQuery sq = IntQuery.findQuery(type, query, name, opt);
		// A type the chain cannot match yields null and adds no filter.
		if(null != sq){
			add(sq);
		}
	}
}
