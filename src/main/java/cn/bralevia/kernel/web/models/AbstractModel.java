/*
 * Base model for pages reached through a menu URL. resetUrl rebinds the inherited mid and url from
 * a menu ItemInfo, and definedUrl holds a separately set URL exposed through UrlRequest.
 */
package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.menus.UrlRequest;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractModel extends StandardModel implements UrlRequest {

	protected String definedUrl ;

	public AbstractModel(String mid, HttpServletRequest request) {
		super(mid, request);
	}
	
	@Override
	public void resetUrl(ItemInfo item) {
		this.mid=item.getId();
		this.url = item.getHref();
	}

	@Override
	public String getDefinedUrl() {
		return definedUrl;
	}

	public void setDefinedUrl(String definedUrl) {
		this.definedUrl = definedUrl;
	}
}
