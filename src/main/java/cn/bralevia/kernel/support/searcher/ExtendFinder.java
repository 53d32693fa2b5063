/*
 * Finder that selects the fields an EntityReader names and turns each raw row into an object
 * through that reader and a ReadEvent. List results may pass through an optional FinderHandler.
 * Tree queries either nest AbstractNode children through recursive queries or set an open or
 * closed state on AbstractAjaxNode entries from their size.
 */
package cn.bralevia.kernel.support.searcher;

import cn.bralevia.kernel.bytecode.EntityReader;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.ProxyEntityManager;
import cn.bralevia.kernel.support.models.AbstractAjaxNode;
import cn.bralevia.kernel.support.models.AbstractNode;

import java.util.ArrayList;
import java.util.List;

public class ExtendFinder extends StandardFinder {

	protected final EntityReader	reader;
	protected final ReadEvent		readEvent;

	public ExtendFinder(EntityReader reader, ReadEvent readEvent, ProxyEntityManager manager) {
		super(manager);
		this.reader = reader;
		this.readEvent = readEvent;
	}

	@Override
	protected String selectField() {
		return reader.properties();
	}

	@Override
	protected List<Object> __handler(List<Object> rls) throws Exception {
		List<Object> items = new ArrayList<Object>();
		// Without a handler every row is kept; with one, the result list can be shorter than rls.
		if(handler == null){
			for(Object rl : rls){
				items.add(read(rl));
			}
		}else{
			for(Object rl : rls){
				Object ob = read(rl);
				Object it = handler.doHandler(rl, ob);
				if(null != it){
					items.add(it);
				}
			}
		}
		return items;
	}

	protected Object read(Object obj) throws Exception {
		return reader.read(readEvent, obj);
	}


	/***
	 * 
	 * @param index
	 * @param parentId
	 * @return 查找返回的实体经读取后的节点集合
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected <T> List<T> __node(int index, Long parentId) throws Exception {
		// Every nested call overwrites this shared parameter slot, which works because __query()
		// runs once before the loop walks its list.
		parameters[index] = parentId;

		List<T> items = new ArrayList<T>();
		for(Object rl : this.__query()){
			T node = (T)read(rl);
			__parseNode(index, items, node);
		}
		return items;
	}

	/**
	 * Adds the node first, then queries the whole subtree of an AbstractNode recursively, one
	 * query per node; an AbstractAjaxNode only gets its state and no child query.
	 */
	private <T> void __parseNode(int index, List<T> items, T node) throws Exception {
		items.add(node);
		if(node instanceof AbstractNode){
			AbstractNode an = (AbstractNode)node;
			//在最后添加查找
			List<AbstractNode> ins = __node(index, an.getId());
			an.setChildren(ins);
		}else if(node instanceof AbstractAjaxNode){
			AbstractAjaxNode aan = (AbstractAjaxNode)node;
			int size = aan.getSize();
			aan.setState(size == 0 ? "open" : "closed");
		}
	}

	@Override
	protected List<?> __root() throws Exception {
		List<Object> nodes = this.__query(" and x.parent is null ");
		int index = __childrenExpression();
		List<Object> items = new ArrayList<Object>();
		for(Object rl : nodes){
			Object node = read(rl);
			__parseNode(index, items, node);
		}
		return items;
	}
}
