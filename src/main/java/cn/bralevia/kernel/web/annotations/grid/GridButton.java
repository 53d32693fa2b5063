/*
 * Memberless annotation used as array elements by GridButtons, GridExtends, GridOptions and
 * GridStandardDefinition.
 */
package cn.bralevia.kernel.web.annotations.grid;

public @interface GridButton{

}
