/*
 * Contract for a persisted attribute value: a string value linked to an attribute id, an owner id
 * and an attribute group id.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityAttribute extends Persistable{

	public Long getAttributeId();

	public void setAttributeId(Long attributeId);

	public Long getOwnerId();

	public void setOwnerId(Long obj);

	public Long getAttributeGroupId();
	
	public void setAttributeGroupId(Long id);

	public String getValue();

	public void setValue(String value);
}
