/*
 * Contract for persisted entities that carry an integer ordinal with a getter and setter.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityMovable extends Persistable{

	public int getOrdinal();

	public void setOrdinal(int ordinal);
}
