/*
 * Empty interface with no methods and no supertype.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityOwner {

	
}
