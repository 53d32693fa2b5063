/*
 * Filter whose init returns the AutoLoadFilter to use for an annotated element and entity.
 */
package cn.bralevia.kernel.filters;

import cn.bralevia.kernel.descriptors.EntityDescriptor;

import java.lang.reflect.AnnotatedElement;

public interface InitLoadFilter extends AutoLoadFilter{
	AutoLoadFilter init(AnnotatedElement ae, EntityDescriptor edes);
}
