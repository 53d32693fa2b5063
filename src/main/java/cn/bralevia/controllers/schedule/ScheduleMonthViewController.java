/*
 * Renders a month calendar of the user's schedules and personal holidays as an HTML table
 * fragment. Three endpoints pick a year and a zero-based month and hand them to viewMonth.
 * viewMonth writes a toolbar row with year and month selectors, a Sunday-first header row and one
 * row per week. Each day cell is highlighted from public holidays, or from weekends when there are
 * none, and lists at most two schedule names and two personal-holiday labels. Hidden inputs carry
 * the year and month back to the page script.
 */
package cn.bralevia.controllers.schedule;

import cn.bralevia.core.plugins.HolidayService;
import cn.bralevia.core.plugins.PersonalHolidayService;
import cn.bralevia.core.plugins.ScheduleService;
import cn.bralevia.entities.plugins.PersonalHolidayEntity;
import cn.bralevia.entities.plugins.ScheduleEntity;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.models.JsonResult;

import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

@Controller
@RequestMapping(value="s/user/schedule")
public class ScheduleMonthViewController extends AbstractSchedule {
	
	@Autowired
	public ScheduleMonthViewController(HolidayService holidayService, PersonalHolidayService personalHolidayService,
			ScheduleService scheduleService) {
		super(holidayService, personalHolidayService, scheduleService);
	}

	@RequestMapping(value="view/month", method={RequestMethod.POST, RequestMethod.GET})
	public String monthView(Model model, HttpServletRequest request, Integer year, Integer month) {
		if(null == year) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		if(null == month) {
			month = (year.intValue() == Calendar.getInstance().get(Calendar.YEAR))?
					Calendar.getInstance().get(Calendar.MONTH) : 0;
		}
		model.addAttribute("content", viewMonth(year, month));
		return "user/schedule/schedule-view-month";
	}
	
	@ResponseBody
	@RequestMapping(value="view/refresh_month", method={ RequestMethod.GET, RequestMethod.POST })
	public JsonResult refresh_monthView(Integer year, Integer month, Model model) {
		if(null == year) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		// Unlike monthView, a missing month always becomes the current month, whatever year was
		// asked for.
		if(null == month) {
			month = Calendar.getInstance().get(Calendar.MONTH);
		}
		return JsonResult.result(viewMonth(year, month));
	}
	
