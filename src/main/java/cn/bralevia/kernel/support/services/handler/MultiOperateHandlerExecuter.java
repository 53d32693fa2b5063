/*
 * Runs a batch operation: addParameter takes entities and returns itself for chaining, and execute
 * ends the batch.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.support.entities.Persistable;

public interface MultiOperateHandlerExecuter{

	public MultiOperateHandlerExecuter addParameter(Persistable source);

	public void execute();
}
