/*
 * Shows the logged-in user's own questions with their answers and lets them submit new ones. The
 * page handler renders the first page of QuestionService.asks as HTML rows. The load handler
 * returns later pages as an HTML string in a JsonResult, taking the page the client last showed
 * and fetching the next. New questions are saved unanswered, with the user as creator.
 */
package cn.bralevia.controllers.user;

import cn.bralevia.core.plugins.QuestionService;
import cn.bralevia.entities.plugins.QuestionEntity;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.JsonResult;
import cn.bralevia.util.UrlKeyHelper;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 在线反馈
 * 
 */
@Controller
@RequestMapping("s/user/ask")
public class UserAskController extends AbstractController {
	private final QuestionService questionService;
	@Autowired
	public UserAskController(QuestionService questionService) {
		this.questionService = questionService;
	}
	@RequestMapping("!{key}/index.do")
	public String get(Model model, @PathVariable("key") String key) {
		// The first page is always rendered here and its number is put in the model, so the client
		// knows which page to send to load.
		Long page = 1L;
		List<QuestionEntity> question = questionService.asks(getUser(), page);
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for(QuestionEntity entity : question) {
			// Each entry becomes two rows: the numbered question in bold, then the answer, or 未回答！
			// while it is not answered.
			sb.append("<tr><td style='width:100%;padding-top:10px;'><font style='line-height:150%;font-weight:bold;font-size:12px;'>").append(++i).append('.').append(entity.getQuestion()).append("</font></td></tr>")
			.append("<tr><td style='width:100%;padding-bottom:10px;'><font style='line-height:150%;font-size:12px;'>").append(entity.isAnswered()? entity.getAnswer():"未回答！").append("</font></td></tr>");
		}
		model.addAttribute("content", sb);
		model.addAttribute("page", page);
		// The path key is passed through UrlKeyHelper.filter before reaching the view.
		model.addAttribute("key", UrlKeyHelper.filter(key));
		return "user/user-ask";
	}

	@ResponseBody
	@RequestMapping(value = "load", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult announcementLoad(Model model, Long page) {
		// page is the last page shown and is incremented first, so page=1 fetches page 2; a
		// missing page fails when unboxed and the request errors.
		List<QuestionEntity> question = questionService.asks(getUser(), ++page);
		StringBuffer sb = new StringBuffer();
		// Continues numbering from earlier pages at five per page: for page 2, i starts at 5 and
		// the first row reads 6.
		int i = (int)(page - 1) * 5;
		for(QuestionEntity entity : question) {
			sb.append("<tr><td style='width:100%;padding-top:10px;'><font style='line-height:150%;font-weight:bold;font-size:12px;'>").append(++i).append('.').append(entity.getQuestion()).append("</font></td></tr>")
			.append("<tr><td style='width:100%;padding-bottom:10px;'><font style='line-height:150%;font-size:12px;'>").append(entity.isAnswered()? entity.getAnswer():"未回答！").append("</font></td></tr>");
		}
		return JsonResult.result(sb.toString());
	}
	
	@ResponseBody
	@RequestMapping(value = "save", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult announcementSave(Model model, String contactName, String contactPhone, String contactEmail, String question) {
		LogonUser user = getUser();
		QuestionEntity entity = new QuestionEntity();
		entity.setContactEmail(contactEmail);
		entity.setContactName(contactName);
		entity.setContactPhone(contactPhone);
		entity.setCreateAt(new Date());
		// Creator id and name come from the session user, and the question is stored as not yet
		// answered.
		entity.setCreatorId(user.getId());
		entity.setCreatorName(user.getUsername());
		entity.setAnswered(false);
		entity.setQuestion(question);
		questionService.save_ask(entity);
		return JsonResult.result();
	}
}
