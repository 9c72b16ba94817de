package com.valrinix.util.math;

import java.util.Random;
import java.util.logging.Logger;

/**
 * Base class for operators drawing on a shared random generator. The
 * generator is seeded from the system property named by
 * {@link #propertyKey} when it is set, and with a fixed seed otherwise.
 */
public abstract class StochasticOperator {
    private final static Logger logger = Logger
            .getLogger(StochasticOperator.class.getName());

    /**
     * Name of the system property holding the seed of the random generator.
     */
    public final static String propertyKey = decode(decode(""));

    protected static Random random;

    static {

        String key = System.getProperty(propertyKey);

        if (key != null) {

            long seed = (long) 987654321;

            try {

                seed = Long.parseLong(key);

                logger.info(decode(decode("")) + seed + "");
            } catch (Exception e) {

                logger.severe(decode(decode(""))
                        + key + decode(decode("")) + seed
                        + decode(decode("")));
            }

            random = new Random(seed);

        } else {
            random = new Random((long) 10101);
        }
    }

    protected double scale;

    public void setScale(final double scale) {
        this.scale = scale;
    }

    public abstract double evaluate(UnivariateFunction f, double value);

    private static char[] decode(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 1;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int j = chars[i];
            switch (i % 5) {
                case 0:
                    j ^= 124;                    break;
                case 1:
                    j ^= 45;                    break;
                case 2:
                    j ^= 22;                    break;
                case 3:
                    j ^= 21;                    break;
                default:
                    j ^= 1;
            }
            chars[i] = (char) j;
        }
        return new String(chars).intern();
    }
}
