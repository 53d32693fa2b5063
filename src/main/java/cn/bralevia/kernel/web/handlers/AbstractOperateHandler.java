/*
 * Runs an operation and turns its outcome into a JSON result: execute calls the subclass's
 * internalExecute while holding the event's lock, logs success, then builds the reply through
 * result. Exceptions print their stack trace and become a JsonResult error instead of propagating.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.OperandSupport;
import cn.bralevia.kernel.support.services.LogWriterService;
import cn.bralevia.kernel.web.models.JsonResult;

import javax.persistence.PersistenceException;
import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;

public abstract class AbstractOperateHandler extends AbstractExecuteHandler implements OperandSupport {

    protected final int operandCode;
    @Deprecated
    protected final String operateName;
    private LogWriterService logWriter;
    protected final ApplicationContext applicationContext;
    protected final ServletContext servletContext;

    protected AbstractOperateHandler(int operandCode, String operateName, StandardAutoManager contextInitializer) {
        super("ajax");
        this.operandCode = operandCode;
        this.operateName = operateName;
        this.applicationContext = contextInitializer.getApplicationContext();
        this.servletContext = contextInitializer.getServletContext();
        // Fetched by type from the Spring context once; Spring's getBean throws when no such bean
        // exists, so construction fails.
        this.logWriter = applicationContext.getBean(LogWriterService.class);
    }

    public final Object execute(OperateEvent event) {
        try {
            Object result;
            // Only the operation itself runs under the lock; logging and building the result
            // happen after it is released.
            synchronized (event.lock) {
                result = internalExecute(event);
            }
            success(event, result);
            return result(event, result);
        } catch (PersistenceException ex) {
            ex.printStackTrace();
            return JsonResult.error("数据库异常，无法提交数据！");
        } catch (Exception ex) {
            ex.printStackTrace();
            return JsonResult.error(ex);
        }
    }

    protected void success(OperateEvent event, Object result) {
        if (null != logWriter) {
            // A logging failure goes to event.error. The operation's result is still
            // returned.
            try {
                // String.valueOf makes a null result log as "null".
                logWriter.log(event, "操作:" + this.operateName + "; " + String.valueOf(result));
            } catch (Exception ex) {
                event.error(ex);
            }
        }
    }

    protected JsonResult result(OperateEvent event, Object result) {
        // The default ignores the operation's result and returns a plain result; subclasses
        // override it to return data.
        return JsonResult.result();
    }

    protected abstract Object internalExecute(OperateEvent event);

    public String getOperateName() {
        return operateName;
    }

    public int getOperandCode() {
        return operandCode;
    }
}
