/*
 * Lets a user mark rest days on a twelve-month calendar and save them as one HolidayService record
 * per year. onLoad and the year-flush endpoint both build the page fragment in the same way: tbody
 * makes the month rows and content wraps them with the year selector and weekday headers. The
 * fragment goes into the model, and the flush endpoint also returns it as the JSON result. save
 * looks up the year's record, then inserts or updates it with the twelve month strings copied by
 * build.
 */
package cn.bralevia.controllers.holidays;

import cn.bralevia.core.plugins.HolidayService;
import cn.bralevia.entities.plugins.HolidayEntity;
import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractPanelController;
import cn.bralevia.kernel.web.models.JsonResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("s/sys/holiday")
public class HolidayController extends AbstractPanelController {

	private HolidayService holidayService;

	@Autowired
	public HolidayController(HolidayService holidayService) {
		this.holidayService = holidayService;
	}

	@Override
	protected void onLoad(PanelEvent event) throws Exception {
		// The first view always shows the current calendar year, and other years come through the
		// flush endpoint.
		Integer year = Calendar.getInstance().get(Calendar.YEAR);
		event.getModel().addObject("content", content(tbody(year), year));
		event.setVmPath("sys/holiday/holiday-index");
	}

	/**
	 * 在选择年份的时候更新内容
	 */
	@ResponseBody
	@RequestMapping(value = "!{mid}/year/flush", method = { RequestMethod.GET,
			RequestMethod.POST })
	public JsonResult create(
			@PathVariable("mid") String mid, 
			Integer year,
			Model model) {
		// Null or pre-2000 years fall back to the current year. Later years pass through even when
		// they lie outside the ten-year selector built by content.
		if (null == year || year < 2000) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		String content = content(tbody(year), year);
		model.addAttribute("content", content);
		return JsonResult.result(content);
	}

	@ResponseBody
	@RequestMapping(value = "!{mid}/save", method = RequestMethod.POST)
	public JsonResult save(
			@PathVariable("mid") String mid,
			HttpServletRequest request, 
			HolidayEditor editor) {
		try {
			HolidayEntity entity = holidayService.getYear(editor.getYear());
			// No record for the year yet: the new entity gets creator fields and is saved.
			// Otherwise updater fields are set and the existing record is updated.
			if (null == entity) {
				entity = new HolidayEntity();
				entity.setCreateAt(new Date());
				entity.setCreatorId(getUser().getId());
				entity.setCreatorName(getUsername());
				holidayService.save(build(entity, editor));
			} else {
				entity.setUpdateAt(new Date());
				entity.setUpdaterId(getUser().getId());
				entity.setUpdaterName(getUsername());
				holidayService.update(build(entity, editor));
			}
			return JsonResult.result();
		} catch (Exception e) {
			log.error("节假日定义异常！", e);
			return JsonResult.result(e);
		}
	}

	/**
	 * Copies the year and month strings 0 to 11, January to December, onto the entity. A list
	 * shorter than twelve throws IndexOutOfBoundsException, which save catches.
	 */
	private HolidayEntity build(HolidayEntity entity, HolidayEditor editor) {
		entity.setYear(editor.getYear());
		List<String> months = editor.getMonths();
		entity.setJanuary(months.get(0));
		entity.setFebruary(months.get(1));
		entity.setMarch(months.get(2));
		entity.setApril(months.get(3));
		entity.setMay(months.get(4));
		entity.setJune(months.get(5));
		entity.setJuly(months.get(6));
		entity.setAugust(months.get(7));
		entity.setSeptember(months.get(8));
		entity.setOctober(months.get(9));
		entity.setNovember(months.get(10));
		entity.setDecember(months.get(11));
		return entity;
	}

