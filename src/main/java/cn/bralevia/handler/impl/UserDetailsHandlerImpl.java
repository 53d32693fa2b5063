/*
 * Spring Security user lookup backed by LoginService: it loads the account by login name, builds
 * granted authorities from the account's role keys, and returns a LogonUser initialised with
 * display name, forced-password-change flag and account flag. An unknown name, or an account whose
 * stored login name is not exactly equal to the requested one, is logged and reported as
 * UsernameNotFoundException.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.core.plugins.LoginService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.FlagType;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.support.entities.EntityOwner;
import cn.bralevia.kernel.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class UserDetailsHandlerImpl implements UserDetailsService{

	private static final Logger log = LoggerFactory.getLogger(UserDetailsHandlerImpl.class);
	private final LoginService loginService;
	
	@Autowired
	public UserDetailsHandlerImpl(LoginService loginService){
		this.loginService = loginService;
	}
	
	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {
		AccountEntity user = loginService.loadByLoginName(username);
		// Requires an exact, case-sensitive match with the stored login name, whatever matching
		// loadByLoginName itself applies.
		if(null != user && user.getLoginName().equals(username)){
			
			Long uid = user.getId();
			List<GrantedAuthority> authorities = new ArrayList<>();
			List<String> tmpRoles = new ArrayList<>();
			
			for(String role : loginService.getRoleKeys(uid)){
				StringHelper.toList(tmpRoles, role);
			}
			
			FlagType flag = user.getFlag();
			// With no role keys only a SUPER account gets ROLE_ADMIN and any other account gets no
			// authorities; when role keys exist they are used as given and the SUPER flag adds
			// nothing.
			if(tmpRoles.isEmpty()){
				if(flag == FlagType.SUPER)
					authorities.add(new SimpleGrantedAuthority("ROLE_ADMIN"));
			} else {
				for(String r : tmpRoles){
					authorities.add(new SimpleGrantedAuthority(r));
				}
			}
			
			String password = user.getLoginPwd();
			// Only status 1 counts as enabled; any other value disables the account.
			boolean enabled = user.getStatus() == 1;
			long owner;
			// An account whose class implements EntityOwner is its own owner and uses its own id;
			// others use the stored owner id.
			if(EntityOwner.class.isAssignableFrom(user.getClass())){
				owner = user.getId();
			} else{
				owner = user.getOwnerId();
			}
			String name = user.getName();
			boolean fcpwd = user.isForcedChangePwd();
			LogonUser lu = new LogonUser(
				uid, //用户ID
				username, //用户登录名
				password, //用户密码
				enabled, //是否开启
				authorities, //用户角色列表
				owner //所属用户ID
			);
			return lu.initPrivileges(name, fcpwd, flag);
		}
		log.info("找不到用户：{}", username);
		throw new UsernameNotFoundException(username + " 找不到该用户！");
	}
}
