/*
 * Specializes the service for self-referencing tree entities. After the parent init it caches root
 * and children query fragments, wraps the delete handler in a tree handler and swaps in tree-aware
 * edit and move handlers. Loading by parent id returns roots when the id is null or not positive;
 * otherwise it runs the children query with the id as positional parameter 1. Event-based loading
 * maps rows through an EntityReader and then, by result type, either marks ajax nodes open or
 * closed, fills AbstractNode children recursively with one query per node, or returns a flat list.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.bytecode.EntityReader;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.entities.EntityTree;
import cn.bralevia.kernel.support.models.AbstractAjaxNode;
import cn.bralevia.kernel.support.models.AbstractNode;
import cn.bralevia.kernel.support.services.handler.DeleteTreeHandler;
import cn.bralevia.kernel.support.services.handler.EditTreeHandler;
import cn.bralevia.kernel.support.services.handler.EditTreeMovableHandler;
import cn.bralevia.kernel.support.services.handler.OperateTreeInHandler;
import cn.bralevia.kernel.support.services.handler.OperateTreeOutHandler;
import cn.bralevia.kernel.support.services.handler.OperateTreeUpHandler;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

/**
 * 树状结构服务，可以通过查询实例的所有同级结构，更新排序。
 *
 */
public abstract class AbstractTreeService<E extends EntityTree<E>> extends AbstractService<E> {

    private String __loadChildren;
    private String __loadRoot;

    @Override
    protected void internalInit(EntityDescriptor entityDescriptor, Class<E> entityClass) {
        // super must run first: it sets searcher and the deleteHandler that is wrapped below.
        super.internalInit(entityDescriptor, entityClass);
        this.__loadRoot = searcher.treeRoot();
        this.__loadChildren = searcher.treeChildren();
        // The previous delete handler is passed in both handler positions.
        this.deleteHandler = new DeleteTreeHandler<>(this.deleteHandler, this.deleteHandler, entityClass);
    }

    @Override
    protected void initMovableHandler(EntityDescriptor entityDescriptor, Class<E> entityClass) {
        this.editHandler = new EditTreeMovableHandler<>(entityClass);
        this.handlers[5] = new OperateTreeUpHandler<>(entityClass);
        this.handlers[7] = new OperateTreeInHandler<>(entityClass);
        this.handlers[8] = new OperateTreeOutHandler<>(entityClass);
    }

    @Override
    protected void initUnmovableHandler(EntityDescriptor entityDescriptor, Class<E> entityClass) {
        this.editHandler = new EditTreeHandler<>(entityClass);
    }

    @Override
    public List<E> tryLoadChildren(Long rid) {
        // For example, rid null, 0 or -3 loads the roots, while rid 5 runs the children query with
        // parameter 5.
        if (null == rid || rid <= 0) {
            return __list(domainClass, this.__loadRoot);
        } else {
            return __list(domainClass, this.__loadChildren, rid);
        }
    }

    @Override
    public List<E> tryLoadRoot() {
        return __list(domainClass, this.__loadRoot);
    }

    @Override
    public <O> List<O> tryLoadChildren(Long rid, ReadEvent readEvent, Class<O> resultClassType) throws Exception {
        if (null == rid || rid <= 0) {
            return __nodes(readEvent, resultClassType);
        } else {
            EntityReader reader = searcher.getEntityReader(resultClassType);
            String ql = __nodeSelect(reader, this.__loadChildren);
            Query qt = entityManager.createQuery(ql)
                    .setParameter(1, rid);
            // Ajax node types are tested before AbstractNode, so a type assignable to both takes
            // the ajax path, and no children are loaded.
            if (AbstractAjaxNode.class.isAssignableFrom(resultClassType)) {
                return __ajaxNodes(qt, reader, readEvent);
            } else if (AbstractNode.class.isAssignableFrom(resultClassType)) {
                // Passes the children query text so that each node's own children can be loaded
                // with the same select.
                return __nodes(qt, reader, readEvent, ql);
            } else {
                return __nodes(qt, reader, readEvent);
            }
        }
    }

    @Override
    public <O> List<O> tryLoadRoot(ReadEvent readEvent, Class<O> resultClassType) throws Exception {
        return __nodes(readEvent, resultClassType);
    }

    private String __nodeSelect(EntityReader reader, String where) {
        StringBuilder sbql = new StringBuilder("select ");
        // Produces "select " plus the property list, then the where fragment, then the cached
        // order-by.
        sbql.append(reader.properties()).append(where).append(this.__orderby);
        return sbql.toString();
    }

    @SuppressWarnings("unchecked")
    private <O> List<O> __nodes(Query query, EntityReader reader, ReadEvent readEvent) throws Exception {
        List<O> rs = new ArrayList<>();
        for (Object it : query.getResultList()) {
            rs.add((O) reader.read(readEvent, it));
        }
        return rs;
    }

    /**
     * Depth-first: each node with a positive id gets its children from the same query with its id
     * as parameter 1. Recursion stops at nodes whose query returns no rows.
     */
    private List<AbstractNode> __nodes(String ql, Long pid, EntityReader reader, ReadEvent readEvent) throws Exception {
        List<AbstractNode> rs = new ArrayList<>();
        Query qt = entityManager.createQuery(ql)
                .setParameter(1, pid);
        for (Object it : qt.getResultList()) {
            Object r = reader.read(readEvent, it);
            AbstractNode an = (AbstractNode) r;
            Long parent = an.getId();
            if (null != parent && parent > 0) {
                an.setChildren(__nodes(ql, parent, reader, readEvent));
            }
            rs.add(an);
        }
        return rs;
    }

    @SuppressWarnings("unchecked")
    private <O> List<O> __nodes(Query query, EntityReader reader, ReadEvent readEvent, String ql) throws Exception {
        List<O> rs = new ArrayList<>();
        for (Object it : query.getResultList()) {
            Object r = reader.read(readEvent, it);
            rs.add((O) r);
            // The cast holds because this path is taken only when the result type is assignable to
            // AbstractNode.
            AbstractNode an = (AbstractNode) r;
            Long parent = an.getId();
            if (null != parent && parent > 0) {
                an.setChildren(__nodes(ql, parent, reader, readEvent));
            }
        }
        return rs;
    }

    @SuppressWarnings("unchecked")
    private <O> List<O> __ajaxNodes(Query query, EntityReader reader, ReadEvent readEvent) throws Exception {
        List<O> rs = new ArrayList<>();
        for (Object it : query.getResultList()) {
            Object r = reader.read(readEvent, it);
            rs.add((O) r);
            AbstractAjaxNode aan = (AbstractAjaxNode) r;
            // Size 0 gives state "open" and any other size, for example 3, gives "closed";
            // children are not loaded here.
            int size = aan.getSize();
            aan.setState(size == 0 ? "open" : "closed");
        }
        return rs;
    }

    private <O> List<O> __nodes(ReadEvent readEvent, Class<O> resultClassType) throws Exception {
        EntityReader reader = searcher.getEntityReader(resultClassType);
        // The roots query; the children select is built separately and is only used for recursive
        // AbstractNode loading.
        Query query = entityManager.createQuery(__nodeSelect(reader, this.__loadRoot));
        if (AbstractAjaxNode.class.isAssignableFrom(resultClassType)) {
            return __ajaxNodes(query, reader, readEvent);
        } else if (AbstractNode.class.isAssignableFrom(resultClassType)) {
            return __nodes(query, reader, readEvent, __nodeSelect(reader, this.__loadChildren));
        } else {
            return __nodes(query, reader, readEvent);
        }
    }
}
