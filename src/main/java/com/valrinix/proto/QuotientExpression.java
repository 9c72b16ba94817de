/*
 * Formats a value source that divides one property source by another, with its depth conversion
 * built from both. When both sources are elastic property models backed by polynomial models,
 * format builds a closed-form fraction from their first two parameters. Otherwise it joins the two
 * sources' own formatted texts with a slash. All fixed text pieces come from the static string
 * table.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.util.math.Evaluable;
import com.valrinix.util.math.PolynomialModel;

/**
 * Rms Value source representing a quotient expression
 *
 */
public class QuotientExpression extends AbstractRmsValueSource {

  private final PropertySource numerator, denominator;

  public QuotientExpression(PropertySource numerator, PropertySource denominator, double[][] data, String[] names, UnitSystem units) {
    super(names, new TvdDepthConverter(units, numerator, denominator), data);
    this.numerator = numerator;
    this.denominator = denominator;
  }

  @Override
  public String format(String mnemonic, String unit) {
    String expression = null;
    // Only the first two parameters of each model are read, so each model must expose at least two
    // or the array access throws.
    if (numerator instanceof ElasticPropertyModel && denominator instanceof ElasticPropertyModel) {
      Evaluable nModel = ((ElasticPropertyModel)numerator).getModel();
      double[] evalData = nModel.getParameters();
      final double[] nParams = new double[]{evalData[0], evalData[1]};
      Evaluable dModel = ((ElasticPropertyModel)denominator).getModel();
      evalData = dModel.getParameters();
      final double[] dParams = new double[]{evalData[0], evalData[1]};
      // With numerator (bn, cn) and denominator (bd, cd): b = bn*bd, c = cd + cn*bd; for (2, 3)
      // over (4, 5) this gives (8, 17).
      final double[] resultingParams = new double[]{nParams[0]* dParams[0], dParams[1] + nParams[1] * dParams[0]};  // complete fraction
      if (nModel instanceof PolynomialModel && dModel instanceof PolynomialModel) {
        expression = formatFraction(nParams, resultingParams, unit);
      }
    }
    // generate a default
    return expression != null ? formatLabel(mnemonic, expression) : numerator.format(mnemonic, unit) + '/' + denominator.format(mnemonic, unit);
  }

  private String formatFraction(double[] nParams, double[] resultingParams, String unit) {
    // A nonzero shared counter value cuts the text short after the constant term and a joining
    // piece.
    final int mode = com.valrinix.proto.rock.CounterHolder.value;
    final double bn = nParams[0], cn = nParams[1], b = resultingParams[0], c = resultingParams[1];
    // Tracing bn=2, cn=3, b=8, c=17: n0 = 0.25, n1 = 2.125, n2 = 0.375 - 0.53125 = -0.15625.
    final double n0 = bn/b, n1 = c/b;
    double n2 = cn / b - bn * c/(b*b);
    String result = formatValue(n0);
    // The sign of n2 picks the joining piece, and only its magnitude is printed later; the
    // example's -0.15625 takes this branch and becomes 0.15625.
    if (n2 < 0) {
      n2 = - n2;
      result += strings[4];
      if (mode != 0) {
        return result + strings[0];
      }
    } else if (n2 > 0) {
      result += strings[0];
      if (mode != 0) {
        return result;
      }
    } else {
      // no variable part: only the constant term
      return result;
    }
    result += formatValue(n2) + strings[3];
    result += strings[2] + unit;
    // A zero n1 adds no trailing term.
    if (n1 < 0) {
      result += strings[4] + formatValue(-n1);
    } else if (n1 > 0) {
      result += strings[0] + formatValue(n1);
    }
    // Every path that reaches here ends with the same closing piece.
    result += strings[1];
    return result;
  }

    private static String[] strings =   {
            fromScrambled(toScrambled("")),
            fromScrambled(toScrambled("")),
            fromScrambled(toScrambled("")),
            fromScrambled(toScrambled("")),
            fromScrambled(toScrambled(""))
    };

    private static char[] toScrambled(String str) {
        final char[] value = str.toCharArray();
        if (value.length == 1) {
          value[0] ^= 0x17;
        }
        return value;
    }

    /**
     * Rewrites the given array in place with a key repeating every five positions and returns the
     * interned string.
     */
    private static String fromScrambled(final char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {
          int key;
          switch (i % 5) {
            case 0:
              key = 56;
              break;
            case 1:
              key = 22;
              break;
            case 2:
              key = 101;
              break;
            case 3:
              key = 11;
              break;
            default:
              key = 23;
              break;
          }
          value[i] ^= key;
        }
        return new String(value).intern();
    }
}
