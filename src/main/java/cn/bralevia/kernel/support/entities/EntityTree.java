/*
 * Self-typed persisted tree node contract: each node references a parent of its own type and
 * carries an xpath, a size, a name and a full name.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityTree<E extends EntityTree<E>> extends Persistable{

	public E getParent();

	public void setParent(E parent);

	public String getXpath();

	public int getSize();

	public String getName();

	public String getFullName();

	public void setXpath(String xpath);

	public void setSize(int size);

	public void setFullName(String fName);
}