	/**
	 * Builds exactly two rows per month: a month header spanning both rows, then the days three
	 * weeks to a row. Each week is seven cells from Sunday to Saturday plus a grey separator,
	 * giving 23 cells beside the header. A month with saved days selects only those days;
	 * otherwise weekends are preselected.
	 */
	public String tbody(int year) {

		// A null record leaves all twelve slots null, so every month falls back to weekend
		// defaults.
		HolidayEntity holiday = holidayService.getYear(year);
		String[] months = new String[12];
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
		// 固定为每月1日，避免切换月份时日期溢出到下个月
		c.set(Calendar.DAY_OF_MONTH, 1);

		StringBuilder items = new StringBuilder();
		for (int i = 0; i < months.length; i++) {

			c.set(Calendar.MONTH, i);
			int day_count = c.getActualMaximum(Calendar.DATE);
			// The blank cells below pad the first week so that day 1 lands under its weekday
			// column.
			int week_of_minday = week_of_minday(year, (i + 1));

			items.append("<tr><th style='text-align:center;' rowspan='2'>");
			items.append(format_month(i));
			items.append("</th>");
			// 1:日，2:一，以此类推
			for (int k = 1; k < week_of_minday; k++) {
				items.append("<td></td>");
			}
			int week = week_of_minday;
			int br = 0;
			String m = months[i];
			int[] holidays = null;
			int holidays_len = 0;
			int index = 0;
			// Only a non-empty saved string switches the month to listed days; weekend defaults
			// then no longer apply.
			if (StringHelper.isNotEmpty(m)) {
				holidays = StringHelper.tointArray(m);
				holidays_len = holidays.length;
			}
			for (int j = 1; j <= day_count; j++) {
				if (null != holidays) {
					// A single cursor walks the parsed days alongside j, so they must be ascending
					// and distinct. An out-of-order or repeated value stops all later matches in
					// that month.
					if (index < holidays_len && holidays[index] == j) {
						items.append("<td style='text-align:center;' class='day selectedDay'>");
						index++;
					} else {
						items.append("<td style='text-align:center;' class='day'>");
					}
				} else {
					if (week == 1 || week == 7) {
						items.append("<td style='text-align:center;' class='day selectedDay'>");
					} else {
						items.append("<td style='text-align:center;' class='day'>");
					}
				}

				// The hidden input's class holds the zero-based month index and its value holds
				// the day number.
				items.append("<input type='hidden' class='month").append(i)
						.append("' value='").append(j).append("' />");// 当月第几天
				items.append(j);
				items.append("</td>");
				// Each Saturday closes a week. The third one ends the first row and opens the
				// month's second row; the others add a separator cell.
				if (week == 7) {
					if (++br == 3) {
						br = 0;
						items.append("</tr><tr>\n");
					} else {
						items.append("<td style='background:#ededed;'></td>");
					}
				}
				if (++week > 7) {
					week = 1;
				}
			}
			
			// week was advanced past the last day, so stepping back gives that day's weekday,
			// wrapping 0 to 7.
			week = --week < 1 ? 7 : week;
			
			// Pads the row to 23 cells. Each finished week used 8 cells, and the partial week adds
			// its own cells unless it ended on Saturday, whose separator is already counted.
			// Example: January 2024 ends on a Wednesday (4) with one finished week in row two, so
			// colspan = 23 - (8 + 4) = 11.
			int colspan = 23
					- (week == 7 ? br * 8 : br * 8 + week);
			items.append("<td colspan='" + colspan + "'></td>");
			items.append("</tr>");
		}

		return items.toString();
	}

	/**
	 * Adds a top row with the year selector and title, then a header of the month column, three
	 * Sunday-first weekday groups and two separators, 24 columns matching the top colspan. The
	 * selector offers the current year and the nine after it; any other year gets no selected
	 * option.
	 */
	public String content(String tbody, int year) {

		StringBuilder content = new StringBuilder();

		content.append("<tr style=''>");
		content.append("<td colspan='24' style='text-align:center;padding:15px 0 15px 0;'>请选择年份：");
		content.append("<select style='width:100px;'  name='sel_year' id='sel_year'>");
		int current_year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = current_year; i < current_year + 10; i++) {
			if (i == year) {
				content.append("<option value='" + i + "' selected='selected'  >"	+ i + "</option>");
			} else {
				content.append("<option value='" + i + "'>" + i + "</option>");
			}
		}
		content.append("</select>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		content.append("<strong><span style='font-size:16px;'><span id='title_year' name='title_year'>"
						+ year + "</span>年节假日</span></strong>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;注：列表中有图标表示为休息日，可以用鼠标点击设置。</td>");
		content.append("</tr>");
		content.append("<tr>");
		content.append("<th style='width:70px;text-align:center;'>月份/星期</th>");
		content.append("<th style='background-color:#0C3;width:30px;text-align:center;'>日</th><th style='width:30px;text-align:center;'>一</th><th style='width:30px;text-align:center;'>二</th><th style='width:30px;text-align:center;'>三</th><th style='width:30px;text-align:center;'>四</th><th style='width:30px;text-align:center;'>五</th><th style='width:30px;text-align:center;'>六</th><td style='width:2px;background:#ededed;'></td>");
		content.append("<th style='background-color:#0C3;width:30px;text-align:center;'>日</th><th style='width:30px;text-align:center;'>一</th><th style='width:30px;text-align:center;'>二</th><th style='width:30px;text-align:center;'>三</th><th style='width:30px;text-align:center;'>四</th><th style='width:30px;text-align:center;'>五</th><th style='width:30px;text-align:center;'>六</th><td style='width:2px;background:#ededed;'></td>");
		content.append("<th style='background-color:#0C3;width:30px;text-align:center;'>日</th><th style='width:30px;text-align:center;'>一</th><th style='width:30px;text-align:center;'>二</th><th style='width:30px;text-align:center;'>三</th><th style='width:30px;text-align:center;'>四</th><th style='width:30px;text-align:center;'>五</th><th style='width:30px;text-align:center;'>六</th>");
		content.append("</tr>");
		content.append(tbody);

		return content.toString();
	}

	/**
	 * 计算一个月中第一天位于周几，返回值为 1:日，2:一，以此类推
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	private int week_of_minday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		// All fields are set before get recomputes, so day 1 applies together with the month and
		// today's date cannot roll the month over.
		cal.set(Calendar.DAY_OF_MONTH, cal.getMinimum(Calendar.DAY_OF_MONTH));
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * num is a zero-based month index; values outside 0 to 11 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String format_month(int num) {
		String[] months = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
				"九月", "十月", "十一月", "十二月" };
		return months[num];
	}
}
