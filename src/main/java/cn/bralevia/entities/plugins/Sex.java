/*
 * Three constants, each carrying a fixed display description.
 */
package cn.bralevia.entities.plugins;

public enum Sex {

	Male("男性"), Female("女性"), Unknown("不限");

	/**
	 * 枚举构造方法，用于存储枚举的属性
	 * 
	 * @param desc
	 */
	Sex(String desc) {
		this.description =desc;
	}

	/**
	 * 由于枚举对象的实例创建完成，外界编码时无法修改枚举对象
	 */
	private final String description;

	/**
	 * Unknown matches any argument, even null, while other constants match only themselves, so
	 * Male.contains(Female) is false.
	 */
	public boolean contains(Sex sex) {
		if (this.equals(Unknown)) {
			return true;
		} else
			return this.equals(sex);
	}

	/**
	 * @return the desc
	 */
	public String getDescription() {
		return description;
	}

}
