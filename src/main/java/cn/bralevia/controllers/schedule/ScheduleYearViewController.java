/*
 * Serves the yearly schedule page and its AJAX refreshes, and every handler ends in viewYear,
 * which returns HTML table rows for a whole year. The page handler puts the fragment and the year
 * into the model for the schedule-view-year template, while the AJAX handlers return the fragment
 * in a JsonResult. viewYear lays each month over two rows of up to three seven-day groups. It
 * marks public holidays from the year's HolidayEntity and flags days that have a personal holiday
 * or schedule of the current user.
 */
package cn.bralevia.controllers.schedule;

import cn.bralevia.core.plugins.HolidayService;
import cn.bralevia.core.plugins.PersonalHolidayService;
import cn.bralevia.core.plugins.ScheduleService;
import cn.bralevia.entities.plugins.HolidayEntity;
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

@Controller
@RequestMapping("s/user/schedule")
public class ScheduleYearViewController extends AbstractSchedule{

	@Autowired
	public ScheduleYearViewController(HolidayService holidayService,
			PersonalHolidayService personalHolidayService,
			ScheduleService scheduleService) {
		super(holidayService, personalHolidayService, scheduleService);
	}
	
	/**
	 * 设置年视图
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "view/year", method = {RequestMethod.POST, RequestMethod.GET})
	public String yearView(Model model, HttpServletRequest request, Integer year){
		
		//默认当前年份
		if(null == year)
			year = Calendar.getInstance().get(Calendar.YEAR);
		
		model.addAttribute("year", year);
		model.addAttribute("content", viewYear(year));
		return "user/schedule/schedule-view-year";
	}
	
	/**
	 * ajax刷新相应年份的视图
	 * @param year
	 * @param model
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "view/refresh_year", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult refresh_yearView(Integer year, Model model){
		//默认当前年份
		if(null == year)
			year = Calendar.getInstance().get(Calendar.YEAR);
		return JsonResult.result(viewYear(year));
	}
	
	/**
	 * toDay: ajax view year
	 * @param model
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "view/year_today", method = {RequestMethod.GET, RequestMethod.POST})
	public JsonResult view_year_today(Model model){
		Calendar cal = Calendar.getInstance();
		return JsonResult.result(viewYear(cal.get(Calendar.YEAR)));
	}
	
	/**
	 * The grid is 24 columns wide: a month header, three seven-day groups and two separator cells,
	 * which is why the title cell spans 24.
	 */
	private String viewYear(int year){
		StringBuilder content = new StringBuilder();
		//标题
		content.append("<tr>");
		content.append("<td colspan='24' style='text-align:center;height:50px;'>");
		content.append("<span style='float:left;'>");
		content.append("<a href='#' class='bupabutton' data-settings='flat:true' id='a_today'>今天</a>&nbsp;&nbsp;");
		content.append("年份：<select style='width:100px;' id='sel_year'>");
		int current_year = Calendar.getInstance().get(Calendar.YEAR);
		// The selector offers the current year and the nine after it; a year outside that range
		// still renders, but no option is selected.
		for(int i = current_year; i < current_year + 10; i++){
			if(i == year)
				content.append("<option value='"+ i +"' selected='selected' >"+i+"</option>");
			else
				content.append("<option value='"+ i +"'>"+i+"</option>");
		}
		content.append("</select></span>");
		
		content.append("<strong><span style='font-size:16px;'><span id='title_year'>")
				.append(year).append("</span>年行程安排</span></strong>");
		content.append("<span style='float:right;'>");
		content.append("<img src='/res/images/holiday.png'/>：公共节假日&nbsp;&nbsp;");
		content.append("<img src='/res/images/windmill.png'/>：个人假日&nbsp;&nbsp;");
		content.append("<img src='/res/images/detail.png'/>：行程日志&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true' id=\"a_weekview\">&nbsp;周&nbsp;</a>");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true' id=\"a_monthview\">&nbsp;月&nbsp;</a>");
		content.append("<a href=\"#\" class=\"bupabutton\" data-settings='flat:true,selected:true' id=\"a_yearview\">&nbsp;年&nbsp;</a>");
		content.append("</span></td></tr>");
		
		//月份/星期	日	一	二	三	四	五	六
		content.append("<tr>");
		content.append("<th style='width:70px;text-align:center;'>月份/星期</th>");
		content.append("<th style='background-color:#0C3;width:30px;text-align:center;'>日</th>");
		content.append("<th style='width:30px;text-align:center;'>一</th>");
		content.append("<th style='width:30px;text-align:center;'>二</th>");
		content.append("<th style='width:30px;text-align:center;'>三</th>");
		content.append("<th style='width:30px;text-align:center;'>四</th>");
		content.append("<th style='width:30px;text-align:center;'>五</th>");
		content.append("<th style='width:30px;text-align:center;'>六</th>");
		content.append("<td style='width:2px;background:#ededed;'></td>");
		
		content.append("<th style='background-color:#0C3;width:30px;text-align:center;'>日</th>");
		content.append("<th style='width:30px;text-align:center;'>一</th>");
		content.append("<th style='width:30px;text-align:center;'>二</th>");
		content.append("<th style='width:30px;text-align:center;'>三</th>");
		content.append("<th style='width:30px;text-align:center;'>四</th>");
		content.append("<th style='width:30px;text-align:center;'>五</th>");
		content.append("<th style='width:30px;text-align:center;'>六</th>");
		content.append("<td style='width:2px;background:#ededed;'></td>");
		
		content.append("<th style='background-color:#0C3;width:30px;text-align:center;'>日</th>");
		content.append("<th style='width:30px;text-align:center;'>一</th>");
		content.append("<th style='width:30px;text-align:center;'>二</th>");
		content.append("<th style='width:30px;text-align:center;'>三</th>");
		content.append("<th style='width:30px;text-align:center;'>四</th>");
		content.append("<th style='width:30px;text-align:center;'>五</th>");
		content.append("<th style='width:30px;text-align:center;'>六</th>");
		content.append("</tr>");
		
		//holidays
		HolidayEntity holiday = super.holidayService.getYear(year);
		String[] months = new String[12];
		// Without a HolidayEntity every month string stays null, so every month falls back to
		// marking weekends.
		if(null != holiday){
			months[0] = holiday.getJanuary();
			months[1] = holiday.getFebruary();
			months[2] = holiday.getMarch();
			months[3] = holiday.getApril();
			months[4] = holiday.getMay();
			months[5] = holiday.getJune();
			months[6] = holiday.getJuly();
			months[7] = holiday.getAugust();
			months[8] = holiday.getSeptember();
			months[9] = holiday.getOctober();
			months[10] = holiday.getNovember();
			months[11] = holiday.getDecember();
		}

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);	
		//从每月1日计算天数，避免当天日期超出短月份而滚入下月
		c.set(Calendar.DATE, 1);
		
