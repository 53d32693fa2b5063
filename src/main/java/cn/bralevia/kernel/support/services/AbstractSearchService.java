/*
 * Base read service for one JPA entity type, taken from the subclass's generic argument.
 * afterPropertiesSet resolves that type and registers it. internalInit then builds the searcher,
 * reads descriptor flags into movable and statusable, calls the overridable init hooks that set
 * the get handler, picks the visible-scope filter and caches the all-entities and order-by query
 * fragments. Reads go either straight through the EntityManager or through finders and
 * EntityReaders that map rows into result types, with the scope filter applied to event-based
 * reads. Tree loading returns empty lists here.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.bytecode.EntityReader;
import cn.bralevia.kernel.bytecode.QueryConverter;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.filters.VisibleScopeFilter;
import cn.bralevia.kernel.query.QueryLanguageDescriptor;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.support.searcher.ISearcher;
import cn.bralevia.kernel.support.searcher.StandardFinder;
import cn.bralevia.kernel.support.searcher.StandardSearcher;
import cn.bralevia.kernel.support.services.handler.GetDeletableHandler;
import cn.bralevia.kernel.support.services.handler.GetHandler;
import cn.bralevia.kernel.util.ClassHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

public abstract class AbstractSearchService<E extends Persistable> extends ServiceSupport implements SearchService<E> {

    /**
     * Assigned first by _register and then replaced by build during internalInit.
     */
    protected ISearcher searcher;
    private GetHandler getHandler;
    /**
     * Query fragments from the searcher. find and __find concatenate them into query text.
     */
    protected String __allEntities;
    protected String __orderby;
    protected VisibleScopeFilter scopeFilter;
    protected Class<E> domainClass;
    private boolean movable;
    private boolean statusable;

    @SuppressWarnings("unchecked")
    @Override
    public void afterPropertiesSet() throws Exception {
        // Resolves E as bound by the concrete subclass; if it cannot be resolved, the assertion
        // stops startup.
        this.domainClass = ClassHelper.getActualTypeArgument(getClass(), AbstractSearchService.class, 0);
        Assert.notNull(this.domainClass, "无法解释实体！");
        this.searcher = _register(domainClass);
        internalInit(domainClass);
    }

    @Override
    public ISearcher getSearcher() {
        return searcher;
    }

    @Override
    public Class<E> getDomainClass() {
        return this.domainClass;
    }

    protected String getClassName() {
        return this.domainClass.getSimpleName();
    }

    @Override
    public E newInstance() throws Exception {
        return this.domainClass.newInstance();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <O> O get(ReadEvent event, Long id, Class<O> type) throws Exception {
        // The scope check uses the id as passed, before the reader loads the row.
        this.scopeFilter.check(event, entityManager, domainClass, id);
        return (O) searcher.getEntityReader(type).read(event, entityManager, id);
    }

    @Override
    @Transactional(readOnly = true)
    public E get(Long id) {
        E entity = __get(id);
        // The entity is returned only if the get handler accepts it, so for deletable types
        // GetDeletableHandler decides whether get returns the entity or null.
        if (this.getHandler.handler(entity)) {
            return entity;
        }
        return null;
    }

    /**
     * EntityManager.find returns null when no row has this id.
     */
    protected E __get(Long id) {
        return entityManager.find(domainClass, id);
    }

    protected StandardSearcher build(Class<E> entityClass) {
        return new StandardSearcher(entityClass, applicationContext);
    }

    /**
     * Must run after domainClass is set. The descriptor-driven init runs before the fragments are
     * cached, so overrides of internalInit(descriptor, class) see the new searcher but not yet
     * __allEntities or __orderby.
     */
    final protected void internalInit(Class<E> entityClass) {
        searcher = build(entityClass);
        internalInit(searcher.getEntityDescriptor(), entityClass);
        __allEntities = searcher.allEntities();
        __orderby = searcher.orderby();
    }

    public boolean isStatusable() {
        return statusable;
    }

    public boolean isMovable() {
        return movable;
    }

    /**
     * Each flag picks one of two hooks, so exactly one of initMovable/initUnmovable and one of
     * initDeletable/initUndeletable runs per init. Flag 64 picks the standard scope filter;
     * otherwise the empty one is used.
     */
    protected void internalInit(EntityDescriptor entityDescriptor, Class<E> entityClass) {
        this.statusable = entityDescriptor.is(32);
        movable = entityDescriptor.is(4);
        if (this.movable) {
            initMovable(entityDescriptor, entityClass);
        } else {
            initUnmovable(entityDescriptor, entityClass);
        }
        if (entityDescriptor.is(8)) {
            initDeletable(entityDescriptor, entityClass);
        } else {
            initUndeletable(entityDescriptor, entityClass);
        }
        if (entityDescriptor.is(64)) {
            this.scopeFilter = VisibleScopeFilter.STANDRAD;
        } else {
            this.scopeFilter = VisibleScopeFilter.EMPTY;
        }
    }

    protected void initMovable(EntityDescriptor entityDescriptor, Class<E> entityClass) {
        //do nothing
    }

    protected void initUnmovable(EntityDescriptor entityDescriptor, Class<E> entityClass) {
        //do nothing
    }

    protected void initDeletable(EntityDescriptor entityDescriptor, Class<E> entityClass) {
        this.getHandler = new GetDeletableHandler();
    }

    protected void initUndeletable(EntityDescriptor entityDescriptor, Class<E> entityClass) {
        this.getHandler = GetHandler.standard;
    }

    /**
     * Builds a typed select from the descriptor and binds its parameters before returning it.
     */
    protected TypedQuery<E> __parser(QueryLanguageDescriptor descriptor) {
        TypedQuery<E> tqSelect = __query(domainClass, descriptor.toSelect());
        descriptor.parseParameters(tqSelect);
        return tqSelect;
    }

    @Override
    public Finder finder(Object condition) throws Exception {
        // The converter is chosen by the runtime class of condition, so a null condition throws
        // NullPointerException.
        @SuppressWarnings("unchecked")
        QueryConverter qc = searcher.getQueryConverter(condition.getClass());
        StandardFinder finder = searcher.finder(this);
        qc.query(finder.getAsmParser(), condition);
        return finder;
    }

    @Override
    public Finder finder(Object condition, ReadEvent readEvent, Class<?> resultClassType) throws Exception {
        @SuppressWarnings("unchecked")
        QueryConverter qc = searcher.getQueryConverter(condition.getClass());
        StandardFinder finder = searcher.finder(this, readEvent, resultClassType);
        // Scope filtering is added to the finder before the condition's criteria are written into
        // its parser.
        scopeFilter.filter(readEvent, finder);
        qc.query(finder.getAsmParser(), condition);
        return finder;
    }

    @Override
    public Finder finder(ReadEvent readEvent, Class<?> resultClassType) throws Exception {
        StandardFinder finder = searcher.finder(this, readEvent, resultClassType);
        scopeFilter.filter(readEvent, finder);
        return finder;
    }

    @Override
    public Finder finder() throws Exception {
        return searcher.finder(this);
    }

    @Override
    @Transactional(readOnly = true)
    public List<E> find() {
        return __list(domainClass, this.__allEntities + this.__orderby);
    }

    @Override
    @Transactional(readOnly = true)
    public List<E> find(String where) {
        // where is appended directly after the all-entities fragment with no order-by, so it must
        // continue that text.
        return __list(domainClass, this.__allEntities + where);
    }

    @SuppressWarnings("unchecked")
    protected <O> List<O> __find(ReadEvent re, Class<O> rc, String str) throws Exception {
        EntityReader reader = searcher.getEntityReader(rc);
        // Query text is "select " plus the reader's property list plus str. The scope filter adds
        // its restriction and the order-by and creates the query. Each row is then mapped through
        // reader.read.
        StringBuilder sbql = new StringBuilder("select ");
        sbql.append(reader.properties()).append(str);
        Query qt = scopeFilter.filter(re, entityManager, sbql, this.__orderby);
        List<O> rs = new ArrayList<>();
        for (Object it : qt.getResultList()) {
            rs.add((O) reader.read(re, it));
        }
        return rs;
    }

    @Override
    @Transactional(readOnly = true)
    public <O> List<O> find(ReadEvent readEvent, Class<O> resultClassType) throws Exception {
        return __find(readEvent, resultClassType, this.__allEntities);

    }

    @Override
    public List<E> tryLoadChildren(Long rid) {
        // Default for non-tree entities: an immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public <O> List<O> tryLoadChildren(Long rid, ReadEvent readEvent, Class<O> resultClassType) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<E> tryLoadRoot() {
        return Collections.emptyList();
    }

    @Override
    public <O> List<O> tryLoadRoot(ReadEvent readEvent, Class<O> resultClassType) throws Exception {
        return Collections.emptyList();
    }
}
