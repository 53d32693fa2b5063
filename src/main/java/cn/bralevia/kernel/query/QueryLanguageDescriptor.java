/*
 * Builds query strings from three mutable buffers (from, where and order by) plus a map of named
 * parameter values. Callers add text through join, where, and, like, owner and creater, and add
 * sort keys through order. They then render the text with toCount or one of the toSelect variants,
 * and finally copy the collected values onto javax.persistence.Query objects with parseParameters.
 * Count and select share the same from and where text, so one parameter set fits both. The
 * generated select, field and order text assumes the entity alias x.
 */
package cn.bralevia.kernel.query;

import cn.bralevia.kernel.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Query;

public class QueryLanguageDescriptor {

	/**
	 * Alias prefix matching the literal "x." that the field helpers and order write.
	 */
	public static final String XP = "x.";
            
	private final StringBuilder orderBy;
	private final StringBuilder where;
	private final StringBuilder from;
	/**
	 * Keyed by the placeholder text after ':'; a repeated key overwrites the earlier value, so two
	 * conditions on one placeholder share the last value.
	 */
	private final Map<String, Object> parameters = new HashMap<String, Object>();

	/**
	 * Each condition helper appends text starting with " and " or " or ", so the initial where
	 * text must already hold a clause those can follow.
	 */
	public QueryLanguageDescriptor(String from, String where, String order) {
            this.from = new StringBuilder(from);
            this.where = new StringBuilder(where);
            this.orderBy = new StringBuilder(order);
	}

	public void where(String where) {
            this.where.append(where);
	}

	public void join(String from) {
            this.from.append(from);
	}

	/**
	 * The id goes into the text as a literal, not a parameter; null, zero or negative ids add
	 * nothing.
	 */
	public void owner(Long id) {
            if (null != id && id > 0L) {
                where.append(" and x.ownerId=").append(id);
            }
	}

	public void creater(Long id) {
            if (null != id && id > 0L) {
                where.append(" and x.createrId=").append(id);
            }
	}

	public void para(String key, Object val) {
            parameters.put(key, val);
	}

	/**
	 * Dots become underscores for the placeholder, e.g. ("x.owner.id", 5) gives " and x.owner.id =
	 * :x_owner_id" with x_owner_id bound to 5; a null value gives " is null" and binds nothing.
	 */
	public void and(String name, Object val) {
            where.append(" and ").append(name);
            if (null != val) {
                String pn = name.replace('.', '_');
                where.append(" = :").append(pn);
                parameters.put(pn, val);
            } else {
                where.append(" is null");
            }
	}

	/**
	 * The value is bound as given, so any wildcards must already be in val; null gives " is null".
	 */
	public void like(String name, String val) {
            String pn = name.replace('.', '_');

            where.append(" and ").append(name);
            if (null != val) {
                where.append(" like :").append(pn);
                parameters.put(pn, val);
            } else {
                where.append(" is null");
            }
	}

	public void and(String where) {
            this.where.append(" and ").append(where);
	}

	/**
	 * Recurses through the chain, so each later link sits inside the previous link's parentheses:
	 * two links give " and (n1 op1 :s1 or (n2 op2 :s2))" when the second has or set. An empty
	 * searchName falls back to the name, used verbatim without replacing dots.
	 */
	public void where(SearchParameter para) {
            if (null != para) {
                String n = para.getName(), s = para.getSearchName();
                if (StringHelper.isEmpty(s)) {
                    s = n;
                }

                if (para.isOr()) {
                    where.append(" or (");
                } else {
                    where.append(" and (");
                }

                where.append(n).append(' ').append(para.getOpt().getOperator())
                        .append(" :").append(s);
                parameters.put(s, para.getValue());

                where(para.getNext());
                where.append(')');
            }
	}

