/*
 * Serves the change-password page, either as a dialog or as a full form, and accepts its
 * submission. The page receives the password pattern and its error text from configuration, plus
 * the RSA modulus and exponent from RSAManager. The submitted old, new and confirmation passwords
 * arrive encrypted and are decrypted with the same manager before being passed to
 * AccountService.modify.
 */
package cn.bralevia.controllers.user;

import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.kernel.web.models.FormModel;
import cn.bralevia.kernel.web.models.JsonResult;
import cn.bralevia.kernel.web.models.StandardModel;
import cn.bralevia.util.RSAManager;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/s/user/change")
public class ChangePasswordController extends AbstractController{
	
	private AccountService accountService;
	
	@Value("${user.password.pattern}")
    private String pattern;
	
	@Value("${user.password.pattern.exception}")
	private String patternException;
	
	/**
	 * Absolute URL of the submit endpoint, filled once in afterPropertiesSet and used as the form
	 * button target.
	 */
	private String sumbitUrl;

	@Autowired
	public ChangePasswordController(AccountService accountService) {
		this.accountService = accountService;
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        // Computed only after super.afterPropertiesSet has completed rather than in the
        // constructor, so toUrl runs once the base controller is initialised.
        sumbitUrl = toUrl("/s/user/change/submit.b");
    }
	
	@RequestMapping(value = "pwd.b", method = {RequestMethod.POST, RequestMethod.GET})
	public final ModelAndView get(final HttpServletRequest request) {
		StandardModel mv;
		// t=d selects the dialog layout; any other or missing value renders the standalone form
		// with a submit button.
		if("d".equals(request.getParameter("t"))) {
			DialogModel di = new DialogModel("pwd-editor", request);
			di.setMaster("layout-dialog-simple.vm");
			di.setTitle("修改密码");
			di.addObject("isDialog", true);
			
			mv = di;
		} else {
			FormModel fm = new FormModel(null, request);
			fm.setMaster("frame-form.vm");
			fm.button("提交", sumbitUrl);
			
			mv = fm;
		}
		return _execute(mv);
	}
	
	/**
	 * Adds the values both layouts share and renders the change-pwd view inside whichever master
	 * was chosen.
	 */
	private StandardModel _execute(StandardModel model) {
		model.addObject("name", getUser().getDisplayName());
		model.addObject("pattern", pattern);
		model.addObject("patternException", patternException);
		model.addObject("modulus", RSAManager.rsaManager.getModulus());
		model.addObject("exponent", RSAManager.rsaManager.getExponent());
		return model.execute("change-pwd");
	}
	
	 @ResponseBody
	 @RequestMapping(value = "submit.b", method = RequestMethod.POST)
	 public JsonResult save(String oldPwd, String newPwd, String cfPwd){
		 try{
			 LogonUser user = getUser();
			 if (null == user) {
				 throw new Exception("当前用户没有登录,无法修改密码!");
			 }
			 // Each field is decrypted with the RSA key whose modulus and exponent the page was
			 // given in _execute.
			 oldPwd = RSAManager.rsaManager.decryptJSString(oldPwd);
			 newPwd = RSAManager.rsaManager.decryptJSString(newPwd);
			 cfPwd = RSAManager.rsaManager.decryptJSString(cfPwd);
			 accountService.modify(user.getId(), oldPwd, newPwd, cfPwd);
			 // Reached only when modify returned without throwing, so the logged-on user is
			 // updated only after a successful change.
			 user.changePwd();
			 return JsonResult.result();
		 } catch (Throwable t) {
			 // Any failure, from the missing login to decryption or modify, comes back as a result
			 // built from the Throwable rather than as an HTTP error.
			 return JsonResult.result(t);
		 }
	 }
}
