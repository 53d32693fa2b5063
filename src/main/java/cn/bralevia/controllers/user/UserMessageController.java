/*
 * Serves the user's short messages: a popup and inbox page of new messages, paged lists of system,
 * personal and sent messages, and saving a new message for one or more recipients. Full-page
 * handlers render page 1 as an HTML string in the model. The matching Load handlers return the
 * next page as a JsonResult string, taking the page the client already has and incrementing it.
 * The helpers new_msn, message and msn_sended turn entities into table rows, HTML-escaping sender,
 * title and content; msn_sended also resolves recipient ids to account names through UserService.
 */
package cn.bralevia.controllers.user;

import cn.bralevia.core.plugins.MessageAcceptService;
import cn.bralevia.core.plugins.MessageService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.MessageAcceptEntity;
import cn.bralevia.entities.plugins.MessageEntity;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.JsonResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

/**
 * 短消息
 *
 */
@Controller
@RequestMapping("s/user/msn")
public class UserMessageController extends AbstractController {
	
	private MessageAcceptService messageAcceptService;
	private MessageService messageService;
	private UserService userService;
	/**
	 * Random MD5 string created once when the controller is built, so every dialog rendered by
	 * this instance carries the same id.
	 */
	private final String id = MD5Util.randomMD5String();

	@Autowired
	public UserMessageController(MessageAcceptService messageAcceptService, MessageService messageService, UserService userService) {
		this.messageAcceptService = messageAcceptService;
		this.messageService = messageService;
		this.userService = userService;
	}
	
	/**
	 * Builds red-highlighted rows for the current user's new messages, with a type column in which
	 * status 0 shows 系统消息 and any other status shows 个人消息.
	 */
	private StringBuffer new_msn() {
		List<MessageAcceptEntity> messageAccept = messageAcceptService.getNewMessage(getUser());
        StringBuffer sb = new StringBuffer();
		for(MessageAcceptEntity entity : messageAccept) {
			MessageEntity message = entity.getMessage();
        	// Sender, title and content are HTML-escaped, while the creation time is appended in
        	// its toString form.
        	sb.append("<tr><td style='padding:0px 0px 0px 5px;color:red;'>").append(HtmlUtils.htmlEscape(message.getSenderName()))
          	  .append("</td><td style='padding:0px 0px 0px 5px;color:red;'>").append(message.getCreateAt())
          	  .append("</td><td style='padding:0px 0px 0px 5px;color:red;'>").append(message.getStatus() == 0? "系统消息":"个人消息")
          	  .append("</td><td style='padding:0px 0px 0px 5px;color:red;'>").append(HtmlUtils.htmlEscape(message.getTitle()))
          	  .append("</td><td style='padding:0px 0px 0px 5px;color:red;'>").append(HtmlUtils.htmlEscape(message.getContent())).append("</td></tr>");
        }
		return sb;
	}

	@RequestMapping("new")
	public String dialog_newMsn(Model model) {
		// The dialog id and its title and size attributes reach the view as ready-made strings.
		model.addAttribute("id", id);
		model.addAttribute("attrs", "title='短消息' style='width:700px;height:500px;'");
		model.addAttribute("content", new_msn());
		
		return "user/message/user-msn-dlg";
	}
	
    @RequestMapping("!{key}/index.do")
    public String get(Model model, @PathVariable("key") String key) {
        model.addAttribute("content", new_msn());

        return "user/message/user-msn";
    }
    
    @ResponseBody
    @RequestMapping(value = "refreshNewMessage", method = {RequestMethod.GET, RequestMethod.POST})
    public JsonResult refreshNewMessage(Model model) {
    	// Returns the same rows as the dialog and inbox page, as a string the client can swap in.
    	return JsonResult.result(new_msn().toString());
    }
    
    /**
     * Shared row builder for the system and personal lists; like new_msn, but with no colour and
     * no type column.
     */
    private StringBuffer message(List<MessageAcceptEntity> messageAccept) {
    	StringBuffer sb = new StringBuffer();
    	for(MessageAcceptEntity entity : messageAccept) {
			MessageEntity message = entity.getMessage();
        	sb.append("<tr><td style='padding-left:5px;'>").append(HtmlUtils.htmlEscape(message.getSenderName()))
        	  .append("</td><td style='padding-left:5px;'>").append(message.getCreateAt())
        	  .append("</td><td style='padding-left:5px;'>").append(HtmlUtils.htmlEscape(message.getTitle()))
        	  .append("</td><td style='padding-left:5px;'>").append(HtmlUtils.htmlEscape(message.getContent())).append("</td></tr>");
        }
    	return sb;
    }
    
