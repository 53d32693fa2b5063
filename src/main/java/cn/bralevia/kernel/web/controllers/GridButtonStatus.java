/*
 * Pairs a property name, "statusValue" by default, with the status values a grid button is tied
 * to; ckeckStatus is true only when at least one value was given.
 */
package cn.bralevia.kernel.web.controllers;

/**
 * gridbutton的状态
 */
public class GridButtonStatus {

	private final String property;
	private final int[] status;
	public GridButtonStatus(int ...status){
		this("statusValue", status);
	}
	public GridButtonStatus(String property, int...status){
		this.property = property;
		this.status = status;
	}
	
	public boolean ckeckStatus(){
		return null != status && status.length > 0;
	}

	public int[] getStatus() {
		return status;
	}
	public String getProperty() {
		return property;
	}
}
