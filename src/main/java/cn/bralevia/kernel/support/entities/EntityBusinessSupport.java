/*
 * Empty marker interface that declares no methods and extends no other type.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityBusinessSupport{

}
