/*
 * Does double arithmetic through BigDecimal.valueOf so decimal inputs combine exactly; for
 * example, add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004. Addition and subtraction
 * keep full precision, while multiplication and division round half-even to 4 decimal places.
 */
package cn.bralevia.util;

import java.math.BigDecimal;

public class DoubleHelper {

    public static double add(double first, double second) {
        BigDecimal add = BigDecimal.valueOf(first).add(BigDecimal.valueOf(second));
        return add.doubleValue();
    }

    public static double add(double first, double... args) {
        BigDecimal bd = BigDecimal.valueOf(first);
        for (double d : args) {
            bd = bd.add(BigDecimal.valueOf(d));
        }
        return bd.doubleValue();
    }
    
    /**
     * A second argument that is null or not a Number leaves first unchanged.
     */
    public static double add(double first, Object second){
        if(second instanceof Number){
            return DoubleHelper.add(first, ((Number)second).doubleValue());
        }
        return first;
    }

    public static double subtract(double first, double second) {
        BigDecimal subtract = BigDecimal.valueOf(first).subtract(BigDecimal.valueOf(second));
        return subtract.doubleValue();
    }

    public static double multiply(double first, int second) {
        // Rounding applies to the product, so multiply(1.23456, 1) returns 1.2346.
        BigDecimal multiply = BigDecimal.valueOf(first).multiply(BigDecimal.valueOf(second)).setScale(4, BigDecimal.ROUND_HALF_EVEN);
        return multiply.doubleValue();
    }

    public static double multiply(double first, double second) {
        BigDecimal multiply = BigDecimal.valueOf(first).multiply(BigDecimal.valueOf(second)).setScale(4, BigDecimal.ROUND_HALF_EVEN);
        return multiply.doubleValue();
    }

    /**
     * 除（默认保留4位小数）
     */
    public static double divide(double first, double second) {
        // A zero divisor is replaced by 1, so divide(5, 0) returns 5.0 instead of throwing;
        // divide(1, 3) returns 0.3333.
        double divisor = second == 0 ? 1 : second;
        return BigDecimal.valueOf(first).divide(BigDecimal.valueOf(divisor), 4, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    public static double divide(double first, int second) {
        double divisor = second == 0 ? 1 : second;
        return BigDecimal.valueOf(first).divide(BigDecimal.valueOf(divisor), 4, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }
}
