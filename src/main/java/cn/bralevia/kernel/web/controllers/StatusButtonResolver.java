/*
 * Button tied to status values, with a named click function and its script body. status(int...)
 * wraps the values in a GridButtonStatus on the default property. registerClick sets both the
 * function name and the body.
 */
package cn.bralevia.kernel.web.controllers;

/**
 * 由状态控制的按钮。
 * 
 *
 */
public class StatusButtonResolver extends BaseButtonResolver{
	
	protected String functionBody;
	protected GridButtonStatus buttonStatus;
	
	public StatusButtonResolver registerClick(String name, String body){
		this.setFunctionName(name);
		this.functionBody = body;
		return this;
	}

	public GridButtonStatus getButtonStatus() {
		return buttonStatus;
	}

	/**
	 * 设置按钮的状态。
	 * @param buttonStatus
	 * @return 
	 */
	public StatusButtonResolver status(int...buttonStatus) {
		this.buttonStatus = new GridButtonStatus(buttonStatus);
		return this;
	}

	/**
	 * 设置按钮的状态。
	 * @param buttonStatus
	 * @return 
	 */
	public StatusButtonResolver status(GridButtonStatus buttonStatus) {
		this.buttonStatus = buttonStatus;
		return this;
	}
	
	public String getFunctionBody() {
		return functionBody;
	}
}
