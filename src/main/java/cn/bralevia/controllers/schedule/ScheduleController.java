/*
 * Serves the per-day dialogs of a personal calendar, once for personal holidays and once for
 * schedules. For one day, the client opens a list dialog, searches that day's entries as a JSON
 * page, and opens an editor or a read-only detail dialog for one entry. It then submits a create
 * or an update, or deletes entries by ids. The services are inherited fields of AbstractSchedule,
 * filled through the constructors, and the current user comes from the inherited getUser and
 * getUsername. Months arrive zero-based, as Calendar uses them, and are shown plus one.
 */
package cn.bralevia.controllers.schedule;

import cn.bralevia.core.plugins.HolidayService;
import cn.bralevia.core.plugins.PersonalHolidayService;
import cn.bralevia.core.plugins.ScheduleService;
import cn.bralevia.entities.plugins.PersonalHolidayEntity;
import cn.bralevia.entities.plugins.ScheduleEntity;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.models.Page;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.kernel.web.models.JsonResult;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value="s/user/schedule")
public class ScheduleController extends AbstractSchedule {
	
	/**
	 * Hands the three services to AbstractSchedule, whose fields every handler below reads.
	 */
	@Autowired
	public ScheduleController(HolidayService holidayService, PersonalHolidayService personalHolidayService,
			ScheduleService scheduleService) {
		super(holidayService, personalHolidayService, scheduleService);
	}
	
	@RequestMapping(value="personalHoliday/dialog", method={RequestMethod.POST, RequestMethod.GET})
	public ModelAndView personalHoliday_dialog(HttpServletRequest request, Integer year, Integer month, Integer date) {
		DialogModel model = new DialogModel(request);
		// Turns the zero-based month into the shown number, so month 2 and date 9 give
		// "<year>-3-9".
		String current_date = year + "-" + (month + 1) + "-" + date;
		model.addObject("attrs", "title='个人假日 | " + current_date + " " + format_week(week_of_day(year, month, date))+ "' style='width:700px;height:500px;'");
		// The id passed to the list template is this date string, not an entity id.
		model.addObject("id", current_date);
		return model.execute("user/schedule/personalHoliday-index-dlg");
	}
	
	@ResponseBody
	@RequestMapping(value="personalHoliday/date/search", method={ RequestMethod.GET, RequestMethod.POST })
	public Page personalHoliday_search(HttpServletRequest request, @ModelAttribute("form") PersonalHolidayCondition form){
		// Any failure in building the event or running the query is printed and answered with
		// Page.EMPTY, so the client gets an empty list instead of an error.
		try {
			ReadEvent event = new ReadEvent(applicationContext, request, getUser());
			return personalHolidayService.finder(form, event, PersonalHolidayItem.class).getPage();
		} catch (Exception e) {
			e.printStackTrace();
			return Page.EMPTY;
		}
	}
	
	@RequestMapping(value="personalHoliday/date/editor", method={RequestMethod.POST, RequestMethod.GET})
	public ModelAndView personalHoliday_editor(HttpServletRequest request, Long id){
		DialogModel model = new DialogModel(request);
		if (null != id) {
			PersonalHolidayEntity entity = personalHolidayService.get(id);
			if(null != entity) {
				model.addObject("id", id);
				model.addObject("time", entity.getTime());
				model.addObject("type", entity.getType());
				model.addObject("duration", entity.getDuration());
				model.addObject("remark", entity.getRemark());
			}
		}
		return model.execute("user/schedule/personalHoliday-editor-dlg");
	}
	
	@RequestMapping(value="personalHoliday/date/detail", method={ RequestMethod.POST, RequestMethod.GET })
	public ModelAndView personalHoliday_detail(HttpServletRequest request, Long id){
		DialogModel model = new DialogModel(request);
		if (null != id) {
			PersonalHolidayEntity entity = personalHolidayService.get(id);
			if(null != entity) {
				model.addObject("id", id);
				model.addObject("time", entity.getTime());
				model.addObject("type", entity.getType());
				model.addObject("duration", entity.getDuration());
				model.addObject("createAt", entity.getCreateAt());
				model.addObject("creatorName", entity.getCreatorName());
				model.addObject("remark", entity.getRemark());
			}
		}
		return model.execute("user/schedule/personalHoliday-detail-dlg");
	}
	
