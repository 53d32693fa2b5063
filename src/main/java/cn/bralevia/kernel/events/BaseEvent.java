/*
 * Event base that carries a source object and an IOperator, and itself implements IOperator by
 * forwarding every identity, ownership, id-encryption and attribute call to that operator. Only
 * the source-only constructor sets scope to GLOBAL; the operator constructor leaves it null until
 * setScope is called.
 */
package cn.bralevia.kernel.events;

import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.support.IOperator;

public class BaseEvent implements IOperator{
	/**
	 * Starts as the empty operator from IOperator, so events built with the source-only
	 * constructor still answer the delegated calls.
	 */
	protected IOperator operator = empty;
	private final Object source;
	
	protected VisibleScope scope;
	
	public BaseEvent(IOperator operator, Object source) {
		this.operator = operator;
		this.source = source;
	}

	public BaseEvent(Object source) {this.source = source;scope = VisibleScope.GLOBAL;}
	public VisibleScope getScope() {return scope;}
	public void setScope(VisibleScope scope) {this.scope = scope;}
	public Object getSource() {return source;}
	@Override public Long getId() {return operator.getId();}
	@Override public String getUsername() {return operator.getUsername();}
	@Override public Long getOwnerId() {return operator.getOwnerId();}
	@Override public long toOwnerId() {return operator.toOwnerId();}
	@Override public String getDisplayName() {return operator.getDisplayName();}
	@Override public Long decryptId(Long id) {return operator.decryptId(id);}
	@Override public Long encryptId(Long id) {return operator.encryptId(id);}
	@Override public long encryptId(long id) {return operator.encryptId(id);}
	@Override public long decryptId(long id) {return operator.decryptId(id);}
	@Override public boolean isSuper() {return operator.isSuper();}
	@Override public boolean isAdmin() {return operator.isAdmin();}
	@Override public Object get(String key) {
		return operator.get(key);
	}

}
