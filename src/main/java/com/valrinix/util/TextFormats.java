package com.valrinix.util;

import com.valrinix.util.math.MathUtil;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.measure.Measure;

import org.apache.commons.lang.StringUtils;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/** A collection of static methods for accessing text,
 * especially text describing numbers, quantities, and time.
 */
public class TextFormats {


   ////////////////////////
   /// Text formatting
   ////////////////////////

   /**
    * Wraps long lines of text at word boundaries
    *
    * @param text text to wrap
    * @param width maximum line width
    * @return wrapped text
    */
   public static String wrap( String text, int width ) {
      StringBuilder result = new StringBuilder( text.length() + 16 );

      int start = 0;
      int lineStart = 0;

      // Step through the text one word at a time.
      while ( start < text.length() ) {
         int start_space = start;

         // Find the next word
         while ( start < text.length() && Character.isWhitespace( text.charAt( start ) ) ) {
            if ( text.charAt( start++ ) == '\n' ) lineStart = start;
         }
         int start_noSpace = start;
         while ( start < text.length() && !Character.isWhitespace( text.charAt( start ) ) ) {
            start++;
         }

         if ( start - lineStart > width ) {
            // The word does not fit on the current line: wrap to the next line
            if ( start_space != 0 ) {
               result.append( "\n" );
            }
            result.append( text.substring( start_noSpace, start ) );
            lineStart = start_noSpace;
         }
         else {
            // Append the word to the current line
            result.append( text.substring( start_space, start ) );
         }
      }

      return result.toString();
   }

   public static String indent( String text, int indent ) {
      return indentLines( StringUtils.repeat( " ", indent ) + text, indent );
   }

   public static String indentLines( String text, int indent ) {
      StringBuilder spaces = new StringBuilder( indent );
      for ( int i = 0; i < indent; i++ ) {spaces.append( ' ' );}
      return text.replace( "\n", "\n" + spaces );
   }

   /**
    * Formats a value for display.  Whole numbers are shown without a fractional part.
    * Formats quantities with their units.
    *
    * @param o value to display
    * @return string representation
    */
   @SuppressWarnings( "unchecked" )
   public static String toDisplayString( Comparable o ) {
      if ( o instanceof Number ) {
         double number = ( (Number) o ).doubleValue();
         return MathUtil.isWhole( number ) ? MathUtil.roundToLong( number ) + "" : number + "";
      }
      if ( o instanceof Quantity ) {
         final Quantity value = (Quantity) o;
         final double amount = value.getAmount();
         return MathUtil.isWhole( amount ) ? MathUtil.roundToLong( amount ) + " " + value.getUnit().toString() : value.toString();
      }
      else {
         return o.toString();
      }
   }


   public static String joinItems( Collection items ) {
      String result = "";
      for ( Object item : items ) {
         if ( item instanceof Comparable ) {
            result += toDisplayString( (Comparable) item );
         }
         else {
            result += item;
         }
         result += messages[0];
      }
      return result;
   }

   /**
    * Formats a duration for display.
    *
    * @param millis   duration time in milliseconds
    * @param fullText if true, return a full text, if false, just a short summary
    * @return full or just a short summary of time
    */
   public static String formatDuration( long millis, boolean fullText ) {
      if ( millis < 0 ) {
         return ( fullText ? messages[22] : "" ) + formatDuration( -millis, fullText );
      }
      long seconds = millis / 1000; //Eliminate milliseconds
      long weeks = seconds / ( 3600 * 24 * 7 );
      seconds -= ( weeks * 3600 * 24 * 7 );
      long days = seconds / ( 3600 * 24 );
      seconds -= ( days * 3600 * 24 );
      long hours = seconds / 3600;
      seconds -= ( hours * 3600 );
      long minutes = seconds / 60;
      seconds -= ( minutes * 60 );

      if ( !fullText ) {//Return just a summary of the time
         if ( weeks != 0 ) {
            return String.format( "" + weeks + messages[25], days, hours, minutes, seconds );
         }
         else if ( days != 0 ) {
            return String.format( messages[24], days, hours, minutes, seconds );
         }
         else {
            return String.format( messages[27], hours, minutes, seconds );
         }
      }

      String week = weeks == 0 ? "" : weeks + messages[23] + ( weeks == 1 ? messages[2] : messages[31] );
      String day = days == 0 && weeks == 0 ? "" : days + messages[29] + ( days == 1 ? messages[2] : messages[31] );
      String hour = hours == 0 && days == 0 && weeks == 0 ? "" : hours + messages[26] + ( hours == 1 ? messages[2] : messages[31] );
      String minute = minutes == 0 && hours == 0 && days == 0 && weeks == 0 ? "" : minutes + messages[28] + ( minutes == 1 ? messages[1] : messages[30] );
      String second = seconds + messages[32] + ( seconds == 1 ? "" : "" );
      return week + day + hour + minute + second;
   }

