/*
 * Contract for a persisted attribute definition holding a name, an integer type code and a string
 * value.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityAttributeDefine extends Persistable{

	public String getName();
	
	public void setName(String name);
	
	public int getType();
	
	public void setType(int type);

	public String getValue();
	
	public void setValue(String value);
	
}
