package cn.bralevia.kernel.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Client details read from a request.
 */
public final class RequestHelper {

	private RequestHelper(){}

	/**
	 * The User-Agent header, or null when the client sent none.
	 */
	public static String getAgent(HttpServletRequest request){
		return request.getHeader("User-Agent");
	}

	/**
	 * The first address of X-Forwarded-For when a proxy set it, otherwise the remote address.
	 */
	public static String getIpAddress(HttpServletRequest request){
		String ip = request.getHeader("X-Forwarded-For");
		if(StringHelper.isNotEmpty(ip)){
			int comma = ip.indexOf(',');
			return (comma < 0 ? ip : ip.substring(0, comma)).trim();
		}
		return request.getRemoteAddr();
	}
}
