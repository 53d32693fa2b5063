/*
 * Renders a few system pages as HTML fragments built in Java and passed to templates. The FAQ
 * handler formats the question/answer list for a key as numbered table rows. The server handler
 * lists active servers with an icon per type and their host and hardware details, but only for
 * super users. Icon URLs are resolved once in afterPropertiesSet and reused on each request. The
 * timeline handlers only pick a view, and the image dialog also passes the image source along.
 */
package cn.bralevia.controllers;

import cn.bralevia.core.plugins.FaqService;
import cn.bralevia.core.plugins.ServerService;
import cn.bralevia.entities.ServerEntity;
import cn.bralevia.entities.plugins.FaqEntity;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.util.ServerUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/** 特定的嵌入式 */
@Controller
@RequestMapping("s/sys")
public class PartEmbedController extends AbstractController {

	@Autowired
	private ServerService serverService;

	@Autowired
	private FaqService faqService;

	/**
	 * Resolved through toUrl during afterPropertiesSet, so the server page reuses these URLs on
	 * every request.
	 */
	private String imgWeb;
	private String imgApplication;
	private String imgConnector;
	private String imgMQ;
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// The inherited setup runs before the toUrl calls here.
		super.afterPropertiesSet();
		
		this.imgWeb = this.toUrl("/res/images/web-server.png");
		this.imgApplication = this.toUrl("/res/images/server.png");
		this.imgConnector = this.toUrl("/res/images/connecter.png");
		this.imgMQ = this.toUrl("/res/images/server.png");
	}

	@RequestMapping("{key}!faq")
	public String faq(Model model, @PathVariable("key") String key) {
		// The FAQs depend on both the key and the current user. Each question and answer is
		// appended directly into the HTML string.
		final List<FaqEntity> faqs = this.faqService.faqs(key, this.getUser());

		StringBuffer sb = new StringBuffer();
		// Pre-incremented inside the loop, so the first row is numbered "1." and the numbering
		// follows list order.
		int i = 0;
		for (FaqEntity entity : faqs) {
			sb.append("<tr><td style='padding-top:10px;'><font style='line-height:150%;font-weight:bold;'>").append(++i).append('.').append(entity.getQuestion())
					.append("</font></td></tr><tr><td style='padding-bottom:10px;'><font style='line-height:150%;'>").append(entity.getAnswer()).append("</font></td></tr>");
		}
		model.addAttribute("content", sb);

		return "sys/sys-faq";
	}

	@RequestMapping("server")
	public String server(Model model) {
		// Only super users get the servers attribute; everyone else gets the same view without it.
		LogonUser user = this.getUser();
		String _title = "<font style='display:inline-block;width:80px;'>";
		if (user.isSuper()) {
			StringBuilder servers = new StringBuilder();
			
			for (ServerEntity se : this.serverService.activities()) {
				servers.append("<tr><td style='width:65px;height:65px;'><img src='");
				// Types 0 to 3 choose the icon and tooltip. Types 1 and 3 share the same image,
				// and any other type falls back to the web-server icon, the same as type 0.
				switch(se.getType()){
				case 0:
					servers.append(this.imgWeb).append("' title='web服务器");
					break;
				case 1:
					servers.append(this.imgApplication).append("' title='应用服务器");
					break;
				case 2:
					servers.append(this.imgConnector).append("' title='连接服务器");
					break;
				case 3:
					servers.append(this.imgMQ).append("' title='消息队列服务器");
					break;
				default:
					servers.append(this.imgWeb).append("' title='web服务器");
					break;
				}
				// _title wraps each label in a fixed 80px inline block so the values line up in a
				// column.
				servers.append("'/></td><td style='padding:10px 0 0 10px;line-height:180%;' valign='top'><div>").append(_title).append("IP</font>： ").append(se.getIps());
				// Start and refresh times are formatted through StringHelper.datetime2String; the
				// other values are appended as returned.
				servers.append("</div><div>").append(_title).append("启动时间</font>： ").append(StringHelper.datetime2String(se.getStartAt()));
				servers.append("</div><div>").append(_title).append("更新时间</font>： ").append(StringHelper.datetime2String(se.getRefreshAt()));
				servers.append("</div><div>").append(_title).append("操作系统</font>： ").append(se.getOsInfo());
				servers.append("</div><div>").append(_title).append("JVM</font>： ").append(se.getJvmInfo());
				servers.append("</div><div>").append(_title).append("服务器</font>： ").append(se.getServerInfo());
				
				servers.append("</div><br/><div>硬件信息</div><div>").append(_title).append("CPU</font>： ").append(se.getCpuInfo());
				servers.append("</div><div>").append(_title).append("内存</font>： ").append(se.getMemoryInfo());
				servers.append("</div><div>").append(_title).append("硬盘</font>： ").append(se.getHardDiskInfo());
				servers.append("</div><div>").append(_title).append("其它硬件信息</font>： ").append(se.getOtherHardwareInfo());
				servers.append("</div></td></tr>");
				
				String server = ServerUtil.getServerId();
				System.out.println("-->"+server);
				System.out.println("-->" + ServerUtil.isJetty());
			}
			model.addAttribute("servers", servers);
		}

		return "/sys/sys-server";
	}

	@RequestMapping("timeline")
	public String timeline(Model model) {
		return "sys/timeline";
	}

	@RequestMapping(value = "timeline_img_dlg", method = { RequestMethod.GET, RequestMethod.POST })
	public ModelAndView timeline_img_dlg(HttpServletRequest request, String src) {
		DialogModel model = new DialogModel(request);
		model.addObject("src", src);
		return model.execute("sys/timeline_img_dlg");
	}
}
