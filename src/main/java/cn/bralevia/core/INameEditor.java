/*
 * Editor input exposing only a name value.
 */
package cn.bralevia.core;

public interface INameEditor {
	
	String getName();
}