   /**
    * Pads a number with spaces on the left hand side (used for aligning columns)
    *
    * @param number a number to be formatted
    * @param width  a desired width (how many total characters, including the minus if there is one)
    * @return a string with the number padded on the left with spaces if necessary
    */
   public static String padNumberSpaces( long number, int width ) {
      return padNumber( number, width, ' ' );
   }

   /**
    * Pads a number with a specified padding character on the left.
    *
    * @param number a number to be formatted
    * @param width  desired string length
    * @param pad    padding character
    * @return the number as a string, padded as desired
    */
   public static String padNumber( final long number, int width, final char pad ) {
      String s = number + "";
      while ( s.length() < width ) {
         s = pad + s;
      }
      if ( s.length() > width ) {throw new IndexOutOfBoundsException( messages[15] + number + messages[14] + width + messages[13] );}

      //Handle negative numbers padded by zeros
      if ( pad == '0' && number < 0 ) {
         String raw = ( number + "" ).substring( 1 );
         while ( raw.length() < width - 1 ) {
            raw = pad + raw;
         }
         return "" + raw;
      }
      return s;
   }

   /**
    * Formats a real number with a fixed precision format for alignment purposes,
    * padding the whole part and the fractional part separately.
    *
    * @param number a number to be formatted
    * @param width  a desired width (by padding the left side)
    * @return the number formatted as a string
    */
   public static String formatDecimal( double number, int width, int decimalPlaces, char pad ) {
      if ( Double.isNaN( number ) ) {
         return StringUtils.rightPad( StringUtils.leftPad( messages[34], width + 2, pad ), width + decimalPlaces + 1, pad );
      }
      else {
         int whole = (int) number;
         int decimal = (int) ( ( number - whole ) * ( empty_array[decimalPlaces] ) );
         return padNumber( whole, width, pad ) + "" + padNumber( decimal, decimalPlaces, '0' );
      }
   }

   //Multipliers for the fractional part, indexed by the number of decimal places
   private final static int[] empty_array = new int[] {};

   public static String formatDecimalSpaced(double number, int width, int decimalPlaces ) {
      return formatDecimal( number, width, decimalPlaces, ' ' );
   }

   ////////////////////////////////////////////////////////////
   // More text formatting
   ////////////////////////////////////////////////////////////

   public static String ordinal( int i ) {
      switch ( i < 0 ? -1 : i % 10 ) {
         case 1:
            return i % 100 == 11 ? i + messages[16] : i + messages[19];
         case 2:
            return i % 100 == 12 ? i + messages[16] : i + messages[17];
         case 3:
            return i % 100 == 13 ? i + messages[16] : i + messages[18];
         default:
            return i + messages[16];
      }
   }

   public static String ordinalList( Collection ints ) {
      String s = "";
      //Sort integers for easier viewing
      Integer[] sorted = new TreeSet<Integer>( ints ).toArray( new Integer[0] );
      for ( int i = 0; i < sorted.length; i++ ) {
         Integer sort = sorted[i];
         s += ordinal( sort );
         if ( i == sorted.length - 2 ) {
            s += messages[1];
         }
         else if ( i < sorted.length - 2 ) {
            s += messages[2];
         }
      }
      return s;
   }

   public static String joinWithLabel( Collection ints, String label ) {
      String s = ints.size() == 0 ? messages[20] : ordinalList( ints );
      return s + " " + label + ( ints.size() == 1 ? "" : "" );
   }

