package cn.bralevia;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.context.SecurityContext;

import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.security.LogonUser;

/**
 * Base of the tests of the hand-written pages: pages are reached through the links the browser
 * shows, and the data they work on is made through the services.
 */
public abstract class PageTestSupport extends WebTestSupport {
	/** The first group of the pattern in the text, or an error naming what is missing. */
	protected static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		if (!m.find()) {
			throw new AssertionError("no " + regex);
		}
		return m.group(1);
	}

	/**
	 * The href of the menu that starts with base, as the session sees it: the home page's links to
	 * its channels, then each channel's menu tree.
	 */
	protected String menu(String home, String base, MockHttpSession session) throws Exception {
		Matcher channels = Pattern.compile("<li[^>]*><a href='([^']+)' title=").matcher(body(get(home), session));
		while (channels.find()) {
			Matcher m = Pattern.compile("href='(" + Pattern.quote(base) + "[^']*)'").matcher(body(get(channels.group(1)), session));
			if (m.find()) {
				return m.group(1);
			}
		}
		throw new AssertionError("no menu " + base + " under " + home);
	}

	/** The href of the system menu that starts with base. */
	protected String menu(String base, MockHttpSession session) throws Exception {
		return menu("/s", base, session);
	}

	/** The href of the module menu that starts with base, as the module's definition gives it. */
	protected String moduleMenu(String base) {
		for (IModuleInfo module : wac.getBean(ModuleManager.class).modules()) {
			for (ChannelInfo channel : module.getChannels()) {
				String href = menu(base, channel.getMenus());
				if (href != null) {
					return href;
				}
			}
		}
		throw new AssertionError("no module menu " + base);
	}

	private static String menu(String base, List<MenuInfo> menus) {
		for (MenuInfo menu : menus == null ? Collections.<MenuInfo>emptyList() : menus) {
			String href = menu.getHref().startsWith(base) ? menu.getHref() : menu(base, menu.getMenus());
			if (href != null) {
				return href;
			}
		}
		return null;
	}

	/** The menu id in a page URL such as /s/sys/account/!id/index.do. */
	protected static String mid(String href) {
		return find("/!(\\w+)/", href);
	}

	/** A new active account with that flag and password, made through the service. */
	protected AccountEntity account(FlagType flag, String pwd) throws Exception {
		AccountService service = wac.getBean(AccountService.class);
		AccountEntity a = new AccountEntity();
		String name = "t" + System.nanoTime();
		a.setLoginName(name);
		a.setName("N" + name);
		a.setStatus(1);
		a.setFlag(flag);
		a = service.save(a);
		service.resetPassword(a.getId(), pwd, pwd, false);
		return a;
	}

	/** The user logged in through the session. */
	protected static LogonUser user(MockHttpSession session) {
		return (LogonUser) ((SecurityContext) session.getAttribute("SPRING_SECURITY_CONTEXT")).getAuthentication().getPrincipal();
	}
}
