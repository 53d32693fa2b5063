/*
 * An IExecutable that also saves and reads through a ConfigService for a given BaseEvent: save
 * answers with a JsonResult, read takes a StandardModel and returns a ModelAndView, and both may
 * throw any exception.
 */
package cn.bralevia.kernel;

import cn.bralevia.core.ConfigService;
import cn.bralevia.kernel.events.BaseEvent;
import cn.bralevia.kernel.web.handlers.IExecutable;
import cn.bralevia.kernel.web.models.JsonResult;
import cn.bralevia.kernel.web.models.StandardModel;

import org.springframework.web.servlet.ModelAndView;

public interface ITabHandler extends IExecutable {
    JsonResult save(final ConfigService configService, final BaseEvent event) throws Exception;
    ModelAndView read(final ConfigService configService, final BaseEvent event, final StandardModel model) throws Exception;
}
