/*
 * Validates login names and passwords against regular expressions from configuration and stores
 * passwords encoded by PasswordEncoder. A password must be non-empty, equal to its confirmation
 * and match user.password.pattern, and is then encoded with a null salt. A login name must be
 * non-empty and match user.loginName.pattern, and is returned unchanged. Every rejection is a
 * PasswordVerifierException carrying a message, either fixed or taken from configuration.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.core.ILoginEditor;
import cn.bralevia.kernel.exceptions.PasswordVerifierException;
import cn.bralevia.kernel.support.PasswordVerifier;
import cn.bralevia.kernel.support.entities.EntityLoginable;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;

import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.encoding.PasswordEncoder;

/**
 * 系统密码验证.<br/>
 * 密码与登录名的格式由配置中的正则表达式校验，密码经PasswordEncoder编码后保存
 *
 */
public class PasswordVerifierImpl implements PasswordVerifier {

	private final PasswordEncoder passwordEncoder;
	/**
	 * Each pattern is compiled on every call and must match the whole value, because the code uses
	 * matches(). The matching exception property supplies the message.
	 */
	@Value("${user.password.pattern}")	private String pattern;
	@Value("${user.password.pattern.exception}")	private String patternException;
	@Value("${user.loginName.pattern}")	private String loginNamePattern;
	@Value("${user.loginName.pattern.exception}") private String loginNamePatternException;

	@Autowired
	public PasswordVerifierImpl(PasswordEncoder passwordEncoder) {
		this.passwordEncoder = passwordEncoder;
	}

	@Override
	public void setPassword(EntityLoginable entity, String pwd,
			String repwd) throws PasswordVerifierException {
		entity.setLoginPwd(this._verify(pwd, repwd));
	}

	@Override
	public void setLoginName(EntityLoginable entity,
			String loginName) throws PasswordVerifierException {
		entity.setLoginName(this._verify(loginName));
	}
	
	@Override
	public void set(EntityLoginable entity, ILoginEditor editor) throws PasswordVerifierException{
		// The password is set before the login name is checked. If the name then fails, the entity
		// already holds the new encoded password.
		entity.setLoginPwd(this._verify(editor.getLoginPwd(), editor.getConfimPwd()));
		entity.setLoginName(this._verify(editor.getLoginName()));
	}

	@Override
	public String randomPassword(EntityLoginable entity)
			throws PasswordVerifierException {
		// Characters 2 to 9 of a random MD5 string give an 8-character password that is not
		// checked against the pattern. Only its encoded form is stored, and the plain value is
		// returned.
		String pwd = MD5Util.randomMD5String().substring(2, 10);
		entity.setLoginPwd(this.passwordEncoder.encodePassword(pwd, null));
		return pwd;
	}

	@Override
	public void resetPassword(EntityLoginable entity, String oldPwd,
			String newPwd, String repwd) throws PasswordVerifierException {
		// Checks run in this order: empty old password, empty new password, new equal to old in
		// plain text, old not matching the stored encoded password, then the full rules for the
		// new password.
		if (StringHelper.isEmpty(oldPwd)) {
			throw new PasswordVerifierException("请输入旧密码！");
		}
		if (StringHelper.isEmpty(newPwd)) {
			throw new PasswordVerifierException("请输入新密码！");
		}
		if (newPwd.equals(oldPwd)) {
			throw new PasswordVerifierException("不允许新密码与旧密码设置成一样，请重新输入！");
		}
		if (!this.passwordEncoder.isPasswordValid(entity.getLoginPwd(), oldPwd,
				null)) {
			throw new PasswordVerifierException("旧密码不正确，请重新输入旧密码！");
		}
		entity.setLoginPwd(this.verify(newPwd, repwd));
	}

	@Override
	public String verify(String pwd, String repwd)
			throws PasswordVerifierException {
		return this._verify(pwd, repwd);
	}

	private String _verify(String pwd, String repwd)
			throws PasswordVerifierException {
		if (StringHelper.isEmpty(pwd)) {
			throw new PasswordVerifierException("请输入密码！");
		}
		// A null confirmation also fails here, because equals(null) is false.
		if (!pwd.equals(repwd)) {
			throw new PasswordVerifierException("密码验证码不正确！");
		}
		if(!Pattern.compile(pattern).matcher(pwd).matches()){
			throw new PasswordVerifierException(this.patternException);
		}
		return this.passwordEncoder.encodePassword(pwd, null);
	}

	@Override
	public String encodePassword(String pwd) throws PasswordVerifierException {
		// Unlike verify, this skips the empty and confirmation checks. A null password throws
		// NullPointerException from matcher.
		if(!Pattern.compile(pattern).matcher(pwd).matches()){
			throw new PasswordVerifierException(this.patternException);
		}
		return this.passwordEncoder.encodePassword(pwd, null);
	}

	@Override
	public String verify(String loginName) throws PasswordVerifierException {
		return this._verify(loginName);
	}
	
	private String _verify(String loginName) throws PasswordVerifierException {
		if (StringHelper.isEmpty(loginName)) {
			throw new PasswordVerifierException("请输入登录名！");
		}
		// The name must match the whole configured pattern.
		if(!Pattern.compile(this.loginNamePattern).matcher(loginName).matches()){
			throw new PasswordVerifierException(this.loginNamePatternException);
		}
		return loginName;
	}
	
}
