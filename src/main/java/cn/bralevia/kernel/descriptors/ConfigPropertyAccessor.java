/*
 * Marker for properties of a config class; it declares nothing beyond UIPropertyAccessor.
 */
package cn.bralevia.kernel.descriptors;

public interface ConfigPropertyAccessor extends UIPropertyAccessor {

}
