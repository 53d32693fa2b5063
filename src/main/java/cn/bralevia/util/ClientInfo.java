package cn.bralevia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Operating system and browser read from a User-Agent string. A part that cannot be recognised
 * reads "未知" with an empty version.
 */
public class ClientInfo {

	private static final String UNKNOWN = "未知";

	/**
	 * Name and pattern, checked in order; group 1 is the version. iOS and Android come before
	 * Mac OS X and Linux, whose tokens their agents also carry.
	 */
	private static final Object[][] SYSTEMS = {
		{"Windows", Pattern.compile("Windows NT ([\\d.]+)")},
		{"iOS", Pattern.compile("(?:iPhone|CPU) OS ([\\d_]+)")},
		{"Android", Pattern.compile("Android ([\\d.]+)")},
		{"Mac OS X", Pattern.compile("Mac OS X ?([\\d_.]*)")},
		{"Linux", Pattern.compile("Linux()")}
	};

	/**
	 * Edge and Opera carry "Chrome/" and Chrome carries "Safari/", so they are checked first.
	 */
	private static final Object[][] BROWSERS = {
		{"Edge", Pattern.compile("Edge?/([\\d.]+)")},
		{"Opera", Pattern.compile("OPR/([\\d.]+)")},
		{"Firefox", Pattern.compile("Firefox/([\\d.]+)")},
		{"Chrome", Pattern.compile("Chrome/([\\d.]+)")},
		{"Safari", Pattern.compile("Version/([\\d.]+).*Safari/")},
		{"IE", Pattern.compile("MSIE ([\\d.]+)")},
		{"IE", Pattern.compile("Trident/.*rv:([\\d.]+)")}
	};

	private String osName = UNKNOWN;
	private String osVer = "";
	private String explorerName = UNKNOWN;
	private String explorerVer = "";

	public ClientInfo(String userAgent){
		if(null == userAgent){
			return;
		}
		String[] os = __match(SYSTEMS, userAgent);
		if(null != os){
			osName = os[0];
			osVer = os[1].replace('_', '.');
		}
		String[] explorer = __match(BROWSERS, userAgent);
		if(null != explorer){
			explorerName = explorer[0];
			explorerVer = explorer[1];
		}
	}

	private static String[] __match(Object[][] table, String userAgent){
		for(Object[] row : table){
			Matcher m = ((Pattern)row[1]).matcher(userAgent);
			if(m.find()){
				return new String[]{(String)row[0], m.group(1)};
			}
		}
		return null;
	}

	public String getOSName() {
		return osName;
	}

	public String getOSVer() {
		return osVer;
	}

	public String getExplorerName() {
		return explorerName;
	}

	public String getExplorerVer() {
		return explorerVer;
	}
}
