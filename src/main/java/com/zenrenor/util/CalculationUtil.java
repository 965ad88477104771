package com.zenrenor.util;

import android.content.Context;

/**
 * Psychrometric calculations. Temperatures are in degrees Celsius, relative humidity is a
 * fraction, so 50 % is 0.5.
 */
public class CalculationUtil {

    // Magnus coefficients over water
    private static final double MAGNUS_B = 17.62, MAGNUS_C = 243.12;

    public CalculationUtil(Context context) {
    }

    /**
     * Wet bulb temperature by Stull's formula, which takes RH in percent: 25 C and 0.5 give about
     * 18.0 C.
     */
    public double wetBulb(double dryBulb, double rh) {
        double rhPercent = rh * 100;
        return dryBulb * Math.atan(0.151977 * Math.sqrt(rhPercent + 8.313659))
                + Math.atan(dryBulb + rhPercent) - Math.atan(rhPercent - 1.676331)
                + 0.00391838 * Math.pow(rhPercent, 1.5) * Math.atan(0.023101 * rhPercent) - 4.686035;
    }

    /**
     * Dew point by the Magnus formula: 25 C and 0.5 give about 13.9 C.
     */
    public double dewPoint(double dryBulb, double rh) {
        double gamma = Math.log(rh) + MAGNUS_B * dryBulb / (MAGNUS_C + dryBulb);
        return MAGNUS_C * gamma / (MAGNUS_B - gamma);
    }
}
