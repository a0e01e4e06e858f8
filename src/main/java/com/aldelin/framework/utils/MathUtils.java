package com.aldelin.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic without binary floating-point error (0.1 + 0.2 gives 0.3).
 */
public final class MathUtils {
    private static final int DEFAULT_DIV_SCALE = 10;

    private MathUtils() {
    }

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2 rounded half-up to 10 decimal places. Division by zero throws ArithmeticException.
     */
    public static double div(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEFAULT_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Half-up rounding to scale decimal places: round(1.2345, 1) gives 1.2, round(1.25, 1) gives 1.3.
     */
    public static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
