package cn.bralevia.kernel.web.annotations.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 以月份显示字段(实际存储格式是value-01),即每月第一天<br>
 * 该属性是在easyUI的datebox的基础上定制，日期选择只能选择月份<br>
 * <br>
 * 由于，鼠标在月份切换时，不能再采用"+/-"，暂时取消使用<br>
 * 因此，annual&period只能设置其一
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsMonthly {

    /**
     * 正负表示开始年份距离当前年份的值<br>
     * 负：当前年份减去[start]<br>
     * 正：当前年份加上[start]
     * 
     * @return 相对年
     */
    int start() default -10;

    /**
     * 正负表示结束年份距离当前年份的值<br>
     * 负：当前年份减去[end]<br>
     * 正：当前年份加上[end]
     * 
     * @return 相对年
     */
    int end() default 0;

    /**
     * 该月份组件依赖的年份组件的id，达到选择年份后，显示对应的月份<br>
     * 如果不指定依赖，则按照[start，end]显示
     * 
     * @return year-id
     */
    String value() default "";

    /**
     * 年度选择，即只显示某一年，即《年～年》，之间应该只有一个年，且年只能选择一年<br>
     * ** 只有在已经声明该组件为月份，且该月份为前月份，后年份或年份时才有效<br>
     * 同时一定要指定值<br>
     * 
     * @return 计算年度
     */
    boolean annual() default false;

    /**
     * 周期选择，即选择A～B（包含A月至B月）<br>
     * ** 只有在已经声明该组件为月份，且该月份为前月份，后年份或年份时才有效<br>
     * 同时一定要指定值
     * 
     * @return 周期
     */
    boolean period() default false;

}
