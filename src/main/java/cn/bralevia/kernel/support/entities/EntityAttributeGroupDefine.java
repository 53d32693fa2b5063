/*
 * Contract for a persisted, named group whose items list holds attribute definitions of type T.
 */
package cn.bralevia.kernel.support.entities;

import java.util.List;

public interface EntityAttributeGroupDefine<T extends EntityAttributeDefine> extends Persistable{

	public String getName();
	
	public void setName(String name);
	
	public List<T> getItems();
	
	public void setItems(List<T> items);

}
