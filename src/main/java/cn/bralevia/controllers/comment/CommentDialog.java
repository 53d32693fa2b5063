/*
 * Builds a dialog that lists comments in a grid for any persistable entity type. Each constructor
 * passes the register, the search service and the CommentItem row class to the dialog-grid base,
 * then stores relatedKey in a field the class inherits. On registration it sets the dialog title,
 * a 660 by 480 size and the button name before handing over to the base registration. The static
 * button helpers create a dialog, get a button resolver from the register, register the dialog on
 * it and return that resolver.
 */
package cn.bralevia.controllers.comment;

import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.SearchService;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.handlers.DialogGridHandler;
import cn.bralevia.kernel.web.handlers.HandlerRegister;
import cn.bralevia.kernel.web.html.grid.StandardGridBuilder;

/**
 * 查看评论
 */
public class CommentDialog<E extends Persistable> extends DialogGridHandler<E> {

	public CommentDialog(
			HandlerRegister register,
			SearchService<E> service) throws Exception {
		// Defaults the related key to commented.id; use the three-argument constructor when
		// comments link through a different path.
		this(register, service, "commented.id");
	}

	public CommentDialog(
			HandlerRegister register, 
			SearchService<E> service,
			String relatedKey) throws Exception {
		super(register, service, CommentItem.class);
		this.relatedKey = relatedKey;
	}

	@Override
	protected void register(BaseButtonResolver resolver, StandardGridBuilder builder) throws Exception {
		set("详细评论信息", true);
		size(660, 480);
		resolver.setName("查看评论");
		super.register(resolver, builder);
	}

	public static <P extends Persistable> GridButtonResolver button(
			HandlerRegister register,
			SearchService<P> service) throws Exception {
		CommentDialog<P> cd = new CommentDialog<>(register, service);
		GridButtonResolver gbr = register.button();
		cd.register(gbr);
		return gbr;
	}

	/**
	 * Same as the two-argument helper, but with an explicit related key in place of commented.id.
	 */
	public static <P extends Persistable> GridButtonResolver button(
			HandlerRegister register,
			SearchService<P> service,
			String relatedKey) throws Exception {
		CommentDialog<P> cd = new CommentDialog<>(register, service, relatedKey);
		GridButtonResolver gbr = register.button();
		cd.register(gbr);
		return gbr;
	}
}
