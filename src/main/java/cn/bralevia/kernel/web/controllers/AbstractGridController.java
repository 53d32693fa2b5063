/*
 * Builds one grid page per controller subclass while Spring initialises it. afterPropertiesSet
 * derives a grid id and reads GridStandardDefinition from the initLayoutGrid declaration or the
 * class. It then lets the subclass return a service and, as the annotation directs, registers
 * detail, insert, update, status and delete handlers on a LayoutGridRegister. The built grid is
 * wrapped in a StandardResourceRepository, which onLoad renders for each panel event.
 */
package cn.bralevia.kernel.web.controllers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.GenericService;
import cn.bralevia.kernel.support.services.IService;
import cn.bralevia.kernel.support.services.SearchService;
import cn.bralevia.kernel.util.ClassHelper;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.ButtonRefreshType;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.handlers.AbstractHandlerRegister;
import cn.bralevia.kernel.web.handlers.DialogDetailHandler;
import cn.bralevia.kernel.web.handlers.DialogInsertHandler;
import cn.bralevia.kernel.web.handlers.DialogUpdateHandler;
import cn.bralevia.kernel.web.handlers.OperateIdHandler;
import cn.bralevia.kernel.web.handlers.OperateIdsHandler;
import cn.bralevia.kernel.web.html.grid.StandardGridBuilder;
import cn.bralevia.kernel.web.models.PanelModel;
import cn.bralevia.kernel.web.resources.StandardResourceRepository;

import java.lang.reflect.AnnotatedElement;

import org.springframework.web.bind.annotation.RequestMapping;

public abstract class AbstractGridController<E extends Persistable, R> extends AbstractLayoutController {
	protected StandardResourceRepository resource;
	protected String id;
	protected final SearchService<E> searchService;

	/**
	 * Resolves the class the subclass binds to R, so AbstractGridController<Order, Item> yields
	 * Item.
	 */
	protected Class<R> itemClass() {
		return ClassHelper.getActualTypeArgument(this.getClass(), AbstractGridController.class, 1);
	}

	protected AbstractGridController(SearchService<E> searchService) {
		this.searchService = searchService;
	}

	/**
	 * Subclasses add their own buttons to the register here. Returning a service turns on the
	 * annotation-driven handlers; returning null skips them.
	 */
	protected IService<E> initLayoutGrid(LayoutGridRegister register) throws Exception {
		return null;
	}

	public class LayoutGridRegister extends AbstractHandlerRegister {
		public LayoutGridRegister() throws Exception {
			// Reads id, itemClass() and autoManager from the enclosing controller, so it must be
			// created after afterPropertiesSet has set id.
			super(AbstractGridController.this.id, AbstractGridController.this.itemClass(), AbstractGridController.this.autoManager);
		}

		public void init(AnnotatedElement aEle) throws Exception {
			this.gridBuilder.initLoader(AbstractGridController.this.searchService, aEle);
		}

		@Override
		public GridToolbarResolver toolbar(String name, String url, ButtonEventType eventType) {
			GridToolbarResolver gtr = this.gridBuilder.addToolbar();
			setButton(gtr, name, url, eventType);
			return gtr;
		}

		@Override
		public GridButtonResolver button(String name, String url, ButtonEventType eventType) {
			GridButtonResolver gbr = this.gridBuilder.addButton();
			setButton(gbr, name, url, eventType);
			return gbr;
		}

		@Override
		public GridButtonResolver button(String name, String url, ButtonEventType eventType, ButtonRefreshType refresh) {
			GridButtonResolver gbr = this.gridBuilder.addButton();
			setButton(gbr, name, url, eventType);
			gbr.setRefreshType(refresh);
			return gbr;
		}

		private void setButton(AbstractGridResolver btn, String name, String url, ButtonEventType eventType) {
			btn.setName(name);
			// URLs beginning with / get the context path prefixed through toUrl; other URLs are
			// used as given.
			if (url.startsWith("/")) {
				btn.setUrl(AbstractGridController.this.toUrl(url));
			} else {
				btn.setUrl(url);
			}
			btn.setEventType(eventType);
			btn.passByParameter();
		}
	}

