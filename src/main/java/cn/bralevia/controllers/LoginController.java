/*
 * Serves the login page and its error variants, and redirects users who are already signed in. At
 * startup, afterPropertiesSet copies the branding text and the optional layout from the module
 * manager's login info into fields. Every page handler then routes through _attributes. That
 * helper adds those fields plus the RSA modulus and exponent to the model, so the login page
 * always receives the key parts along with the branding. The error, timeout and expired handlers
 * differ only in which ERRORS message they add first.
 */
package cn.bralevia.controllers;

import cn.bralevia.kernel.menus.ILoginInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.security.AuthenticatedUserDetails;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.util.RSAManager;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/** 登录控制器 */
@Controller
@RequestMapping("/s/login")
public class LoginController extends AuthenticatedUserDetails implements InitializingBean {
	@Autowired
	private ModuleManager moduleManager;

	/** 错误编码 */
	static final String[] ERRORS = { "用户名、密码或验证码有误！", "本账户已经在其它地方登录！", "登录超时" };

	/** 默认的主界面 */
	private static final String DEFAULT_LOGIN_LAYOUT = "login/layout-login.vm";

	/** 默认的登录页面 */
	private static final String DEFAULT_INDEX = "login/login";

	/**
	 * Starts at the default layout and is replaced only when the login info supplies a non-empty
	 * layout.
	 */
	private String layout = DEFAULT_LOGIN_LAYOUT;
	private String index = DEFAULT_INDEX;
	private String title;
	private String name;
	private String foot;
	private String logo;

	@Override
	public void afterPropertiesSet() throws Exception {
		// Runs once after injection, so a change to the login info later is not picked up. Title,
		// name, foot and logo are copied as given, even when null; only the layout has a fallback.
		ILoginInfo li = this.moduleManager.loginInfo();

		this.title = li.getTitle();
		this.name = li.getName();
		this.foot = li.getFoot();
		this.logo = li.getLogo();

		final String ll = li.getLayout();
		if (StringHelper.isNotEmpty(ll)) {
			this.layout = ll;
		}
	}

	/**
	 * Shared by every view handler. It puts the branding and the RSA public-key parts into the
	 * model and returns the login view name, so each page carries the same attributes.
	 */
	private String _attributes(Model model) {
		model.addAttribute("layout", this.layout);
		model.addAttribute("title", this.title);
		model.addAttribute("name", this.name);
		model.addAttribute("foot", this.foot);
		model.addAttribute("logo", this.logo);

		model.addAttribute("modulus", RSAManager.rsaManager.getModulus());
		model.addAttribute("exponent", RSAManager.rsaManager.getExponent());
		return this.index;
	}

	@RequestMapping(value = "error", method = RequestMethod.GET)
	public String loginError(Model model, Integer t) {
		// Out-of-range or missing codes fall back to the first message. For example, t=5 or t=null
		// selects index 0, while t=1 selects the already-logged-in-elsewhere message.
		int i = null != t && t >= 0 && t < ERRORS.length ? t : 0;
		model.addAttribute("error", ERRORS[i]);
		return this._attributes(model);
	}

	@RequestMapping(value = "timeout", method = {RequestMethod.GET, RequestMethod.POST})
	public String loginTimeout(Model model) {
		model.addAttribute("error", ERRORS[2]);
		return this._attributes(model);
	}

	@RequestMapping(value = "expired", method = RequestMethod.GET)
	public String loginExpired(Model model) {
		model.addAttribute("error", ERRORS[1]);
		return this._attributes(model);
	}

	/** 显示 */
	@RequestMapping(method = RequestMethod.GET)
	public String login(Model model) {
		// A signed-in user is redirected instead of shown the form. The target is the module
		// endpoint when allowAccess() holds, and the default endpoint otherwise.
		LogonUser user = this.getUser();

		if (null != user) {
			if (user.allowAccess()) {
				return "redirect:" + this.moduleManager.getEndpoint();
			}
			return "redirect:" + this.moduleManager.getDefaultEndpoint();
		}
		return this._attributes(model);
	}
}
