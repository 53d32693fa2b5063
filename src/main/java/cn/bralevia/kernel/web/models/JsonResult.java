/*
 * Wraps a response for JSON output as an error code, a message and optional data. The factories
 * choose the code: the exception or message variants give ERROR, an exception with data gives
 * ERROR2, data alone gives SUCCESS, and data with a message gives PROMPT. result() returns the
 * shared NULL instance.
 */
package cn.bralevia.kernel.web.models;

import java.io.Serializable;

public final class JsonResult implements Serializable{
	
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int LOGOUT = 2;
	public static final int ERROR2 = 3;
	public static final int PROMPT = 10;
	/**
	 * Built by the no-argument constructor, so its code is 0 (SUCCESS) and its msg and data are
	 * null.
	 */
	public static final JsonResult NULL = new JsonResult();
	private static final long serialVersionUID = 8388317500364381688L;

	private int error;
	private String msg;
	private Object data;
	
	public static JsonResult error(Throwable ex){
		return new JsonResult(ERROR, ex.getMessage(), null);
	}
	
	/**
	 * Produces the same code and message as error(Throwable).
	 */
	public static JsonResult logonError(Throwable ex){
		return new JsonResult(ERROR, ex.getMessage(), null);
	}
	
	public static JsonResult error(Throwable ex, Object data){
		return new JsonResult(ERROR2, ex.getMessage(), data);
	}
	
	public static JsonResult error(String msg){
		return new JsonResult(ERROR, msg, null);
	}
	
	public static JsonResult result(int error){
		// The message is an empty string rather than null.
		return new JsonResult(error, "", null);
	}
	
	public static JsonResult result(Throwable ex){
		return new JsonResult(ERROR, ex.getMessage(), null);
	}
	
	public static JsonResult result(){
		return NULL;
	}
	
	public static JsonResult result(Object data){
		return new JsonResult(SUCCESS, "", data);
	}
	
	public static JsonResult result(int error, String msg){
		return new JsonResult(error, msg, null);
	}
	
	public static JsonResult result(Object data, String msg){
		return new JsonResult(PROMPT, msg, data);
	}
	
	private JsonResult(){
	}
	public JsonResult(int error, String msg, Object data) {
		this.error = error;
		this.msg = msg;
		this.data = data;
	}

	public int getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}

	public Object getData() {
		return data;
	}
}