    @RequestMapping("sys")
    public String msnSys(Model model) {
        // Only page 1 is rendered with the page; sysLoad supplies the later ones.
        Long page = 1L;
        List<MessageAcceptEntity> messageAccept = messageAcceptService.getSysMessage(getUser(), page);
        model.addAttribute("content", message(messageAccept));
        model.addAttribute("page", page);
        
        return "user/message/user-msn-sys";
    }
    
    @ResponseBody
    @RequestMapping(value = "sysLoad", method = {RequestMethod.GET, RequestMethod.POST})
    public JsonResult msnSysLoad(Model model, Long page) {
    	// The client sends the page it already shows, and ++page fetches the next, so page=1
    	// returns page 2; a missing page fails on unboxing.
    	List<MessageAcceptEntity> messageAccept = messageAcceptService.getSysMessage(getUser(), ++page);
        return JsonResult.result(message(messageAccept).toString());
    }
    
    @RequestMapping("personal")
    public String msnPersonal(Model model) {
        Long page = 1L;
        List<MessageAcceptEntity> messageAccept = messageAcceptService.getPerMessage(getUser(), page);
        model.addAttribute("content", message(messageAccept));
        model.addAttribute("page", page);
        
        return "user/message/user-msn-personal";
    }
    
    @ResponseBody
    @RequestMapping(value = "personalLoad", method = {RequestMethod.GET, RequestMethod.POST})
    public JsonResult msnPersonalLoad(Model model, Long page) {
    	// Same paging rule as sysLoad, applied to personal messages.
    	List<MessageAcceptEntity> messageAccept = messageAcceptService.getPerMessage(getUser(), ++page);
        return JsonResult.result(message(messageAccept).toString());
    }
    
    /**
     * Builds rows for sent messages, adding a column listing every recipient.
     */
    private StringBuffer msn_sended(List<MessageEntity> message) {
    	StringBuffer sb = new StringBuffer();
    	for(MessageEntity entity : message) {
    		List<MessageAcceptEntity> accepts = entity.getAccepts();
    		StringBuffer sb_accepts =  new StringBuffer();
    		for(MessageAcceptEntity accept : accepts) {
    			Long accepterId = accept.getAccepterId();
    			// One UserService lookup per recipient; when no account is found, the raw id is
    			// shown instead.
    			AccountEntity account = userService.get(accepterId);
    			if(null != account) {
    				sb_accepts.append(account.getName()).append("、");
    			} else {
    				sb_accepts.append(accepterId).append("、");
    			}
    		}
    		// 去掉末尾多余的分隔符
    		if(sb_accepts.length() > 0) {
    			// For example, recipients A and B build A、B、, which becomes A、B; with no
    			// recipients the buffer is empty and nothing is removed.
    			sb_accepts.deleteCharAt(sb_accepts.length() - 1);
    		}
    		sb.append("<tr><td style='padding-left:5px;'>").append(HtmlUtils.htmlEscape(entity.getSenderName()))
			  .append("</td><td style='padding-left:5px;'>").append(sb_accepts)
			  .append("</td><td style='padding-left:5px;'>").append(entity.getCreateAt())
			  .append("</td><td style='padding-left:5px;'>").append(HtmlUtils.htmlEscape(entity.getTitle()))
			  .append("</td><td style='padding-left:5px;'>").append(HtmlUtils.htmlEscape(entity.getContent())).append("</td></tr>");
    	}
    	return sb;
    }
    
    @RequestMapping("send")
    public String msnSend(Model model) {
        Long page = 1L;
        // Sent messages are looked up by the user's id rather than by the LogonUser itself.
        List<MessageEntity> message = messageService.getSendMessage(getUser().getId(), page);
        model.addAttribute("content", msn_sended(message));
        model.addAttribute("page", page);
        
        return "user/message/user-msn-send";
    }
    
    @ResponseBody
    @RequestMapping(value = "sendLoad", method = {RequestMethod.GET, RequestMethod.POST})
    public JsonResult msnSendLoad(Model model, Long page) {
    	// Same next-page rule as sysLoad, applied to sent messages.
    	List<MessageEntity> message = messageService.getSendMessage(getUser().getId(), ++page);
        return JsonResult.result(msn_sended(message).toString());
    }

	@ResponseBody
	@RequestMapping("send/save")
	public JsonResult msnSendSave(String accepterId, String title, String content) {
		// accepterId is split on commas into Long recipient ids; the sender's id and username are
		// stored with the message.
		Long[] accepterIds = StringHelper.toLongArray(accepterId, ",");
		LogonUser user = getUser();
		messageService.save(user.getId(), user.getUsername(), title, content, accepterIds);
		return JsonResult.result();
	}
}
