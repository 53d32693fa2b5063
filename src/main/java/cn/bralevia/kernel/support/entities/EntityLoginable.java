/*
 * Contract for objects with a login name, a login password and a name, all strings.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityLoginable{

	public String getLoginName();

	public void setLoginName(String loginName);

	public String getLoginPwd();

	public void setLoginPwd(String loginPwd);
	
	public String getName();
	
	public void setName(String name);
}
