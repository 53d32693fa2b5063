/*
 * Account editor input that adds the ids of roles to assign.
 */
package cn.bralevia.core;

/**
 *  新增或者编辑帐号
 */
public interface IAccountEditor extends ILoginEditor {

	Long[] getRoles();
}
