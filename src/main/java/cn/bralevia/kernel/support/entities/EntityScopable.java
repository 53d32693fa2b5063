/*
 * Contract exposing a boxed, nullable creator id and a primitive owner id.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityScopable {
	
	/***
	 * 获取创建者的id
	 * @return
	 */
	public Long getCreatorId();
	
	/***
	 * 多用户中都有业务之分，用用户的ID就可划分开来
	 * @return
	 */
	public long getOwnerId();
	

}
