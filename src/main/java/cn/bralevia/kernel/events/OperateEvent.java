/*
 * Event for write operations: it records one timestamp at construction and stamps creator or
 * updater fields on an AbstractEntity from the operator. It carries an exception that handlers
 * record through error or setException. The operator doubles as the lock object. Multipart uploads
 * are read from the request only when it supports them.
 */
package cn.bralevia.kernel.events;

import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.entities.AbstractEntity;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

public final class OperateEvent extends AbstractEvent {
	private boolean stop;
	private Throwable exception;
	/**
	 * Captured once, so now(), init and update all report the same instant for one event.
	 */
	private final long now;
	private Date date;
	private final String mid;
	public final Object lock;

	public Throwable getException() {
		return exception;
	}

	public String getMid() {
		return mid;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public OperateEvent(ApplicationContext applicationContext, HttpServletRequest request, Object source,
			IOperator operator) {
		super(applicationContext, request, source, operator);
		// The same object as the operator, so events built with the same operator instance share
		// one monitor when synchronizing on lock.
		lock = operator;
		this.mid = null;
		now = System.currentTimeMillis();
	}

	public OperateEvent(ApplicationContext applicationContext, String mid, HttpServletRequest request, Object source,
			IOperator operator) {
		super(applicationContext, request, source, operator);
		lock = operator;
		this.mid = mid;
		now = System.currentTimeMillis();
	}

	public void error(Throwable ex) {
		exception = ex;
	}

	public boolean isStop() {
		return stop;
	}

	/**
	 * Builds the Date lazily from the construction-time value, not the current clock, and repeated
	 * calls return the same Date instance.
	 */
	public Date now() {
		if (null == date)
			date = new Date(now);
		return date;
	}

	public void setException(RuntimeException exception) {
		this.exception = exception;
	}

	/**
	 * Returns null when the request is not a MultipartHttpServletRequest.
	 */
	public MultipartFile getFile(String name) {
		if (request instanceof MultipartHttpServletRequest) {
			return ((MultipartHttpServletRequest) request).getFile(name);
		}
		return null;
	}
	
	/**
	 * The owner id comes from the operator's getOwnerId, and the timestamp is the shared now().
	 */
	public void init(AbstractEntity entity) {
		entity.setCreateAt(now());
		entity.setCreatorId(getId());
		entity.setCreatorName(getUsername());
		entity.setOwnerId(getOwnerId());
	}
	
	public void update(AbstractEntity entity) {
		entity.setUpdateAt(now());
		entity.setUpdaterId(getId());
		entity.setUpdaterName(getUsername());
	}
}
