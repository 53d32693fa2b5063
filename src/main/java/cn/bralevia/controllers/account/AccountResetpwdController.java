/*
 * Serves the password reset dialog for an account and saves the new password. The get handler
 * loads the account and puts its names, plus the configured password pattern and its error text,
 * into the dialog model. The dialog then posts to updatePwd, which either takes a typed password
 * or has the service generate one. The resulting password goes back in the JSON reply.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.kernel.web.models.JsonResult;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 重设密码
 */
@Controller
@RequestMapping("s/sys/account")
public class AccountResetpwdController extends AbstractController{
	/**
	 * Password rule read from the property user.password.pattern and handed to the dialog view
	 * together with its message.
	 */
	@Value("${user.password.pattern}")
	private String pattern;
	@Value("${user.password.pattern.exception}")
	private String patternException;

	@Autowired
	private AccountService accountService;
	
	/**
	 * Values accepted for the ploy request parameter in updatePwd.
	 */
	private static final int PLOY_INPUT = 0;		//人工输入密码
	private static final int PLOY_RANDOM = 1;		//随机密码


	@RequestMapping(value = "!{mid}/resetpwd.do", method = {RequestMethod.POST, RequestMethod.GET})
	public ModelAndView get(HttpServletRequest request, @PathVariable("mid") String mid, Long id, String gridid){
		// The id and gridid values are put in the model so the dialog can post the save back for
		// the same account and grid.
		DialogModel model = new DialogModel(mid, request);
		model.addForm(id);
		model.addObject("id", id);
		model.addObject("gridid", gridid);
		AccountEntity account = accountService.get(id);
		model.addObject("name", account.getName());
		model.addObject("loginName", account.getLoginName());
		model.addObject("pattern", pattern);
		model.addObject("patternException", patternException);
		return model.execute("sys/account/account-resetpwd");
	}

	@ResponseBody
	@RequestMapping(value = "!{mid}/pwd!save.b", method = RequestMethod.POST)
	public final JsonResult updatePwd(
			HttpServletRequest request,
			@PathVariable("mid") String mid,
			Long id,
			int ploy,
			String pwd,
			String repwd,
			String email,
			String phone,
			Boolean enforce){
		try {
			// A missing enforce parameter arrives as null and counts as false, so it does not fail
			// on unboxing.
			boolean forcedChange = null != enforce && enforce;
			String sendPwd = "";
			switch(ploy) {
			case PLOY_INPUT:
				// The service checks pwd against repwd and returns the password that was set.
				sendPwd = accountService.resetPassword(id, pwd, repwd, forcedChange);
				break;
			case PLOY_RANDOM:
				sendPwd = accountService.randomPassword(id, forcedChange);
				break;
			// For example, ploy=2 reaches this branch, and the exception is turned into an error
			// reply by the catch below.
			default:
				throw new Exception("没有指定有效的密码生成策略！");
			}
			if(StringHelper.isNotEmpty(email)) {
				//TODO 给邮箱发送密码
			}
			if(StringHelper.isNotEmpty(phone)) {
				//TODO 给手机发送密码
			}
			return JsonResult.result(sendPwd);
		} catch (Throwable t) {
			return JsonResult.error(t);
		}
	}
}
