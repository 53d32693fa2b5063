/*
 * Serves a configuration tab backed by a config class. parse builds an update form from the class
 * descriptor, init fixes the tab key and action link, and read and save pass events to
 * ConfigService under the tab's visible scope. parse must run before read, because read uses the
 * bound name and the form resource that parse creates.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.core.ConfigService;
import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.ITabHandler;
import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.descriptors.ConfigDescriptor;
import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.events.BaseEvent;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.html.form.StandardUpdateBuilder;
import cn.bralevia.kernel.web.models.JsonResult;
import cn.bralevia.kernel.web.models.StandardModel;
import cn.bralevia.kernel.web.resources.FormResourceRepository;
import cn.bralevia.kernel.web.resources.StandardResourceRepository;

import org.springframework.web.servlet.ModelAndView;

/**
 * 根据配置类生成tab页的表单, 读写配置
 */
public class ClassTabParser implements ITabParser, ITabHandler{
	private final Class<?> configClass;
	private String href;
	private String masterName = "layout-tabs.vm";
	private VisibleScope scope;
	private String key;
	private StandardResourceRepository resource;
	private String bindedName;
	
	public ClassTabParser(Class<?> configClass, String scope){
		this.configClass = configClass;
		// An empty or unrecognized scope name leaves scope null, because the valueOf failure is
		// swallowed.
		if(StringHelper.isNotEmpty(scope)){
			try {
				this.scope = VisibleScope.valueOf(scope);
			} catch (Exception e) {}
		}
	}
	
	@Override
	public ITabHandler parse(StandardAutoManager manager)throws Exception {
		ConfigDescriptor cd = DescriptorFactory.configDescriptorImpl(configClass);
		StandardUpdateBuilder sub = new StandardUpdateBuilder(cd, manager);
		sub.parse();
		bindedName = sub.getBindedName();
		resource = new FormResourceRepository(cd.getName(), sub);
		return this;
	}

	@Override
	public String getHref() {
		return href;
	}

	@Override
	public void init(IModuleContext context, TabItem item) {
		key = item.getId();
		// Example: item id ab12 gives href ab12!exe.do.
		href = key + "!exe.do";
	}
	
	@Override
	public JsonResult save(ConfigService configService, BaseEvent event) throws Exception {
		event.setScope(scope);
		configService.write(event);
		return JsonResult.result();
	}
	
	
	@Override
	public ModelAndView read(ConfigService configService, BaseEvent event, StandardModel model) throws Exception {
		event.setScope(scope);
		Object config = configService.read(event);
		// The config goes into the model under the name the form builder reported, alongside the
		// tab key, before the form resource renders with id.
		model.addObject(bindedName, config);
		model.setMaster(masterName);
		model.addObject("key", key);
		return model.execute(resource.render(model, "id"));
	}
	
	@Override
	public Object buildParams() {
		try {
			// Needs an accessible no-argument constructor; any failure returns null.
			return configClass.newInstance();
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String getKey() {
		return key;
	}
}
