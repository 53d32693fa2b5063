/*
 * Describes one user-center tab: a key, a title and an optional icon class used to build its
 * markup, plus hooks that read and write its editor.
 */
package cn.bralevia.controllers.user.center;

import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.events.ReadEvent;

public interface UserCenterAppender {

	String getKey();

	String getName();

	String getIconCls();

	Object getEditorClass();

	Object readEditor(ReadEvent event);
	
	void writeEditor(OperateEvent event);
}