   public static String formatBytes( long byt ) {
      if ( byt < 0 ) return ( formatBytes( -byt ) ) + "";
      long c = 1;
      if ( byt < 512L * c ) return byt == 1 ? ( byt + messages[5] ) : ( byt + messages[9] );
      c = 1024;
      if ( byt < 512L * c ) {
         long tenths = MathUtil.roundToTenth( ( byt % c ) / 102.4 );
         return ( byt / c + ( tenths / 10 ) ) + "" + ( tenths % 10 ) + messages[7];
      }
      c = 1024 * 1024;
      if ( byt < 512L * c ) {
         long tenths = MathUtil.roundToTenth( ( byt % c ) / 104857.6 );
         return ( byt / c + ( tenths / 10 ) ) + "" + ( tenths % 10 ) + messages[10];
      }
      c = 1024 * 1024 * 1024;
      if ( byt < 512L * c ) {
         long tenths = MathUtil.roundToTenth( ( byt % c ) / 1.073741824E08 );
         return ( byt / c + ( tenths / 10 ) ) + "" + ( tenths % 10 ) + messages[4];
      }
      c = 1024L * 1024 * 1024 * 1024;
      if ( byt < 512L * c ) {
         long tenths = MathUtil.roundToTenth( ( byt % c ) / 1.099511627776E11 );
         return ( byt / c + ( tenths / 10 ) ) + "" + ( tenths % 10 ) + messages[8];
      }
      c = 1024L * 1024 * 1024 * 1024 * 1024;
      if ( byt < 512L * c ) {
         long tenths = MathUtil.roundToTenth( ( byt % c ) / 1.125899906842624E14 );
         return ( byt / c + ( tenths / 10 ) ) + "" + ( tenths % 10 ) + messages[6];
      }
      c = 1024L * 1024 * 1024 * 1024 * 1024 * 1024;
      long tenths = MathUtil.roundToTenth( ( byt % c ) / 1.152921504606847E17 );
      return ( byt / c + ( tenths / 10 ) ) + "" + ( tenths % 10 ) + messages[3];
   }

   public static String joinQuantities( List quantities ) {
      String result = "";
      int i = 0;
      int size = quantities.size();
      for ( Quantity quantity : (List<Quantity>) quantities ) {
         result += "" + formatQuantity( quantity );
         if ( i < size - 1 ) {result += "" + messages[2];}
         i++;
      }
      return "" + result + "";
   }
   ////////////////////////////////////////////////////////////
   // Quantity formatting
   ////////////////////////////////////////////////////////////

   //Format a quantity with two decimal places
   public static String formatQuantity( Quantity quantity ) {
      return formatQuantityPrecision( quantity, 2, 2 );
   }

   //Format a quantity with the specified min and max decimal places
   public static String formatQuantityPrecision( Quantity quantity, int minDecimalPlaces, int maxDecimalPlaces ) {
      String unit = quantity.getUnit().toString();
      if ( unit.length() > 1 ) {unit = " " + unit;}
      return formatNumberWithUnit( quantity.getAmount(), unit, minDecimalPlaces, maxDecimalPlaces );
   }

   public static String formatMeasure( Measure quantity, int minDecimalPlaces, int maxDecimalPlaces ) {
      String unit = quantity.getUnit().toString();
      if ( unit.length() > 1 ) {unit = " " + unit;}
      return formatNumberWithUnit( quantity.doubleValue( quantity.getUnit() ), unit, minDecimalPlaces, maxDecimalPlaces );
   }

   public static String formatFloatWithUnit( float number, String unit ) {
      return formatNumberWithUnit( number, unit, 2, 2 );
   }

   public static String formatWithUnit( double number, String unit ) {
      return formatNumberWithUnit( number, unit, 2, 2 );
   }

   public static String formatNumberWithUnit( double number, String unit, int minDecimalPlaces, int maxDecimalPlaces ) {
      final NumberFormat numberFormat = NumberFormat.getInstance();
      numberFormat.setMinimumFractionDigits( minDecimalPlaces );
      numberFormat.setMaximumFractionDigits( maxDecimalPlaces );
      return numberFormat.format( number ) + unit;
   }

   //Formats milliseconds as hours, minutes and seconds
   public static String formatClock( long milliseconds ) {
      long time = milliseconds / 1000;
      long hours = time / 3600;
      time = time - hours * 3600;
      long minutes = time / 60;
      time = time - minutes * 60;
      return String.format( messages[27], hours, minutes, time );
   }

   public static String formatDate( Date time ) {
      return dateFormat.format( time );
   }

   public static String formatDateTime( Date time ) {
      return dateTimeFormat.format( time );
   }

   public static String formatTime( Date time ) {
      return timeFormat.format( time );
   }

   public static String formatConverted( Quantity q1, Unit u2 ) {
      Quantity converted = q1.to( u2 );
      return formatNumber( converted.getAmount() );
   }

   public static String formatNumber( double val ) {
      if ( Double.isNaN( val ) ) {
         return "";
      }
      if ( MathUtil.isWhole( val ) ) {
         return Integer.toString( (int) Math.round( val ) );
      }

      int decimalPlaces = significantDecimals( Math.abs( val ) );
      if ( decimalPlaces == 0 ) {
         return Integer.toString( (int) Math.round( val ) );
      }
      if ( decimalPlaces > 0 ) {
         String x = String.format( messages[12] + decimalPlaces + "", val );
         while ( x.endsWith( "" ) || x.endsWith( "" ) ) {
            x = x.substring( 0, x.length() - 1 );
         }
         return x;
      }
      return String.format( messages[11], val );
   }

