package cn.bralevia.kernel.annotations.services;

import cn.bralevia.kernel.support.entities.Persistable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记所有父类接口，字段和方法将自动使用字节码实现生成完整实现；
 * 注意，所有同名的字段和方法，以本地实现优先；
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoImplements {

    /**
     * 数据库实体类；
     */
    Class<? extends Persistable> entityClass();

    /**
     * 父类，会自动扫描该类/接口下所有方法的参数变量
     * 只要在As自注解上面自动类型Transform,就自动实现该接口/类；
     * 1.检测字段上，所有以swju_*的变量；
     * 2.如果2.1未找到，则检测父类上，所有swju_*的变量;
     * 3.如果2.2未找到，则检测父类是否存在getSwju_*方法,且无参数有返回值;
     * 4.如果1、2、3都未满足，则为查询条件；按OR（全等）字段查询，测试都存在；
     */
    Class<?> parentClass();
}
