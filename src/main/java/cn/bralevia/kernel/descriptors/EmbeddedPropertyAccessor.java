/*
 * Marker for an entity property whose field carries @Embedded; it adds no members.
 */
package cn.bralevia.kernel.descriptors;

public interface EmbeddedPropertyAccessor extends EntityPropertyAccessor{

}