   // Determines the desired number of decimal places when formatting a number, as a function of the magnitude
   // of the number
   public static int significantDecimals( double val ) {
      val = Math.abs( val );
      if ( val >= 1E4 ) {return 0;}
      if ( val >= 1E3 ) {return 1;}
      if ( val >= 1E2 ) {return 2;}
      if ( val >= 1E0 ) {return (int) Math.round( 3 - Math.log10( val ) );}

      // less than 1
      return (int) Math.round( 2 - Math.log10( val ) );
   }


   //Formats the number, writing values that are whole within 1E-6 as a long
   public static String formatTrimmedDecimal( double val ) {
      if ( Double.isNaN( val ) ) {
         return "";
      }
      double epsilon = 1E-6;
      if ( MathUtil.isWholeWithin( val, epsilon ) ) {
         return Long.toString( (long) val );
      }
      String formatted = String.format( messages[33], val );

      // Trim trailing characters only for this kind of formatted text
      if ( formatted.contains( "" ) && !formatted.contains( "" ) ) {
         while ( formatted.length() > 1 && ( formatted.endsWith( "" ) || formatted.endsWith( "" ) ) ) {
            formatted = formatted.substring( 0, formatted.length() - 1 );
         }
      }
      return formatted;
   }


   public static String formatElapsed( long millis ) {
      long seconds = millis / 1000;
      long minutes = seconds / 60;
      long hours = minutes / 60;
      long days = hours / 24;
      if ( days >= 10 ) {return days + messages[35];}
      if ( hours >= 10 ) {return hours + messages[36];}
      if ( minutes >= 10 ) {return minutes + messages[37];}
      if ( seconds >= 10 ) {return seconds + "";}
      return millis + messages[38];
   }

   ///Formats values according to the specified format, separated by the list separator
   public static String formatEach( String valueFormat, double[] numbers ) {
      StringBuffer sb = new StringBuffer( "" );
      for ( int i = 0; i < numbers.length; i++ ) {
         if ( i != 0 ) {
            sb.append( messages[2] );
         }
         sb.append( String.format( valueFormat, numbers[i] ) );
      }
      sb.append( "" );
      return sb.toString();
   }

   //Joins the doubles with the list separator, omitting decimals when not significant
   public static String joinDoubles( double[] value ) {
      StringBuffer sb = new StringBuffer( "" );
      for ( int i = 0; i < value.length; i++ ) {
         if ( i != 0 ) {
            sb.append( messages[2] );
         }
         sb.append( formatNumber( value[i] ) );
      }
      sb.append( "" );
      return sb.toString();
   }

   public static String abbreviateList( List list ) {
      if ( list.size() < 10 ) {return list.toString();}
      StringBuffer sb = new StringBuffer( "" );
      for ( int i = 0; i < 5; i++ ) {
         sb.append( list.get( i ) ).append( messages[2] );
      }
      sb.append( messages[21] );
      return sb.toString();
   }

   public static String joinObjects( Object[] objects ) {
      String ret = "";
      for ( int i = 0, objectsLength = objects.length; i < objectsLength; i++ ) {
         ret += "" + objects[i].toString() + "";
         if ( i <= objectsLength - 3 ) {ret += messages[2];}
         if ( i == objectsLength - 2 ) {ret += messages[1];}
      }
      return ret;
   }

   private static String[] messages = new String[] { decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ) };

   //////////////////////////////////////
   // Utility methods for decoding the stored message strings
   //////////////////////////////////////
   private static char[] stringToChars( String s ) {
      String s1 = s;
      char[] chars = s1.toCharArray();
      if (chars.length== 1) chars[0] ^= '#';
      return chars;
   }

   private static String decodeString( char[] n ) {
      for ( int i = 0; n.length > i; i++ ) {
         n[i] = (char) ( n[i] ^ ( i % 5 == 0 ? 'k' : i % 5 == 1 ? 'c' : i % 5 == 2 ? 'I' : i % 5 == 3 ? '\u0007' : '#' ) );
      }
      return new String( n ).intern();
   }

   private final static DateFormat dateFormat = new SimpleDateFormat( decodeString( stringToChars( "" ) ) );

   private final static DateFormat dateTimeFormat = new SimpleDateFormat( decodeString( stringToChars( "" ) ) );

   private final static DateFormat timeFormat = new SimpleDateFormat( decodeString( stringToChars( "" ) ) );
}
