/*
 * Marker contract that extends Persistable and declares no methods of its own.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityAuditable extends Persistable{

}
