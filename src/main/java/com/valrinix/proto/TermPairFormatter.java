/*
 * A value source that combines two property sources through a CurveTransform, where format renders
 * the combination as text. When both sources are ElasticPropertyModels and the first model is a
 * PolynomialModel, it builds one expression from their parameter arrays. The product form is used
 * when the second model is also polynomial, and the power form when it is a
 * PositiveDataInterpolator. In every other case it joins the two sources' own formats, with
 * separators taken from a static table.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.util.math.Evaluable;
import com.valrinix.util.math.PolynomialModel;
import com.valrinix.util.math.PositiveDataInterpolator;

public class TermPairFormatter extends AbstractRmsValueSource
{
    public TermPairFormatter(PropertySource first, PropertySource second, double[][] doubles, String[] strings, UnitSystem unitSystem)
    {
        super(strings, new CurveTransform(unitSystem, first, second), doubles);
        this.first = first;
        this.second = second;
    }

    @Override
    public String format(String nodeName, String zText)
    {
        if (first instanceof ElasticPropertyModel && second instanceof ElasticPropertyModel)
        {
            Evaluable evaluator1 = ((ElasticPropertyModel)first).getModel();
            // Both parameter arrays are read at indexes 0 and 1, so each needs at least two
            // entries.
            double[] firstValue = evaluator1.getParameters();
            Evaluable evaluator2 = ((ElasticPropertyModel)second).getModel();
            double[] secondValue = evaluator2.getParameters();
            String line1 = null;

            if (evaluator1 instanceof PolynomialModel)
            {

                if (evaluator2 instanceof PolynomialModel)
                {
                    // With a = [2, 3] and b = [4, 5], the built array is [2·4, 5 + 3·4] = [8, 17].
                    // formatProduct then emits 3·17 = 51, 2·17 + 3·8 = 58 and 2·8 = 16.
                    line1 = formatProduct(firstValue, new double[] {firstValue[0] * secondValue[0], secondValue[1] + firstValue[1] * secondValue[0]}, zText);
                }
                else if (evaluator2 instanceof PositiveDataInterpolator)
                {
                    line1 = formatQuotient(firstValue, secondValue, zText);
                }
            }

            // line1 stays null when the first model is not polynomial or the second is neither
            // handled type, and then the fallback below applies.
            if (line1 != null) return formatLabel(nodeName, line1);
        }


        return first.format(nodeName, zText) + "" + second.format(nodeName, zText);
    }

    /**
     * Emits three coefficients in the order second, mixed, first, each followed by separators and
     * zText as shown.
     */
    private String formatProduct(double[] firstValue, double[] secondValue, String zText)
    {
        return formatValue(firstValue[1] * secondValue[1])
        + separators[2]
        + formatValue(firstValue[0] * secondValue[1] + firstValue[1] * secondValue[0])
        + separators[1]
        + zText
        + separators[2]
        + formatValue(firstValue[0] * secondValue[0])
        + separators[1]
        + zText
        + separators[0]
        ;
    }

    /**
     * With a = [2, 4] and b = [3, 1], this gives 3·2² = 12, then zText, an offset of 2 and an
     * exponent of 2.
     */
    private String formatQuotient(double[] firstValue, double[] secondValue, String zText)
    {
        double firstCoeffient = firstValue[0];
        double firstTerm = firstValue[1];
        double secondCoeffient = secondValue[0];
        double secondTerm = secondValue[1];

        String line2 = formatValue(secondCoeffient * Math.pow(firstCoeffient, secondTerm + 1.0))
            + separators[3]
            + zText
            ;

        // A negative ratio, for example a = [2, −4], appends separators[5] and the positive value
        // 2.
        if ((firstTerm / firstCoeffient) < 0.0)
        {
            line2 += separators[5] + formatValue(-firstTerm / firstCoeffient);

            // When mode is not 0, the code falls through and also appends separators[2] with the
            // signed ratio, so −2 follows 2.
            if (NamedCurve.mode  == 0) return line2 + separators[4] + formatValue(secondTerm + 1.0);
        }
        line2 += separators[2] + formatValue(firstTerm / firstCoeffient);

        return line2 + separators[4] + formatValue(secondTerm + 1.0);
    }

    private static char[] toScrambled(String arg)
    {
        char[] data = arg.toCharArray();
        if (data.length ==  1)
        {
            data[0] = (char)(data[0] ^ 7);
        }
        return data;
    }

    private static String fromScrambled(char[] data)
    {
        int lim = data.length;
        char[] decoded = data;
        for (int i = 0; i < lim; i++)
        {
            decoded[i] = (char)(decoded[i] ^ scrambleKey[i % 5]);
        }

        return new String(decoded).intern();
    }

    private final PropertySource first;
    private final PropertySource second;
    private static char[] scrambleKey = { 81, 92, 37, 122, 7 };
    /**
     * The six separators are built once at class load, and scrambleKey must be declared before
     * them.
     */
    private static String[] separators = { fromScrambled(toScrambled("")),
    fromScrambled(toScrambled("")),
    fromScrambled(toScrambled("")),
    fromScrambled(toScrambled("")),
    fromScrambled(toScrambled("")),
    fromScrambled(toScrambled("")) };
}
