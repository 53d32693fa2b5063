/*
 * Persisted entity contract with an integer status and three named status constants.
 */
package cn.bralevia.kernel.support.entities;

public interface EntityStatus extends Persistable {

	public static final int DRAFT = 0, NORMAL = 1, FORBID = -1;

	public int getStatus();

	public void setStatus(int status);
}
