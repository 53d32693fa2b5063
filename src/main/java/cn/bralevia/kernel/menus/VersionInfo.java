/*
 * Holds the about.* entries of one plugins properties file and renders them as HTML fragments. The
 * constructor reads the keys once. parse then appends a thumbnail link and a hidden detail table
 * whose ids share the same id-i suffix, so each link can be paired with its table.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.util.StringHelper;

import java.util.Properties;

public class VersionInfo{
	private final String version;
	private final String name;
	private String image;
	private String company;
	private String time;
	private String team;
	private String des;
	private String phone;
	VersionInfo(String cpath, Properties properties){
		this.version = properties.getProperty("about.version");
		this.name = properties.getProperty("about.name");
		this.image = properties.getProperty("about.image");
		// A blank about.image falls back to the unknown-plugin image under the context path;
		// otherwise the value is prefixed with the context path, e.g. "/app" and "/img/p.png" give
		// "/app/img/p.png".
		if(StringHelper.isEmpty(image)){
			image = cpath + "/res/images/unknow-plugin.png";
		}else{
			image = cpath + image;
		}
		this.company = properties.getProperty("about.company");
		this.time = properties.getProperty("about.time");
		this.team = properties.getProperty("about.team");
		this.des = properties.getProperty("about.des");
		this.phone = properties.getProperty("about.phone");
	}
	public void parse(String id, int i, StringBuilder thums, StringBuilder des) {
		thums.append("<a style='padding:4px;border-style:none;border-width:0px;border-bottom-width:0px;' title='").append(name);
		thums.append("' href='#' id='thum-").append(id).append('-').append(i);
		thums.append("'><img height='32' src='").append(image).append("'/></a>");
		
		des.append("<table id='des-thum-").append(id).append('-').append(i);
		des.append("' style='width:100%;display:none;' border='0' cellpadding='0' cellspacing='0'>");
		des.append("<tr><td rowspan='5' align='center' valign='top' style='width:80px;'><img src='").append(image);
		des.append("' height='64'/></td><td align='right' style='width:60px;'><b>版本：</b></td><td>").append(version);
		des.append("</td></tr><tr><td align='right'><b>名称：</b></td><td>").append(name).append("</td></tr>");
		// Optional rows are written only when their value is non-empty; the phone appears only
		// inside the company row and the time only inside the team row.
		if(StringHelper.isNotEmpty(company)){
			des.append("<tr><td align='right'><b>公司：</b></td><td>").append(company);
			if(StringHelper.isNotEmpty(phone)){
				des.append("(联系电话：").append(phone).append(')');
			}
			des.append("</td></tr>");
		}
		if(StringHelper.isNotEmpty(team)){
			des.append("<tr><td align='right'><b>团队：</b></td><td>").append(team);
			if(StringHelper.isNotEmpty(time)){
				des.append("(时间：").append(time).append(')');
			}
			des.append("</td></tr>");
		}
		if(StringHelper.isNotEmpty(this.des)){
			des.append("<tr><td align='right'><b>说明：</b></td><td>").append(this.des).append("</td></tr>");
		}
		des.append("</table>");
	}
}
