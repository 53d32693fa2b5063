/*
 * Builds the JavaScript for a button's click handler by appending text to a StringBuilder the
 * caller supplies, with one strategy for each constant. DIALOG loads the link target into the
 * dialog loader element. FORM, POST and GET call __form, __post and __get on the clicked element,
 * passing a result callback only when the refresh type is FINISH. NONE, LOAD and JUMP keep the
 * empty base method and append nothing. Each non-empty snippet ends with "return false;", so the
 * handler stops the element's default action.
 */
package cn.bralevia.kernel.web;

public enum ButtonEventType {
	NONE, DIALOG() {
		@Override
		public void parse(StringBuilder js, String beforeOperate, String name, ButtonRefreshType refresh, String afterOperate) {
			js.append("jQuery('#div-kernel-dialog-loader').load(__toUrl(this.href));return false;");
		}
	},
	FORM() {
		@Override
		public void parse(StringBuilder js, String key, String beforeOperate, String name, ButtonRefreshType refresh, String afterOperate) {
			// FORM wraps beforeOperate in an anonymous function passed as an argument, so it runs
			// at submit time; a null beforeOperate leaves that function empty.
			js.append("jQuery(this).__form('").append(key).append("','").append(name).append("', function(){");// beforesubmit function
			if(null != beforeOperate) {
				js.append(beforeOperate);
			}
			js.append('}');
			if(refresh == ButtonRefreshType.FINISH) {
				// The callback's __resultData parameter lets the afterOperate code read what the
				// request returned.
				js.append(", function(__resultData){").append(afterOperate).append('}');
			}
			js.append(");return false;");
		}
	},
	POST() {
		@Override
		public void parse(StringBuilder js, String beforeOperate, String name, ButtonRefreshType refresh, String afterOperate) {
			// POST and GET run beforeOperate inline, before the request call, so that code can
			// prepare the __data variable POST sends.
			if(null != beforeOperate) {
				js.append(beforeOperate);
			}
			js.append("jQuery(this).__post('").append(name).append("', __data");
			if(refresh == ButtonRefreshType.FINISH) {
				js.append(", function(__resultData){").append(afterOperate).append('}');
			}
			js.append(");return false;");
		}
	},
	GET() {
		@Override
		public void parse(StringBuilder js, String beforeOperate, String name, ButtonRefreshType refresh, String afterOperate) {
			if(null != beforeOperate) {
				js.append(beforeOperate);
			}
			js.append("jQuery(this).__get('").append(name).append('\'');
			if(refresh == ButtonRefreshType.FINISH) {
				js.append(", function(__resultData){").append(afterOperate).append('}');
			}
			js.append(");return false;");
		}
	},
	LOAD, JUMP;
	/**
	 * This no-op base lets constants without a body emit no script.
	 */
	public void parse(StringBuilder js, String beforeOperate, String name, ButtonRefreshType refresh, String afterOperate) {
	}

	/**
	 * This overload drops key and delegates to the five-argument form, and only FORM overrides it.
	 * FORM emits script only through this overload: calling the five-argument form on FORM appends
	 * nothing.
	 */
	public void parse(StringBuilder js, String key, String beforeOperate, String name, ButtonRefreshType refresh, String afterOperate) {
		parse(js, beforeOperate, name, refresh, afterOperate);
	}
}
