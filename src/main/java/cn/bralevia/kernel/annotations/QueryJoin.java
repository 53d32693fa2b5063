package cn.bralevia.kernel.annotations;

/**
 * 仅QueryExpression一同使用
 *
 */
public @interface QueryJoin {
	/**
	 * 实体连接属性（在子属性里面填写）
	 * 示例：(A(父类).pA(A的属性）=B(子类).pA)，这里填写子类的属性pA
	 * @return
	 */
	String value();
	
	/**
	 * JoinColumn的表关联形式，返回出来的对象将会是用一个结果，然后展开来，这里填写属性列表（按照一定格式写的哦）
	 * 填写如：{A, B, C}
	 * @return
	 */
	String alias() default "";
}