	@ResponseBody
	@RequestMapping(value="personalHoliday/date/submit", method={ RequestMethod.GET, RequestMethod.POST })
	public JsonResult personalHoliday_submit(HttpServletRequest request, Long id, Integer year, Integer month, Integer date, Integer type, Integer time, Long duration, String remark) {
		if (null != id) {
			PersonalHolidayEntity entity = personalHolidayService.get(id);
			// Objects.equals tolerates a null creator id. When the user is not the creator, or the
			// entity is gone, nothing is written and success is still returned.
			if(null != entity && Objects.equals(entity.getCreatorId(), getUser().getId())) {
				// On update, year, month and date are ignored, so an entry cannot be moved to
				// another day; type, time and remark are overwritten even when null.
				entity.setType(type);
				entity.setTime(time);
				// A null duration leaves the stored value unchanged here; on create it leaves the
				// entity's default.
				if(null != duration) {
					entity.setDuration(duration);
				}
				entity.setRemark(remark);
				personalHolidayService.update(entity);
			}
		} else {
			PersonalHolidayEntity entity = new PersonalHolidayEntity();
			entity.setCreateAt(new Date());
			entity.setCreatorId(getUser().getId());
			entity.setCreatorName(getUsername());
			entity.setYear(year);
			entity.setMonth(month);
			entity.setDate(date);
			// Packs the day into one sortable number with the zero-based month. Month 11 and date
			// 31 give year*10000 + 1131, and month 0 and date 5 give year*10000 + 5.
			entity.setDates(year*10000 + month * 100 + date);
			entity.setType(type);
			entity.setTime(time);
			if(null != duration) {
				entity.setDuration(duration);
			}
			entity.setRemark(remark);
			personalHolidayService.save(entity);
		}
		return JsonResult.result();
	}
	
	@ResponseBody
	@RequestMapping(value="personalHoliday/date/delete", method={ RequestMethod.GET, RequestMethod.POST })
	public JsonResult personalHoliday_delete(HttpServletRequest request, String ids){
		// The ids text is turned into a long array by StringHelper and passed with the current
		// user to the service, which decides what is removed.
		personalHolidayService.delete(getUser(), StringHelper.toLongArray(ids));
		return JsonResult.result();
	}
	
	@RequestMapping(value="schedule/dialog", method={RequestMethod.POST, RequestMethod.GET})
	public ModelAndView schedule_dialog(HttpServletRequest request, Integer year, Integer month, Integer date) {
		DialogModel model = new DialogModel(request);
		String current_date = year + "-" + (month + 1) + "-" + date;
		model.addObject("attrs", "title='行程安排 | " + current_date + " " + format_week(week_of_day(year, month, date))+ "' style='width:700px;height:500px;'");
		model.addObject("id", current_date);
		return model.execute("user/schedule/schedule-index-dlg");
	}
	
	@ResponseBody
	@RequestMapping(value="schedule/date/search", method={ RequestMethod.GET, RequestMethod.POST })
	public Page schedule_search(HttpServletRequest request, @ModelAttribute("form") ScheduleCondition form){
		try {
			ReadEvent event = new ReadEvent(applicationContext, request, getUser());
			return scheduleService.finder(form, event, ScheduleItem.class).getPage();
		} catch (Exception e) {
			e.printStackTrace();
			return Page.EMPTY;
		}
	}