	@ResponseBody
	@RequestMapping(value="view/month_today", method={ RequestMethod.GET, RequestMethod.POST })
	public JsonResult view_month_today(Model model) {
		Calendar cal = Calendar.getInstance();
		return JsonResult.result(viewMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)));
	}
	
	private String viewMonth(int year, int month) {
		// Returns table rows only; the surrounding table element lives in the view template or the
		// client that inserts the JSON text.
		StringBuilder content = new StringBuilder();
		content.append("<tr>");
		content.append("<td colspan='7' style='text-align:center;height:50px;'>");
		content.append("<span style='float:left;'>");
		content.append("<a href='#' class='bupabutton' data-settings='flat:true' id='a_today'>今天</a>&nbsp;");
		//年份下拉框
		content.append("年份：<select style='width:100px;' id='sel_year'>");
		int current_year = Calendar.getInstance().get(Calendar.YEAR);
		// The year selector covers this year and the next nine. A requested year outside that
		// range, such as last year, is still rendered below but has no selected option.
		for(int i=current_year; i<current_year+10; i++){
			//选中当前日期
			if (i == year) {
				content.append("<option value='"+i+"' selected='selected'>"+i+"</option>");
			}else{
				content.append("<option value='"+i+"'>"+i+"</option>");
			}
		}
		content.append("</select>&nbsp;&nbsp;");//select下拉框结束		
		//月份下拉框
		content.append("月份：<select style='width:100px;' id='sel_month'>");
		// Option values stay zero-based while their labels are 1 to 12.
		for(int i=0; i<12; i++){
			if (i == month) {
				content.append("<option value='" + i + "' selected='selected'>" + (i + 1) + "</option>");
			}else{
				content.append("<option value='" + i + "'>" + (i + 1) + "</option>");
			}
		}
		content.append("</select>&nbsp;&nbsp;<a href=\"#\" class='bupabutton' data-settings='flat:true' id='a_ok'>确定</a>");
		content.append("</span>");
		content.append("<strong><span style='font-size:16px;'>");
		content.append("<span id='title_year'>").append(year).append("</span>年");
		content.append("<span id='title_month' style='display:inline-block;width:18px;'>").append(month + 1).append("</span>月行程安排");
		content.append("</span></strong>");
		content.append("<span style='float:right;'>");
		content.append("<img src='/res/images/holiday.png'/>：公共节假日&nbsp;&nbsp;");
		content.append("<img src='/res/images/windmill.png'/>：个人假日&nbsp;&nbsp;");
		content.append("<img src='/res/images/detail.png' />：行程日志&nbsp;&nbsp;&nbsp;");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true' id=\"a_weekview\">&nbsp;周&nbsp;</a>");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true,selected:true' id=\"a_monthview\">&nbsp;月&nbsp;</a>");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true' id=\"a_yearview\">&nbsp;年&nbsp;</a>");
		content.append("</span></td></tr>");
		
		//生成标题
		content.append("<tr>");
		content.append("<th style='width:100px;text-align:center;'>日</th>");
		content.append("<th style='width:100px;text-align:center;'>一</th>");
		content.append("<th style='width:100px;text-align:center;'>二</th>");
		content.append("<th style='width:100px;text-align:center;'>三</th>");
		content.append("<th style='width:100px;text-align:center;'>四</th>");
		content.append("<th style='width:100px;text-align:center;'>五</th>");
		content.append("<th style='width:100px;text-align:center;'>六</th>");
		content.append("</tr>");
		
		// The three lookups are scoped to year and zero-based month. The holiday result is text
		// that, when present, is parsed into day numbers.
		String m_days = holidayService.getMonth(year, month);
		List<PersonalHolidayEntity> personalHolidays = personalHolidayService.getMonth(getUser(), year, month);
		List<ScheduleEntity> schedules = scheduleService.getMonth(getUser(), year, month);
		//定义一个初始值日历
		Calendar c = Calendar.getInstance();
		//通过当月开始日期查询
		c.set(year, month, 1);
		//确定当月一共多少天
		int day_count = c.getActualMaximum(Calendar.DATE);
		//定义周记录变量
		int week_of_minday = c.get(Calendar.DAY_OF_WEEK);
		
		//按日期（1..day_count）计数，下标0不用
		int[] tips_sc = new int[day_count + 1];
		int[] tips_ph = new int[day_count + 1];
		int[] holidays = null;
		int holidays_len = 0;
		if(StringHelper.isNotEmpty(m_days)) {
			holidays = StringHelper.tointArray(m_days);
			holidays_len = holidays.length;
		}
		// week tracks the weekday of the day being written and wraps from 7 back to 1.
		int week = week_of_minday;
		content.append("<tr>");
		// Pads the first row with one empty cell per weekday before day 1, so a month starting on
		// Wednesday (4) gets three.
		for(int i=1; i<week_of_minday; i++){
			content.append("<td></td>");
		}
		int index = 0;
		for(int i=1; i<=day_count; i++){
			if(null != holidays){
				// A single pointer walks the holiday list as the days advance, so the list must be
				// ascending and free of duplicates. With "1,5,6", days 1, 5 and 6 are highlighted;
				// an entry out of order stops every later match.
				if(index < holidays_len && holidays[index] == i) {
					content.append("<td style='text-align:left;cursor:default;position:relative;height:115px;' valign='top' class='day selectedDay'>");
					index++;
				} else {
					content.append("<td style='text-align:left;cursor:default;position:relative;height:115px;' valign='top' class='day'>");
				}
			} else if(week == 1 || week == 7){
				content.append("<td style='text-align:left;cursor:default;position:relative;height:115px;' valign='top' class='day selectedDay'>");
			} else {
				content.append("<td style='text-align:left;cursor:default;position:relative;height:115px;' valign='top' class='day'>");
			}
			// The hidden input tags the cell with its zero-based month and its day for the client
			// script.
			content.append("<input type='hidden' class='month").append(month).append("' value='").append(i).append("' />");
			content.append(i).append("<br/>");
			//每天安排
			if(null != schedules) {
				boolean img_flag = false;
				// Every schedule of the month is tested against every day, newest list index
				// first, so the two names shown are the last two in list order.
				for(int j=schedules.size()-1;j>=0;j--) {
					ScheduleEntity s = schedules.get(j);
					Calendar executeAt = Calendar.getInstance();
					executeAt.setTime(s.getExecuteAt());
					boolean hasSchedules = (executeAt.get(Calendar.YEAR) == year && executeAt.get(Calendar.MONTH) == month && executeAt.get(Calendar.DATE) == i);
					// The icon is added once per day, however many schedules match.
					if(!img_flag && hasSchedules) {
						content.append("<img src='/res/images/detail.png' name='img_schedule' style='position:absolute;right:40px;top:0;'/>");
						img_flag = true;
					}
					if(hasSchedules && tips_sc[i] < 2) {
						String name = s.getName();
						// Names longer than 11 characters are cut to 11 plus "...", then
						// HTML-escaped because they are user text.
						name = name.length()>11? name.substring(0, 11) + "...":name;
						content.append(HtmlUtils.htmlEscape(name)).append("<br/>");
						tips_sc[i]++;
					}
				}
			}
			//个人假日
			if(null != personalHolidays) {
				boolean img_flag = false;
				for(int j=personalHolidays.size()-1;j>=0;j--) {
					PersonalHolidayEntity ph = personalHolidays.get(j);
					// Personal holidays match on their stored year, zero-based month and date
					// fields rather than on a timestamp.
					boolean hasPh = (ph.getYear() == year && ph.getMonth() == month && ph.getDate() == i);
					if(!img_flag && hasPh) {
						content.append("<img src='/res/images/windmill.png' name='img_personalHoliday' style='position:absolute;right:20px;top:0;' />");
						img_flag = true;
					}
					if(hasPh && tips_ph[i] < 2) {
						int type = ph.getType();
						// Codes 0 to 4 follow the type option order declared for personal
						// holidays; any other code is shown as 其它. These fixed labels are appended
						// without escaping.
						String tips = type==0?"请假/事假":type==1?"病假":type==2?"年假":type==3?"加班":type==4?"缺席":"其它";
						tips = tips.length()>11? tips.substring(0, 11) + "...":tips;
						content.append(tips).append("<br/>");
						tips_ph[i]++;
					}
				}
			}
			content.append("</td>");
			if(week == 7){
				// Saturday closes the row, and a new row opens only if more days follow.
				content.append(day_count==i?"</tr>":"</tr><tr>");
			}
			week++;
			if(week>7){
				week = 1;
			}
		}
		// After the loop, week is one past the last day's weekday; stepping back and wrapping 0 to
		// 7 recovers it.
		week-- ;
		week = week<1?7:week;
		// Fills the rest of the last week with one spanning cell. A month ending on Tuesday (3)
		// gets colspan 4; one ending on Saturday needs none because its row was closed above.
		if(week != 7){
			content.append("<td colspan='" + (7 - week) + "'></td>");
			content.append("</tr>");
		}
		//年份
		content.append("<input id='year' type='hidden' value='").append(year).append("'/>");
		//月份
		content.append("<input id='month' type='hidden' value='").append(month).append("'/>");
		//日
		content.append("<input id='date' type='hidden' />");
		// The hidden year and month (zero-based) and the empty date input give the page script the
		// shown month and a place for a picked day.
		return content.toString();
	}
}
