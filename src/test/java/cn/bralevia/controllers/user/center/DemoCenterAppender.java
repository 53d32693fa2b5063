package cn.bralevia.controllers.user.center;

import org.springframework.stereotype.Component;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.events.ReadEvent;

/** A tab of the tests' info centre: the servlet context's scan finds it as the plugins' appenders would be found. */
@Component
public class DemoCenterAppender implements UserCenterAppender {

	@Override
	public String getKey() {
		return "demo";
	}

	@Override
	public String getName() {
		return "Demo";
	}

	@Override
	public String getIconCls() {
		return null;
	}

	@Override
	public Object getEditorClass() {
		return null;
	}

	@Override
	public Object readEditor(ReadEvent event) {
		return null;
	}

	@Override
	public void writeEditor(OperateEvent event) {
	}
}
