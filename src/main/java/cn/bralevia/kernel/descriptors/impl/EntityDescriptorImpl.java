/*
 * Describes a persistence entity class: the constructor derives a capability bitmask from the
 * support interfaces the class implements, and parseProperty turns each field into a relation,
 * embedded or plain accessor according to its JPA annotation. Embedded fields register their
 * flattened dotted-path children in this descriptor's property map through
 * DescriptorInternalVisitor. findProperty resolves dotted paths, crossing into the related
 * entity's descriptor from DescriptorFactory when a path segment is not found locally.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.support.entities.AbstractEntity;
import cn.bralevia.kernel.support.entities.EntityDeletable;
import cn.bralevia.kernel.support.entities.EntityMovable;
import cn.bralevia.kernel.support.entities.EntityRecyclable;
import cn.bralevia.kernel.support.entities.EntityScopable;
import cn.bralevia.kernel.support.entities.EntityStatus;
import cn.bralevia.kernel.support.entities.EntityTree;

import java.lang.reflect.Field;

import javax.persistence.Embedded;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

public class EntityDescriptorImpl extends AbstractClassDescriptor<EntityPropertyAccessor> implements EntityDescriptor {

    private final int model;

    /**
     * Handed to embedded accessors so they can write into this descriptor's properties map, which
     * they cannot reach directly.
     */
    protected class DescriptorInternalVisitor {

        protected void put(String name, EntityPropertyAccessor epa) {
            properties.put(name, epa);
        }
    }

    @Override
    public EntityDescriptor initDescriptor() {
        super.initDescriptor();
        return this;
    }

    public EntityPropertyAccessor findProperty(String mappedName) {
        EntityPropertyAccessor epa = properties.get(mappedName);
        if (null == epa) {
            // Example: dept.name is not stored directly; pre is dept, dept.name is missing here,
            // so the lookup switches to the descriptor of dept's type and returns its name. Each
            // later segment is tried first joined to the current key, then alone in the next
            // type's descriptor; a missing first or intermediate segment ends the loop and returns
            // null.
            String[] names = mappedName.split("\\.");
            if (names.length > 1) {
                String mn = names[0];
                EntityDescriptor temp = this;
                EntityPropertyAccessor pre = temp.get(mn);
                for (int i = 1; null != pre && i < names.length; pre = epa, i++) {
                    mn += '.' + names[i];
                    epa = temp.get(mn);
                    if (null == epa) {
                        temp = DescriptorFactory.entityDescriptor(pre.getType());
                        mn = names[i];
                        epa = temp.get(mn);
                    }
                }
            }
        }
        return epa;
    }

    @Override
    protected AbstractEntityPropertyAccessor parseProperty(Field field) {
        String name = field.getName();
        // Checks run in a fixed order and the first match wins: @Embedded, then ManyToOne,
        // OneToOne, ManyToMany, OneToMany, else a plain accessor. Relation accessors receive
        // mappedBy from OneToOne and the to-many annotations, and null for ManyToOne.
        if (field.isAnnotationPresent(Embedded.class)) {
            return new EmbeddedPropertyAccessorImpl(new DescriptorInternalVisitor(), this.clazz, name, field);
        }
        if (field.isAnnotationPresent(ManyToOne.class)) {
            return new OnePropertyAccessorImpl(this.clazz, name, field, null, null);
        }
        OneToOne oto = field.getAnnotation(OneToOne.class);
        if (null != oto) {
            return new OnePropertyAccessorImpl(this.clazz, name, field, null, oto.mappedBy());
        }
        ManyToMany mtm = field.getAnnotation(ManyToMany.class);
        if (null != mtm) {
            return new ManyPropertyAccessorImpl(this.clazz, name, field, null, mtm.mappedBy());
        }
        OneToMany otm = field.getAnnotation(OneToMany.class);
        if (null != otm) {
            return new ManyPropertyAccessorImpl(this.clazz, name, field, null, otm.mappedBy());
        }
        return new EntityPropertyAccessorImpl(this.clazz, name, field, null);
    }

    @Override
    public int code() {
        // Class uses the identity hashCode, so this code is stable only within one JVM run.
        return clazz.hashCode();
    }

    public EntityDescriptorImpl(Class<?> entityClass) {
        super(entityClass);
        int model = 0;
        if (AbstractEntity.class.isAssignableFrom(this.clazz)) {
            model |= BASE;
        }
        if (EntityTree.class.isAssignableFrom(this.clazz)) {
            model |= TREE;
        }
        if (EntityMovable.class.isAssignableFrom(this.clazz)) {
            model |= MOVABLE;
        }
        if (EntityDeletable.class.isAssignableFrom(this.clazz)) {
            model |= DELETABLE;
        }
        if (EntityRecyclable.class.isAssignableFrom(this.clazz)) {
            model |= RECYCLABE;
        }
        if (EntityStatus.class.isAssignableFrom(this.clazz)) {
            model |= STATUS;
        }
        if (EntityScopable.class.isAssignableFrom(this.clazz)) {
            model |= SCOPABLE;
        }
        this.model = model;
    }

    @Override
    public boolean is(int md) {
        // Every bit of the argument must be set. Example: a class implementing only EntityTree has
        // model 0x02, so is(TREEMOVABLE) computes 0x02 & 0x06 = 0x02, not 0x06, and returns false;
        // is(0) is always true.
        return (this.model & md) == md;
    }

    public boolean hasProperty(String name) {
        // Exact key lookup, dotted embedded paths included, without the relation traversal that
        // findProperty does.
        return properties.containsKey(name);
    }
}
