/*
 * Deletable entity contract that also requires a name getter.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityRecyclable extends EntityDeletable{
	
	public String getName();
}