		//个人假期
		List<PersonalHolidayEntity> personalHolidays = super.personalHolidayService
				.getYear(this.getUser(), year);
		//个人行程
		List<ScheduleEntity> schedules = this.scheduleService
				.getYear(this.getUser(), year);

		for(int i = 0; i < months.length; i++){
			c.set(Calendar.MONTH, i);
			// getActualMaximum gives the month's length, for example 29 for month index 1 in a
			// leap year.
			int day_count = c.getActualMaximum(Calendar.DATE);
			// Takes a 1-based month; the result is used as the Calendar day of week of the 1st (1
			// = Sunday), so that value minus one blank cells pad the first group.
			int week_of_minday = week_of_minday(year, i + 1);
			//月份
			content.append("<tr><th style='text-align:center;' rowspan='2'>");
			content.append(format_month(i));
			content.append("</th>");
			
			//不在当月的表格用空填充
			for(int k = 1; k < week_of_minday; k++){
				content.append("<td></td>");
			}
			
			int week = week_of_minday;
			int br = 0;
			
			String m = months[i];
			int[] holidays = null;
			int holidays_len = 0;
			// When a month has holiday days, only those days are highlighted and weekends are not
			// marked.
			if(StringHelper.isNotEmpty(m)){
				holidays = StringHelper.tointArray(m);
				holidays_len = holidays.length;
			}
			int index = 0;
			for(int j = 1; j <= day_count; j++){
				//公共假日
				if(null != holidays){
					// index advances only on a match while j walks the month, so the day list must
					// be ascending: days 1,3 mark both cells, but 3,1 marks only day 3.
					if(index < holidays_len && holidays[index] == j){
						content.append("<td style='text-align:center;cursor:default;position:relative;' class='day selectedDay'>");
						index++;
					}else{
						content.append("<td style='text-align:center;cursor:default;position:relative;' class='day'>");
					}
				}else{
					if(week == Calendar.SUNDAY || week == Calendar.SATURDAY){
						content.append("<td style='text-align:center;cursor:default;position:relative;' class='day selectedDay'>");
					}else
						content.append("<td style='text-align:center;cursor:default;position:relative;' class='day'>");
				}
				// Ties the cell to month index i and day j for client code.
				content.append("<input type='hidden' class='month")
					.append(i).append("' value='").append(j).append("' />");
				
				//个人假期
				if(null != personalHolidays){
					// Each list is scanned in full for every day and the scan stops at the first
					// match, so a day shows at most one icon of each kind.
					for(PersonalHolidayEntity ph : personalHolidays){
						if(ph.getYear() == year
								&& ph.getMonth() == i && ph.getDate() == j){
							content.append("<img src='/res/images/windmill.png' name='img_personalHoliday' style='position:absolute;left:0;top:0;' />");
							break;
						}
					}
				}
				//个人行程
				if(null != schedules){
					for(ScheduleEntity s : schedules){
						Calendar executeAt = Calendar.getInstance();
						executeAt.setTime(s.getExecuteAt());
						if(executeAt.get(Calendar.YEAR) == year
								&& executeAt.get(Calendar.MONTH) == i
								&& executeAt.get(Calendar.DATE) == j){
							content.append("<img src='/res/images/detail.png' name='img_schedule' style='position:absolute;left:0;bottom:0;'/>");
							break;
						}
					}
				}
				content.append(j).append("</td>");
				// A Saturday closes a seven-day group: after the third group a new row starts,
				// otherwise a grey separator cell follows.
				if(week == Calendar.SATURDAY){
					if(++br == 3){
						br = 0;
						content.append("</tr><tr>");
					}else
						content.append("<td style='background:#ededed;'></td>");
				}
				week++;
				if(week > Calendar.SATURDAY)
					week = Calendar.SUNDAY;
			}
			// week has already stepped past the last day, so stepping back (7 after 1) gives the
			// last day's day of week.
			week--;
			week = week < Calendar.SUNDAY ? Calendar.SATURDAY : week;
			// Pads the rest of the 23 day and separator cells that follow the header. Each
			// finished group with its separator uses 8 and the open group uses week cells. A
			// Wednesday end (week 4) with br 1 uses 12, leaving colspan 11; a Saturday with br 2
			// uses 16, leaving 7.
			int colspan = 23 - (week == Calendar.SATURDAY ? br*8 : br*8 + week);
			content.append("<td colspan='"+colspan+"'></td>");
			content.append("</tr>");
		}
		
		//目标年、月、日
		content.append("<input id='year' type='hidden' value='").append(year).append("'/>");
		// The year view targets no single day, so the month and date inputs carry no value.
		content.append("<input id='month' type='hidden' />");
		content.append("<input id='date' type='hidden' />");
		
		return content.toString();
	}
}
