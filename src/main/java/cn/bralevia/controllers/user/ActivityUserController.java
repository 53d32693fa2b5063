/*
 * Shows the currently logged-in sessions as an HTML table and lets a session be forced out. Both
 * handlers get the login records from LoginRecordService.activities() and render them through
 * _activityUser, so the logout response carries the refreshed table. Logging out looks up the
 * stored session id for a login record, invalidates that HttpSession through BnSessionContext,
 * then calls logout on the record.
 */
package cn.bralevia.controllers.user;

import cn.bralevia.core.info.BnSessionContext;
import cn.bralevia.core.plugins.LoginRecordService;
import cn.bralevia.entities.plugins.LoginEntity;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.JsonResult;
import cn.bralevia.util.ClientInfo;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 活动用户
 *
 */
@Controller
public class ActivityUserController extends AbstractController {

	@Autowired
	private LoginRecordService loginRecordService;

	@RequestMapping("s/sys/activity/users")
	public String get(Model model) {
		// The table markup is built on the server and placed in the model as one string under
		// users.
		model.addAttribute("users", _activityUser(loginRecordService.activities()));
		return "user/user-activity";
	}
	
	/**
	 * Builds the table as raw HTML: a fixed header row, then one row per login record with a
	 * 1-based sequence number, so the third record in the list shows 3. An empty list yields only
	 * the header row.
	 */
	private String _activityUser(List<LoginEntity> user_list) {
		StringBuilder users = new StringBuilder();
		users.append("<tr><th style='text-align:center; border-color:#000; width:50px;'>序号</th>");
		users.append("<th style='text-align:center; border-color:#000; width:100px;'>登录名</th>");
		users.append("<th style='text-align:center; border-color:#000; width:150px;'>用户名</th>");
		users.append("<th style='text-align:center; border-color:#000; width:80px;'>ip</th>");
		users.append("<th style='text-align:center; border-color:#000; width:150px;'>登录时间</th>");
		users.append("<th style='text-align:center; border-color:#000; width:120px;'>操作系统</th>");
		users.append("<th style='text-align:center; border-color:#000; width:200px;'>浏览器/版本</th>");
		users.append("<th style='text-align:center; border-color:#000; width:50px;'>操作</th></tr>");

		for(int i=0; i<user_list.size(); i++){
			LoginEntity entity = user_list.get(i);
		    // Parses the login's stored additional info to obtain operating system and browser
		    // names and versions for the last two data columns.
		    ClientInfo clientInfo = new ClientInfo(entity.getAdditionalInfo());
			//下线链接
		    String url = "<a class='cls_logout' href='" + toUrl("/s/sys/activity/users/logout") + "?id=" + entity.getId() + "'>下线</a>";
		    users.append("<tr><td>").append(i + 1).append("</td><td>").append(entity.getLoginName());
		    users.append("</td><td>").append(entity.getUserName()).append("</td><td>").append(entity.getLoginIp());
		    users.append("</td><td>").append(StringHelper.datetime2String(entity.getLoginAt()));
		    users.append("</td><td>").append(clientInfo.getOSName() + "/" + clientInfo.getOSVer());
		    users.append("</td><td>").append(clientInfo.getExplorerName() + "/" + clientInfo.getExplorerVer());
		    users.append("</td><td>").append(url).append("</td></tr>");
		}
		return users.toString();
	}

	/**
	 * 强制用户登出
	 * @param request
	 * @param id
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "s/sys/activity/users/logout", method = {RequestMethod.GET, RequestMethod.POST})
	public final JsonResult logout(HttpServletRequest request, Long id) {
		String session_id = loginRecordService.getSessionId(id);
		// With no session id stored for the record, nothing is invalidated or updated and the
		// current table is simply returned.
		if(StringHelper.isNotEmpty(session_id)) {//强制用户登出!
			 BnSessionContext bnsc = BnSessionContext.getInstance();
			 HttpSession session = bnsc.getSession(session_id);
			 // The session is invalidated before the record is updated, so the user is cut off
			 // first and only then is the login record marked through logout(id).
			 session.invalidate();
			 loginRecordService.logout(id);
		}
		// The table is rebuilt after the logout, so the client receives the list as it stands now.
		return JsonResult.result(_activityUser(loginRecordService.activities()));
	}
}
