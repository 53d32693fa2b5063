/*
 * At startup, finds every UserCenterAppender bean, builds one markup string with a div per
 * appender, and indexes the appenders by key. Both request handlers put that prebuilt markup into
 * the model, along with the configured password pattern and its exception message. Only get also
 * adds the logged-in user's label. The markup is built once and only read afterwards.
 */
package cn.bralevia.controllers.user.center;

import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "s/user")
public class UserInfoController extends AbstractController {

	/**
	 * Appenders by key, filled in afterPropertiesSet; if two appenders share a key, the map keeps
	 * the last one seen, but each still gets its own div.
	 */
	private final Map<String, UserCenterAppender> centers = new HashMap<String, UserCenterAppender>();

	/**
	 * Concatenated tab divs, shared by both handlers; it stays an empty string when no appender
	 * bean exists.
	 */
	private String tabInfo;

	@Value("${user.password.pattern}")
	private String pattern;

	@Value("${user.password.pattern.exception}")
	private String patternException;

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		StringBuilder sb = new StringBuilder();
		Map<String, UserCenterAppender> appenders = applicationContext.getBeansOfType(UserCenterAppender.class);
		if (null != appenders && !appenders.isEmpty()) {
			String baseurl = toUrl("/s/user/");
			for (UserCenterAppender uca : appenders.values()) {
				// For key profile the href ends in s/user/profile!info, which the info handler's
				// {key}!info mapping receives.
				sb.append("<div href='").append(baseurl).append(uca.getKey()).append("!info' title='").append(uca.getName());
				sb.append("'");
				if (StringHelper.isNotEmpty(uca.getIconCls())) {
					sb.append(" data-settings=\"iconClassname:'").append(uca.getIconCls()).append("'\"");
				}
				sb.append("></div>");
				centers.put(uca.getKey(), uca);
			}
		}
		tabInfo = sb.toString();
	}

	@RequestMapping("info/!{key}/index.do")
	public String get(Model model, @PathVariable("key") String key) {
		LogonUser account = this.getUser();
		// The label is the display name followed by the login name in parentheses, for example
		// Admin(admin).
		model.addAttribute("name", account.getDisplayName() + "(" + account.getUsername() + ")");
		model.addAttribute("userInfoTabs", tabInfo);
		model.addAttribute("pattern", pattern);
		model.addAttribute("patternException", patternException);
		return "user/user-info";
	}

	@RequestMapping("{key}!info")
	public String info(Model model, @PathVariable("key") String key) {
		model.addAttribute("userInfoTabs", tabInfo);
		model.addAttribute("pattern", pattern);
		model.addAttribute("patternException", patternException);
		return "user/user-info-append";
	}
}
