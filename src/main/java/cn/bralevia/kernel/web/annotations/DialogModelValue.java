/*
 * Name and value pair for a dialog model attribute, listed in WithDialog.models.
 */
package cn.bralevia.kernel.web.annotations;

public @interface DialogModelValue {
	String name();
	String value();
}
