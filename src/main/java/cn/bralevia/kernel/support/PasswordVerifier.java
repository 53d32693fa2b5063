/*
 * Contract for setting, resetting, randomising and encoding passwords, setting login names, and
 * verifying credentials for EntityLoginable entities. Every method reports failure through
 * PasswordVerifierException.
 */
package cn.bralevia.kernel.support;

import cn.bralevia.core.ILoginEditor;
import cn.bralevia.kernel.exceptions.PasswordVerifierException;
import cn.bralevia.kernel.support.entities.EntityLoginable;

public interface PasswordVerifier {

	void set(EntityLoginable entity, ILoginEditor editor)throws PasswordVerifierException;

	void setPassword(EntityLoginable entity, String inputPassword, String confirmPassword)throws PasswordVerifierException;

	void resetPassword(EntityLoginable entity, String oldPassword, String newPassword, String confirmPassword)throws PasswordVerifierException;

	/**
	 * One overload takes a login name with the typed password; the other at the end takes only a
	 * password. Both return a String whose content each implementation defines.
	 */
	String verify(String loginName, String inputPassword)throws PasswordVerifierException;

	String randomPassword(EntityLoginable entity)throws PasswordVerifierException;

	void setLoginName(EntityLoginable entity, String loginName)throws PasswordVerifierException;

	String verify(String password)throws PasswordVerifierException;

	String encodePassword(String password)throws PasswordVerifierException;
}
