package cn.bralevia.kernel.web.controllers;

/**
 * Button of a dialog form: scripts run before the form is submitted and after its result returns.
 */
public class FormButtonResolver extends BaseButtonResolver{

	private String beforeOperate;
	private String afterOperate;

	/**
	 * 注册事件，key为表单所在对话框的id
	 * @param js
	 * @param key
	 */
	public void event(StringBuilder js, String key){
		// eventType must be set before this is called.
		eventType.parse(js, key, beforeOperate, name, refreshType, afterOperate);
	}

	public void setBeforeOperate(String beforeOperate) {
		this.beforeOperate = beforeOperate;
	}

	public void setAfterOperate(String afterOperate) {
		this.afterOperate = afterOperate;
	}
}
