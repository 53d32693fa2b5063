/*
 * Exposes JSON endpoints under s/user/shortcutMenu that let the logged-in user add, rename,
 * reorder, re-categorise and delete their own shortcut menu entries. Each handler either passes
 * the session user from getUser() to ShortcutMenuService or checks ownership itself. Any exception
 * is printed and turned into the same generic error result, so callers only ever see success or
 * one failure message.
 */
package cn.bralevia.controllers.shortcutMenu;

import cn.bralevia.core.plugins.ShortcutMenuService;
import cn.bralevia.entities.plugins.ShortcutMenuEntity;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.JsonResult;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 快捷菜单
 *
 */
@Controller
@RequestMapping(value = "s/user/shortcutMenu")
public class ShortcutMenuController extends AbstractController {
	@Autowired
	private ShortcutMenuService shortcutMenuService;

	/**
	 * 保存快捷方式链接
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "save", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult save(HttpServletRequest request, String mid, String rename, Integer type) {
		try {
			// The service receives the session user along with mid, rename and type; any failure
			// inside it lands in the catch below as the generic error.
			shortcutMenuService.save(getUser(), mid, rename, type);
		} catch (Exception e) {
			e.printStackTrace();
			return JsonResult.error("数据异常，操作失败！");
		}
		return JsonResult.result();
	}
	/**
	 * 修改快捷方式链接别名
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "update/name", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult update_name(HttpServletRequest request, Long id, String name) {
		try {
			// A null or empty name skips the update entirely but still returns success.
			if(StringHelper.isNotEmpty(name)) {
				ShortcutMenuEntity entity = shortcutMenuService.get(id);
				// Ownership check: a record owned by another user makes Assert throw
				// IllegalArgumentException, and a missing record fails on entity.getOwner(); both
				// end in the catch as the generic error.
				Assert.isTrue(getUser().getId().equals(entity.getOwner()), "无法找到快捷方式！");
				entity.setName(name);
				shortcutMenuService.update(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return JsonResult.error("数据异常，操作失败！");
		}
		return JsonResult.result();
	}
	/**
	 * 更新快捷方式链接顺序
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "update/ordinal", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult update_ordinal(HttpServletRequest request, String ids) {
		try {
			// ids is converted to a Long array by StringHelper and handed to the service together
			// with the user.
			shortcutMenuService.sort(getUser(), StringHelper.toLongArray(ids));
		} catch (Exception e) {
			e.printStackTrace();
			return JsonResult.error("数据异常，操作失败！");
		}
		return JsonResult.result();
	}
	/**
	 * 更新快捷方式链接模块
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "update/module", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult update_module(HttpServletRequest request, Long id, Integer type) {
		try {
			// No entity is loaded here; the user, id and type go straight to update_module.
			shortcutMenuService.update_module(getUser(), id, type);
		} catch (Exception e) {
			e.printStackTrace();
			return JsonResult.error("数据异常，操作失败！");
		}
		return JsonResult.result();
	}
	/**
	 * 删除快捷方式链接
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "detele", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult detele(HttpServletRequest request, Long id) {
		try {
			ShortcutMenuEntity entity = shortcutMenuService.get(id);
			// Same owner check as the rename handler, made before delete so an entry belonging to
			// someone else is never passed to the service.
			Assert.isTrue(getUser().getId().equals(entity.getOwner()), "无法找到快捷方式！");
			shortcutMenuService.delete(entity);
		} catch (Exception e) {
			e.printStackTrace();
			return JsonResult.error("数据异常，操作失败！");
		}
		return JsonResult.result();
	}
}
