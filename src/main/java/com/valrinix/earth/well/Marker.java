/*
 * Holds a named depth pick: the name and depth are observable values, both set with notification
 * when the marker is built. Markers are equal and hash by name alone, and two shared comparators
 * sort lists of markers by depth or by name.
 */
package com.valrinix.earth.well;

import com.valrinix.util.Thunk;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

import java.util.Comparator;

public class Marker {
  public final ObservableValue name;
  public final ObservableValue depth;

  public Marker( String s, float f ) {
    name = new ObservableValue();
    depth = new ObservableValue();
    name.setValueNotify( s );
    depth.setValueNotify( Float.valueOf( f ) );
  }

  /**
   * Combines the depth with the given curve source through ValueEvaluator, giving the curve's
   * value at this depth, or NaN when the depth or the curve is missing. vs must be a ValueWrapper.
   */
  public ValueSource applyCurve( ValueSource vs ) {
    return Thunk.defaultOptions().zip2( depth, (ValueWrapper)vs, new ValueEvaluator( this ) );
  }

  /**
   * Concatenates the name holder's text, the separator and the depth holder's text.
   */
  public String toString() {
    return name + separator + depth.toString();
  }

  public static final Comparator byName;

  static {
    byDepth = new DepthComparator();
    byName = new NameComparator();
    separator = decodeString( decodeChars( "" ) );
  }

  /**
   * Equality and hash use only the name, so two markers with the same name but different depths
   * are equal and count as one in sets and maps.
   */
  public int hashCode() {
    return ((String)name.getValue()).hashCode();
  }

  public boolean equals( Object object ) {
    if( object == null )
      return false;
    if( !(object instanceof Marker) )
      return false;
    if( this == object )
      return true;
    Marker marker = (Marker)object;
    return ((String)name.getValue()).equals( marker.name.getValue() );
  }

  // Removes the rotating XOR mask from an encoded string constant.
  private static String decodeString( char[] chars ) {
    for( int i = 0; i < chars.length; i++ )
      switch( i % 5 ) {
        case 0:
          chars[i] = (char)(chars[i] ^ 'n');
          break;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x13);
          break;
        case 2:
          chars[i] = (char)(chars[i] ^ '|');
          break;
        case 3:
          chars[i] = (char)(chars[i] ^ '`');
          break;
        default:
          chars[i] = (char)(chars[i] ^ 'e');
          break;
      }

    return (new String( chars )).intern();
  }

  private static char[] decodeChars( String chars ) {
    char[] cs = chars.toCharArray();
    if( cs.length != 1 ) {
    } else {
      cs[0] = (char)(cs[0] ^ 'e');
    }
    return cs;
  }

  public static final Comparator byDepth;
  private static String separator;
}
