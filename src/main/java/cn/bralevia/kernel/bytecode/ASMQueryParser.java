/*
 * Callback target that a QueryConverter is handed: each method adds one piece of a query, such as
 * a condition, a null test, a joined property path, paging or ordering.
 */
package cn.bralevia.kernel.bytecode;

import cn.bralevia.kernel.query.Pageable;

public interface ASMQueryParser {

	/**
	 * 默认查询条件；<br/>
	 */
	void internalAnd(String alias, String field, String last, Object value);


	/**
	 * 判断一个值是否是null；
	 */
	void internalNull(String source, String property);

	/**
	 * 递归联合属性名;
	 */
	String internalJoin(String field, String alias, String last);

	/**
	 * Applies the paging settings from the given Pageable.
	 */
	void initernalPageable(Pageable pageable);

	/**
	 * 检测最后的属性是否存在；<br/>
	 * 如果存在则按照是否有记录返回true或者false;
	 * 如果不存在，则按照memberof来判断；
	 * 如果非集合类，都返回true;
	 */
	boolean internalChecked(String field, Object value, boolean is);

	/**
	 * Adds a sort on field, with order passed through as given.
	 */
	void internalOrder(String field, String order);
}