	protected StandardResourceRepository initResource(StandardResourceRepository grid, StandardAutoManager initializer) {
		return grid;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		RequestMapping rm = this.getClass().getAnnotation(RequestMapping.class);
		// The id is the MD5 of the mapping paths joined by commas, so controllers mapped to the
		// same paths share an id.
		this.id = MD5Util.getMD5(StringHelper.join(Character.valueOf(','), rm.value()));
		// mapping LayoutGrid
		LayoutGridRegister register = new LayoutGridRegister();
		AnnotatedElement milg = null;
		Class<?> targetClass = this.getClass();
		// 沿继承链向上查找声明了initLayoutGrid的类，直到AbstractGridController为止
		while (true) {
			try {
				milg = targetClass.getDeclaredMethod("initLayoutGrid", LayoutGridRegister.class);
				break;
			} catch (Exception ex) {
				targetClass = targetClass.getSuperclass();
				if (AbstractGridController.class.equals(targetClass)) {
					break;
				}
			}
		}
		if (null == milg) {
			milg = this.getClass();
		}
		GridStandardDefinition go = milg.getAnnotation(GridStandardDefinition.class);
		if (null != go) {
			// 初始化默认的service
			IService<E> service = initLayoutGrid(register);
			// A detail dialog needs only an IService, while insert, update, status and delete need
			// a GenericService. A class of Object in the annotation turns that dialog off.
			if (null != service) {
				// 默认的详情类
				if (!Object.class.equals(go.detailClass())) {
					DialogDetailHandler.button(register, service, go.detailClass()).ordinal(10);
				}
				// 其他操作
				if (service instanceof GenericService) {
					GenericService<E> gs = (GenericService<E>) service;

					if (!Object.class.equals(go.insertClass())) {
						DialogInsertHandler.toolbar(register, gs, go.insertClass()).ordinal(10);
					}

					if (!Object.class.equals(go.updateClass())) {
						DialogUpdateHandler.button(register, gs, go.updateClass()).status(go.editStatus()).ordinal(20);
					}

					if (go.autoOperation()) {
						// Status handlers are added only for statusable services. toolbarable adds
						// multi-id toolbar versions next to the per-row ones, and the same holds
						// for delete.
						if (gs.isStatusable()) {
							if (go.toolbarable()) {
								OperateIdsHandler.resume(register, gs).status(-1, 0).ordinal(50);
								OperateIdsHandler.forbid(register, gs).status(0, 1).ordinal(60);
							}
							OperateIdHandler.resume(register, gs).status(-1, 0).ordinal(50);
							OperateIdHandler.forbid(register, gs).status(0, 1).ordinal(60);
						}
						if (gs.isMovable()) {

						}
					}
					if (go.deleteOperation()) {
						if (go.toolbarable()) {
							OperateIdsHandler.delete(register, gs).status(go.editStatus()).ordinal(100);
						}
						OperateIdHandler.delete(register, gs).status(go.editStatus()).ordinal(100);
					}
				}
			}
		}
		// Sets up the loader from the search service and the element the annotation was read from.
		// This runs after all handlers are registered and before the grid is parsed.
		register.init(milg);

		StandardGridBuilder gridBuilder = register.getGridBuilder();
		gridBuilder.parse();

		StandardResourceRepository gridResource = new StandardResourceRepository(gridBuilder.getName(), gridBuilder);
		this.resource = initResource(gridResource, register.getManager());
	}

	@Override
	protected void onLoad(PanelEvent event) {
		PanelModel model = event.getModel();
		// Uses the resource set by afterPropertiesSet, and the rendered path becomes the panel's
		// template path.
		event.setVmPath(this.resource.render(model, "gridId"));
	}
}
