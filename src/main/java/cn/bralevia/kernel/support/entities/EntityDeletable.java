/*
 * Contract for persisted entities that carry a boolean deleted flag with a getter and setter.
 */
package cn.bralevia.kernel.support.entities;

/**
 * 数据并未真正删除，仅标记删除状态。
 * 
 *
 */
public interface EntityDeletable extends Persistable{

	public boolean isDeleted();

	public void setDeleted(boolean deleted);
}
