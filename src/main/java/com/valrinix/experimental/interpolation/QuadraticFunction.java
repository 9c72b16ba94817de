package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

public class QuadraticFunction extends AbstractCurveFunction
{
  private static String[] strings;
  private static final String[] labels;
  private double[] coefficients;

  public QuadraticFunction( Grid2D grid2D, double a, double b, double c )
    {
      super( grid2D.getDomain(), grid2D.getRange() );
      this.coefficients = new double[]{a, b, c};
    }

  @Override
  public double apply( double x )
    {
      return this.coefficients[0] + x * this.coefficients[1] + x * x * this.coefficients[2];
    }

  @Override
  public String[] getLabels()
    {
      return labels;
    }

  @Override
  public double[] getSamples()
    {
      return coefficients;
    }

  private String formatTerm( double value )
    {
      return ( value < 0.0 ? strings[3] + Math.abs( value ) : strings[4] + value );
    }

  @Override
  public String getName()
    {
      return strings[2] + coefficients[0] + formatTerm( coefficients[1] ) + strings[0] + formatTerm( coefficients[2] ) + strings[1];
    }

  static
    {
      QuadraticFunction.strings = new String[]{decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) )};
      labels =  new String[]{ "", "", "" };
    }

  private static char[] decodeChars( final String s )
    {
      final char[] charArray = s.toCharArray();
      if ( charArray.length ==  1 )
        {
          final char[] array = charArray;
          final int n = 0;
          array[n] ^= '\u0003';
        }
      return charArray;
    }

  private static String decodeString( final char[] array )
    {
      for ( int length = array.length, i = 0; i < length; ++i )
        {
          final char[] array2 = array;
          final int n = i;
          final int key;
          switch ( i % 5 )
            {
              case 0:
                key = 127;
                break;
              case 1:
                key = 61;
                break;
              case 2:
                key = 104;
                break;
              case 3:
                key = 26;
                break;
              default:
                key = 3;
                break;
            }
          array2[n] ^= (char)key;
        }
      return new String( array ).intern();
    }
}
