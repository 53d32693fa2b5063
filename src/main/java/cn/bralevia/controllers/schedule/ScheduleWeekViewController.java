/*
 * Serves the weekly schedule page and its AJAX refreshes for the current user, and every handler
 * ends in viewWeek, which returns an HTML fragment of table rows. The page handlers put that
 * fragment into the model as "content" for the schedule-view-week template, while the AJAX
 * handlers wrap it in a JsonResult. Each handler first settles a target year, 0-based month and
 * day, filling gaps from today's date. viewWeek then finds the Sunday-to-Saturday week holding
 * that day and marks public holidays, schedules and personal holidays using the three inherited
 * services.
 */
package cn.bralevia.controllers.schedule;

import cn.bralevia.core.plugins.HolidayService;
import cn.bralevia.core.plugins.PersonalHolidayService;
import cn.bralevia.core.plugins.ScheduleService;
import cn.bralevia.entities.plugins.PersonalHolidayEntity;
import cn.bralevia.entities.plugins.ScheduleEntity;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.models.JsonResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

@Controller
@RequestMapping("s/user/schedule")
public class ScheduleWeekViewController extends AbstractSchedule{

	@Autowired
	public ScheduleWeekViewController(HolidayService holidayService,
			PersonalHolidayService personalHolidayService,
			ScheduleService scheduleService) {
		// The services are handed to AbstractSchedule, and viewWeek reads them back through the
		// inherited fields.
		super(holidayService, personalHolidayService, scheduleService);
	}
	
	/**
	 * 默认打开周视图
	 * @param model
	 * @return
	 */
	@RequestMapping("!{key}/index.do")
	public String get(Model model, @PathVariable("key")String key){
		// The path key is not read, so this handler always opens the week holding today.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DATE);
		
		model.addAttribute("content", this.viewWeek(year, month, date));
		return "user/schedule/schedule-view-week";
	}
	
	/**
	 * 设置周视图
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "view/week" , method = {RequestMethod.POST, RequestMethod.GET})
	public String weekView(Model model, HttpServletRequest request, Integer year, Integer month, Integer date){
		
		//设置默认参数
		Calendar cal = Calendar.getInstance();
		// Fills missing parameters from today, with month as Calendar's 0-based index; with
		// neither month nor date, a year other than the current one opens on January 1.
		if(null == year)
			year = cal.get(Calendar.YEAR);
		if(null == month && null == date){
			if(year == cal.get(Calendar.YEAR)){
				month = cal.get(Calendar.MONTH);
				date = cal.get(Calendar.DATE);
			}else{
				month = Calendar.JANUARY;
				date = 1;
			}
		}else if(null != month && null == date){
			// Month given without a day: use today's day when year and month are today's,
			// otherwise day 1.
			date = year == cal.get(Calendar.YEAR) && month == cal.get(Calendar.MONTH) ? 
					cal.get(Calendar.DATE) : 1;
		}else if(null == month){
			month = year == cal.get(Calendar.YEAR) ? cal.get(Calendar.MONTH) : Calendar.JANUARY;
		}
		
		model.addAttribute("content", this.viewWeek(year, month, date));
		return "user/schedule/schedule-view-week";
	}
	
	/**
	 * ajax刷新周相应年、月、日的视图
	 * @param model
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "view/refresh_week", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult refresh_weekView(Model model, Integer year, Integer month, Integer date, Boolean next){	
		// Defaults are filled exactly as in weekView before the optional week step below.
		Calendar cal = Calendar.getInstance();
		if(null == year)
			year = Calendar.getInstance().get(Calendar.YEAR);
		if(null == month && null == date){
			if(year == cal.get(Calendar.YEAR)){
				month = cal.get(Calendar.MONTH);
				date = cal.get(Calendar.DATE);
			}else{
				month = Calendar.JANUARY;
				date = 1;
			}
		}else if(null != month && null == date){
			date = year == cal.get(Calendar.YEAR) && month == cal.get(Calendar.MONTH) ? 
					cal.get(Calendar.DATE) : 1;
		}else if(null == month){
			month = year == cal.get(Calendar.YEAR) ? cal.get(Calendar.MONTH) : Calendar.JANUARY;
		}
		
		//为上一周或下一周切换考虑
		if(null != next){
			// true moves forward seven days, false moves back seven, and null keeps the week.
			// Calendar.add carries across month and year ends, so day 28 of month index 11 plus 7
			// becomes day 4 of month index 0 in the next year.
			cal.set(year, month, date);
			cal.add(Calendar.DATE, next ? 7 : -7);
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			date = cal.get(Calendar.DATE);
		}

		return JsonResult.result(this.viewWeek(year, month, date));
	}
	
	/**
	 * toDay: ajax view week
	 * @param model
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "view/week_today", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult view_week_today(Model model){
		Calendar cal = Calendar.getInstance();
		return JsonResult.result(this.viewWeek(cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH), cal.get(Calendar.DATE)));
	}
	
	/**
	 * Builds one Calendar per day number that StringHelper.tointArray parses from the month's
	 * holiday string, and adds nothing when isNotEmpty rejects the string. Each Calendar keeps the
	 * current time of day, so later matches compare only year, month and date.
	 */
	private void add_holidays(List<Calendar> holidays,
			int year, int month, String m_days){
		if(StringHelper.isNotEmpty(m_days)){
			int[] days = StringHelper.tointArray(m_days);
			for(int day : days){
				Calendar c = Calendar.getInstance();
				c.set(year, month, day);
				holidays.add(c);
			}
		}
	}
	
