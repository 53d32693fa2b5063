/*
 * Base query converter: query only delegates to init, which adds no conditions here.
 */
package cn.bralevia.kernel.bytecode;

/**
 * 模拟查询条件处理器；
 *
 *
 */
public class QueryConverter {
	
	public void query(ASMQueryParser finder, Object condition){
		init(finder, condition);
	}

	public void init(ASMQueryParser finder, Object condition) {
		//do nothing.
	}
	
}
