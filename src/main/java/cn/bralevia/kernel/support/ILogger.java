/*
 * Receives a Throwable for an implementation to record.
 */
package cn.bralevia.kernel.support;

public interface ILogger{
	void Log(Throwable err);
}