	/**
	 * Emits a title row with navigation buttons and the week span, then a weekday header, then one
	 * row of seven day cells, and finally hidden inputs for the client.
	 */
	private String viewWeek(int year, int month, int date){
		StringBuilder content = new StringBuilder();
		Calendar[] cals = new Calendar[7];
		String[] month_date = new String[7];
		int week = 0;
		
		// week is read only from the target day, so the offset i + 1 - week puts cals[0] on that
		// week's Sunday and cals[6] on its Saturday; a Wednesday target (week = 4) gives offsets
		// -3 to +3.
		for(int i = 0; i < 7; i++){
			cals[i] = Calendar.getInstance();
			cals[i].set(year, month, date);
			if(i == 0)
				week = cals[0].get(Calendar.DAY_OF_WEEK);
			cals[i].add(Calendar.DATE, i + 1 - week);
			month_date[i] = (cals[i].get(Calendar.MONTH) + 1) + "/" + cals[i].get(Calendar.DATE);
		}
		
		int start_year = cals[0].get(Calendar.YEAR);
		int start_month = cals[0].get(Calendar.MONTH);
		int start_date = cals[0].get(Calendar.DATE);
		int end_year = cals[6].get(Calendar.YEAR);
		int end_month = cals[6].get(Calendar.MONTH);
		int end_date = cals[6].get(Calendar.DATE);
		
		//标题
		content.append("<tr>");
		content.append("<td colspan='7' style='text-align:center;height:50px;'>");
		content.append("<span style='float:left;'>");
		content.append("<a href='#' class='bupabutton' data-settings='flat:true' id='a_today'>今天</a>&nbsp;");
		content.append("<a href='#' class='bupabutton' data-settings='flat:true' id='a_lastWeek'>上一周</a>");
		content.append("<a href='#' class='bupabutton' data-settings='flat:true' id='a_nextWeek'>下一周</a>");
		content.append("</span>");
		content.append("<strong><span style='font-size:16px;'><span id='title_year_start'>")
				.append(start_year).append("</span>年");
		content.append("<span id='title_month_start' style='display:inline-block;width:18px;'>")
				.append(start_month + 1).append("</span>月");
		content.append("<span id='title_date_start' style='display:inline-block;width:18px;'>")
				.append(start_date).append("</span>日—");
		content.append("<span id='title_year_end'>")
				.append(end_year).append("</span>年");
		content.append("<span id='title_month_end' style='display:inline-block;width:18px;'>")
				.append(end_month + 1).append("</span>月");
		content.append("<span id='title_date_end' style='display:inline-block;width:18px;'>")
				.append(end_date);
		content.append("</span>日行程安排</span></strong>");
		content.append("<span style='float:right;'>");
		content.append("<img src='/res/images/holiday.png'/>：公共节假日&nbsp;&nbsp;");
		content.append("<img src='/res/images/windmill.png'/>：个人假日&nbsp;&nbsp;");
		content.append("<img src='/res/images/detail.png' />：行程日志&nbsp;&nbsp;&nbsp;");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true,selected:true' id=\"a_weekview\">&nbsp;周&nbsp;</a>");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true' id=\"a_monthview\">&nbsp;月&nbsp;</a>");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true' id=\"a_yearview\">&nbsp;年&nbsp;</a>");
		content.append("</span></td></tr>");
		
