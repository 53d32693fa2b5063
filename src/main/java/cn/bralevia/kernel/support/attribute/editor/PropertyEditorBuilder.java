/*
 * Declares an empty public class in the attribute editor package.
 */
package cn.bralevia.kernel.support.attribute.editor;

public class PropertyEditorBuilder{
}
