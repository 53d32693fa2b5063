/*
 * Combines the tree node contract with the ordinal contract and adds nothing else.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityTreeMovable<E extends EntityTreeMovable<E>> extends EntityTree<E>, EntityMovable{

	
}
