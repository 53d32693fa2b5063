/*
 * Holds one shared Javassist ClassPool and helpers that create new classes under generated names
 * or look up existing ones by name or by Class.
 */
package cn.bralevia.kernel.descriptors.impl;

import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

public abstract class AbstractBytecode {

    protected static final ClassPool pool;

    static {
        pool = ClassPool.getDefault();
        pool.insertClassPath(new ClassClassPath(AbstractBytecode.class));
    }

    private static long count = 0;

    protected static final CtClass __MAKE(String pre, Object name, Class<?> superClass) throws NotFoundException, CannotCompileException {
        // The static counter makes each generated name unique within this run: pre "Q" with name
        // "User" gives Q_User_impl_0, and the next call Q_User_impl_1.
        CtClass cc = pool.makeClass(pre + '_' + name + "_impl_" + count++);
        cc.setSuperclass(pool.get(superClass.getName()));
        return cc;
    }

    protected static final CtClass __GET(String name) throws NotFoundException {
        return pool.get(name);
    }

    protected static final CtClass __GET(Class<?> cls) throws NotFoundException {
        return pool.get(cls.getName());
    }
}
