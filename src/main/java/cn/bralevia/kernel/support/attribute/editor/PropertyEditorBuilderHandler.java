/*
 * Declares an empty public interface with no methods in this package.
 */
package cn.bralevia.kernel.support.attribute.editor;

public interface PropertyEditorBuilderHandler {
}
