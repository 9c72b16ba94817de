/*
 * A column condition that matches a row when the row's compared column value is a valid index of a
 * stored integer sequence. resolve hands that sequence back only for the matching column, and
 * equality and hashing combine the superclass state with the sequence.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.math.IntSequence;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A region condition. Represents an
 * <tt>IntSequence</tt> to be matched against the column value.
 */
public class RegionEntry extends ColumnCondition {

  private IntSequence region;

  public RegionEntry(HeaderToken column, IntSequence region) {
    super(column);
    this.region = region;
  }

  /**
   * Tests the condition on the provided result row.
   * 
   * @param row the result row
   * @return <tt>true</tt> if the result row matches this condition
   */
  @Override
  public boolean matches(ResultRow row) {
    // compareValue, inherited from ColumnCondition, supplies the row's value, and the sequence
    // alone decides membership, so start, end and step rules are those of IntSequence.
    return region.isIndexValid(compareValue(row));
  }

  public IntSequence getRegion() {
    return region;
  }

  private static String lookupStrings = decodeString(decodeChars(""));

  @Override
  public String toString() {
    // The step is printed as its absolute value, so a descending sequence shows the same step as
    // an ascending one with the same stride.
    return String.format(lookupStrings, getColumn(),
        region.getStart(), region.getEnd(), Math.abs(region.getStep()));
  }

  @Override
  public IntSequence resolve(HeaderToken column, HeaderRegistry header) {
    // Callers must check for null: a non-matching column yields null rather than an empty
    // sequence.
    if(!matchesColumn(column, header)) return null;
    return region;
  }
  
  @Override
  public boolean equals(Object obj) {
    // instanceof also rejects null, so equals(null) is false without a separate check.
    if(!(obj instanceof RegionEntry)) return false;
    RegionEntry entry = (RegionEntry)obj;
    return new EqualsBuilder()
        .appendSuper(super.equals(obj))
        .append(region, entry.region)
        .isEquals();
  }
  
  @Override
  public int hashCode() {
    // HashCodeBuilder requires both seeds to be odd and nonzero. Changing them changes every hash
    // code produced.
    return new HashCodeBuilder(-19235293, 1238549189)
      .appendSuper(super.hashCode())
      .append(region)
      .toHashCode();
  }

  private static char[] decodeChars(String enc) {
    char[] data = enc.toCharArray();
    if(data.length == 1) data[0] ^= 4;
    return data;
  }

  private static String decodeString(char[] enc) {
    char[] dec = enc;
    for(int i = 0, sz = dec.length; i < sz; i++) {
      int k;
      switch(i % 5){
      case 0:
        k = 14;
        break;
      case 1:
        k = 58;
        break;
      case 2:
        k = 51;
        break;
      case 3:
        k = 46;
        break;
      default:
        k = 4;
        break;
      }
      dec[i] ^= k;
    }
    return new String(dec).intern();
  }
}