		//星期及日期表头
		content.append("<tr>");
		content.append("<th style='width:100px;text-align:center;'>日&nbsp;&nbsp;")
			.append(month_date[0]).append("</th>");
		content.append("<th style='width:100px;text-align:center;'>一&nbsp;&nbsp;")
			.append(month_date[1]).append("</th>");
		content.append("<th style='width:100px;text-align:center;'>二&nbsp;&nbsp;")
			.append(month_date[2]).append("</th>");
		content.append("<th style='width:100px;text-align:center;'>三&nbsp;&nbsp;")
			.append(month_date[3]).append("</th>");
		content.append("<th style='width:100px;text-align:center;'>四&nbsp;&nbsp;")
			.append(month_date[4]).append("</th>");
		content.append("<th style='width:100px;text-align:center;'>五&nbsp;&nbsp;")
			.append(month_date[5]).append("</th>");
		content.append("<th style='width:100px;text-align:center;'>六&nbsp;&nbsp;")
			.append(month_date[6]).append("</th>");
		content.append("</tr>");
		
		//个人假期
		List<PersonalHolidayEntity> personalHolidays = personalHolidayService.getWeek(
				this.getUser(), cals[0], cals[6]);
		//个人行程
		List<ScheduleEntity> schedules = this.scheduleService.getWeek(
				this.getUser(), year, month, date);

		// Public holidays are stored per month, so a week inside one month needs one lookup and a
		// week spanning two months needs both. A week that crosses a year boundary always runs
		// from December into January, so the three branches cover every possible span.
		List<Calendar> holidays = new ArrayList<Calendar>();
		boolean same_year = start_year == end_year;
		boolean same_month = start_month == end_month;
		if(same_year && same_month){
			String m_days = holidayService.getMonth(year, month);
			add_holidays(holidays, year, month, m_days);
		}else if(same_year && !same_month){
			// get2Month returns both months of one year as an array: slot 0 holds the start
			// month's day string and slot 1 the end month's. A null result or a null slot adds no
			// holidays.
			Object obj = holidayService.get2Month(start_year, start_month, end_month);
			if(null != obj){
				Object[] objs = (Object[])obj;
				if(null != objs[0]){
					String m_days_start = objs[0].toString();
					add_holidays(holidays, start_year, start_month, m_days_start);
				}
				if(null != objs[1]){
					String m_days_end = objs[1].toString();
					add_holidays(holidays, end_year, end_month, m_days_end);
				}
			}
		}else if(!same_year && !same_month){
			String m_days_start = holidayService.getMonth(start_year, start_month);
			String m_days_end = holidayService.getMonth(end_year, end_month);
			add_holidays(holidays, start_year, start_month, m_days_start);
			add_holidays(holidays, end_year, end_month, m_days_end);
		}
		int holidays_len = holidays.size();
		