	@RequestMapping(value="schedule/date/editor", method={RequestMethod.POST, RequestMethod.GET})
	public ModelAndView schedule_editor(HttpServletRequest request, Long id){
		DialogModel model = new DialogModel(request);
		if (null != id) {
			ScheduleEntity entity = scheduleService.get(id);
			if(null != entity) {
				model.addObject("id", id);
				model.addObject("name", entity.getName());
				model.addObject("type", entity.getType());
				model.addObject("content", entity.getContent());
				model.addObject("alarm", entity.isAlarm());
				model.addObject("alarmTime", entity.getAlarmTime());
				model.addObject("alarmType", entity.getAlarmType());
				model.addObject("remark", entity.getRemark());
			}
		}
		return model.execute("user/schedule/schedule-editor-dlg");
	}
	
	@RequestMapping(value="schedule/date/detail", method={ RequestMethod.POST, RequestMethod.GET })
	public ModelAndView schedule_detail(HttpServletRequest request, Long id){
		DialogModel model = new DialogModel(request);
		if (null != id) {
			ScheduleEntity entity = scheduleService.get(id);
			if(null != entity) {
				model.addObject("id", id);
				model.addObject("name", entity.getName());
				model.addObject("type", entity.getType());
				model.addObject("content", entity.getContent());
				model.addObject("alarm", entity.isAlarm());
				model.addObject("alarmTime", entity.getAlarmTime());
				model.addObject("alarmType", entity.getAlarmType());
				model.addObject("createAt", entity.getCreateAt());
				model.addObject("creatorName", entity.getCreatorName());
				model.addObject("updateAt", entity.getUpdateAt());
				model.addObject("updaterName", entity.getUpdaterName());
				model.addObject("remark", entity.getRemark());
			}
		}
		return model.execute("user/schedule/schedule-detail-dlg");
	}
	
	@ResponseBody
	@RequestMapping(value="schedule/date/submit", method={ RequestMethod.GET, RequestMethod.POST })
	public JsonResult schedule_submit(HttpServletRequest request, Long id, Integer year, Integer month, Integer date, String name, Integer type, String content, Boolean alarm, Long alarmTime, Integer alarmType, String remark) {
		if (null != id) {
			ScheduleEntity entity = scheduleService.get(id);
			// Only the creator's own schedule is changed; anyone else gets a success result with
			// no write.
			if(null != entity && Objects.equals(entity.getCreatorId(), getUser().getId())) {
				entity.setUpdateAt(new Date());
				entity.setUpdaterId(getUser().getId());
				entity.setUpdaterName(getUsername());
				entity.setName(name);
				entity.setType(type);
				entity.setContent(content);
				entity.setAlarm(alarm);
				// A null alarmTime keeps the stored lead time; alarm, alarmType and remark are
				// copied even when null.
				if(null != alarmTime) {
					entity.setAlarmTime(alarmTime);
				}
				entity.setAlarmType(alarmType);
				entity.setRemark(remark);
				scheduleService.update(entity);
			}
		} else {
			ScheduleEntity entity = new ScheduleEntity();
			// Only year, month and day are set, so executeAt keeps the current time of day.
			// Calendar's month is zero-based like the request, and an out-of-range date rolls over
			// into the next month.
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, date);
			entity.setExecuteAt(cal.getTime());
			entity.setCreateAt(new Date());
			entity.setCreatorId(getUser().getId());
			entity.setCreatorName(getUsername());
			entity.setName(name);
			entity.setType(type);
			entity.setContent(content);
			entity.setAlarm(alarm);
			if(null != alarmTime) {
				entity.setAlarmTime(alarmTime);
			}
			entity.setAlarmType(alarmType);
			entity.setRemark(remark);
			scheduleService.save(entity);
		}
		return JsonResult.result();
	}
	
	@ResponseBody
	@RequestMapping(value="schedule/date/delete", method={ RequestMethod.GET, RequestMethod.POST })
	public JsonResult schedule_delete(HttpServletRequest request, String ids){
		// Same id parsing and user-scoped delete as for personal holidays.
		scheduleService.delete(getUser(), StringHelper.toLongArray(ids));
		return JsonResult.result();
	}
}