	/**
	 * Blank or non-path names are dropped. Any direction other than "desc" (any case) becomes asc,
	 * and successive calls join with commas, e.g. ("name","DESC") then ("id",null) gives "x.name
	 * desc,x.id asc".
	 */
	public void order(String sn, String on) {
            if (StringHelper.isEmpty(sn) || !isPropertyPath(sn)) {
                return;
            }

            if (orderBy.length() > 0) {
                orderBy.append(',');
            }

            orderBy.append("x.").append(sn).append("desc".equalsIgnoreCase(on) ? " desc" : " asc");
	}

	/**
	 * The split limit of -1 keeps empty segments from leading, trailing or doubled dots so they
	 * are rejected; each segment must be a Java identifier without ignorable characters.
	 */
	private static boolean isPropertyPath(String name) {
            for (String part : name.split("\\.", -1)) {
                if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                    return false;
                }
                for (int i = 1; i < part.length(); i++) {
                    char c = part.charAt(i);
                    if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                        return false;
                    }
                }
            }
            return true;
	}

	/**
	 * Leaves out order by, which does not change a count.
	 */
	public String toCount() {
            return new StringBuilder("select count(*) ").append(from).append(' ').append(where).toString();
	}

	/**
	 * The head must end with a space, since from is appended directly after it.
	 */
	private String _toSelect(StringBuilder select) {
            select.append(from).append(' ').append(where);
            if (orderBy.length() > 0) {
                select.append(" order by ").append(orderBy);
            }
            return select.toString();
	}

	public String toSelect() {
            return _toSelect(new StringBuilder("select x "));
	}

	/**
	 * f is written as given, without the x. prefix.
	 */
	public String toSelect(String f) {
            return _toSelect(new StringBuilder("select ").append(f).append(' '));
	}

	private StringBuilder appendField(StringBuilder select, String f) {
            return select.append("x.").append(f).append(' ');
	}
	
	private StringBuilder appendCommaField(StringBuilder select, String f) {
            return select.append(',').append("x.").append(f).append(' ');
	}

	private StringBuilder newSelect() {
            return new StringBuilder("select ");
	}
	
	/**
	 * Each field gets the x. prefix, e.g. ("a","b") gives "select x.a ,x.b " before the from text.
	 */
	public String toSelect(String f, String f2) {
            return _toSelect(appendCommaField(appendField(newSelect(), f), f2));
	}

	/**
	 * fs must hold at least one field, since fs[0] is read unconditionally.
	 */
	public String toSelect(String... fs) {
            StringBuilder sb = appendField(newSelect(), fs[0]);
            for(int i=1; i<fs.length; i++){
                appendCommaField(sb, fs[i]);
            }
            return _toSelect(sb);
	}
    
	/**
	 * Produces a constructor expression, e.g. "select new pkg.Dto(x.f ) ", so each result row is
	 * built as an instance of clazz.
	 */
	public String toSelect(Class<?> clazz, String f) {
            StringBuilder sb = newSelect().append("new ").append(clazz.getName()).append('(');
            appendField(sb, f);
            return _toSelect(sb.append(") "));
	}

	public String toSelect(Class<?> clazz, String f, String f2) {
            StringBuilder sb = newSelect().append("new ").append(clazz.getName()).append('(');
            appendField(sb, f);
            appendCommaField(sb, f2);
            return _toSelect(sb.append(") "));
	}

	public String toSelect(Class<?> clazz, String f, String f2, String f3) {
            StringBuilder sb = newSelect().append("new ").append(clazz.getName()).append('(');
            appendField(sb, f);
            appendCommaField(sb, f2);
            appendCommaField(sb, f3);
            return _toSelect(sb.append(") "));
	}

	public void parseParameters(Query query) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                query.setParameter(entry.getKey(), entry.getValue());
            }
	}

	/**
	 * Binds every collected value to both queries, e.g. a toSelect query and its toCount query.
	 */
	public void parseParameters(Query query1, Query query2) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                query1.setParameter(entry.getKey(), entry.getValue());
                query2.setParameter(entry.getKey(), entry.getValue());
            }
	}
}