		// Per-day counters cap the listed schedule names at 10 and the personal holiday labels at
		// 5.
		int[] tips_sc = new int[7];
		int[] tips_ph = new int[7];
		content.append("<tr>");
		for(int i = 0; i < 7; i++){
			int y = cals[i].get(Calendar.YEAR);
			int m = cals[i].get(Calendar.MONTH);
			int d = cals[i].get(Calendar.DATE);
			week = cals[i].get(Calendar.DAY_OF_WEEK);
			/* holidays */
			if(null == holidays || holidays_len == 0){
				// When no public holiday is loaded for the span, Saturday and Sunday get
				// selectedDay. Once any holiday is loaded, only the listed days are highlighted,
				// weekends included.
				if(week == Calendar.SUNDAY || week == Calendar.SATURDAY){
					content.append("<td style='text-align:left;cursor:default;position:relative;height:500px;' valign='top' class='day selectedDay'>");
				}else
					content.append("<td style='text-align:left;cursor:default;position:relative;height:500px;' valign='top' class='day'>");
			}else{
				boolean flag = false;
				for(int j = 0; j < holidays_len; j++){
					Calendar holiday = holidays.get(j);
					if(holiday.get(Calendar.YEAR) == y && holiday.get(Calendar.MONTH) == m
							&& holiday.get(Calendar.DATE) == d){
						flag = true;
						break;
					}
				}
				if(flag)
					content.append("<td style='text-align:left;cursor:default;position:relative;height:500px;' valign='top' class='day selectedDay'>");
				else
					content.append("<td style='text-align:left;cursor:default;position:relative;height:500px;' valign='top' class='day'>");
				
			}
			// The class is year-month with a 0-based month and the value is the day, so the fifth
			// of month index 2 gives class y-2 and value 5.
			content.append("<input type='hidden' class='").
				append(y).append("-").
				append(m).append("' value='").append(d).append("' />");
			
			//当前日期
			content.append(d).append("<br/><br/>");
			
			//个人假期、个人行程
			if(null != schedules){
				// Entries are walked from last to first. The first match writes the icon and
				// heading once, and at most ten matching names follow, each cut to 11 characters
				// plus "..." and then HTML-escaped.
				boolean img_flag = false;
				for(int j = schedules.size()-1; j >= 0; j--){
					ScheduleEntity s = schedules.get(j);
					Calendar executeAt = Calendar.getInstance();
					executeAt.setTime(s.getExecuteAt());
					boolean hasSchedules = 
							executeAt.get(Calendar.YEAR) == y
							&& executeAt.get(Calendar.MONTH) == m
							&& executeAt.get(Calendar.DATE) == d;
					
					if(!img_flag && hasSchedules){
						content.append("<img src='/res/images/detail.png' name='img_schedule' style='position:absolute;right:40px;top:0;'/>");
						content.append("行程安排：<br/>");
						img_flag = true;
					}
					if(hasSchedules && tips_sc[i] < 10){
						String name = s.getName();
						name = name.length() > 11 ? name.substring(0, 11) + "..." : name;
						content.append(HtmlUtils.htmlEscape(name)).append("<br/>");
						tips_sc[i]++;
					}
				}
			}
			if(null != personalHolidays){
				// Same pattern as the schedules above, but the first match also opens a span
				// anchored to the cell bottom.
				boolean img_flag = false;
				for(int j = personalHolidays.size()-1; j >= 0; j--){
					PersonalHolidayEntity ph = personalHolidays.get(j);
					boolean hasPh = ph.getYear() == y
							&& ph.getMonth() == m && ph.getDate() == d;
					
					if(!img_flag && hasPh){
						content.append("<img src='/res/images/windmill.png' name='img_personalHoliday' style='position:absolute;right:20px;top:0;' />");
						content.append("<span style='position:absolute;bottom:0;height:155px;'>");
						content.append("个人假期：<br/>");
						img_flag = true;
					}
					if(hasPh && tips_ph[i] < 5){
						int type = ph.getType();
						String tips = "";
						// Type codes 0 to 4 map to fixed labels, and any other code shows the
						// catch-all label.
						if(type == 0)
							tips = "请假/事假";
						else if(type == 1)
							tips = "病假";
						else if(type == 2)
							tips = "年假";
						else if(type == 3)
							tips = "加班";
						else if(type == 4)
							tips = "缺席";
						else
							tips = "其它";
						tips = tips.length() > 11 ? tips.substring(0, 11) + "..." : tips;
						content.append(tips).append("<br/>");
						tips_ph[i]++;
					}
				}
				// A nonzero count means the span was opened for this day, so the span is closed
				// only then.
				if(tips_ph[i] != 0)
					content.append("<br/></span>");
			}
			content.append("</td>");
		}
		content.append("</tr>");
		
		//目标年，月，日
		content.append("<input id='year' type='hidden' value='").append(year).append("'/>");
		// These inputs echo the target day rather than the week start, with month 0-based as in
		// Calendar.
		content.append("<input id='month' type='hidden' value='").append(month).append("'/>");
		content.append("<input id='date' type='hidden' value='").append(date).append("'/>");
		
		return content.toString();
	}
}
