package cn.bralevia.kernel.annotations;

/**
 * 读写模式，对应Operate事件的行为；<br>
 * 如果是实体属性，xxx操作时，不往数据库插入该属性值；
 * 反之，那么更新xxx前就不能对该属性复制；
 *
 */
public enum WriteModel {
	/**
	 * 不参与评估；
	 */
	NONE,
	/**
	 * 任何时候都可以写；
	 */
	WRITABLE,
	/**
	 * 仅添加时写；
	 */
	INSERTONLY,
	/**
	 * 仅更新时写；
	 */
	UPDATEONLY;
}
