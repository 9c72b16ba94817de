package com.valrinix.romulus.core;

import com.valrinix.romulus.SegyHeaderField2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A sibling file filter. Matches files named <tt>baseName</tt>, followed by a recognised header
 * field name and a fixed suffix. The <tt>excludedName</tt> is never matched, to avoid matches on
 * the master file itself.
 */
final class SiblingFileFilter implements FilenameFilter {

  final String excludedName;
  final String baseName;

  private static String strings = decodeString(decodeChars(""));

  /**
   * Create this filter from parent <tt>excludedName</tt>, and <tt>baseName</tt> prefix.
   */
  SiblingFileFilter(String excludedName, String baseName) {
    this.excludedName = excludedName;
    this.baseName = baseName;
  }

  @Override
  public boolean accept(File dir, String name) {
    if(name.equals(excludedName)) return false;
    if(name.length() < baseName.length() + 4) return false;
    String prf = name.substring(baseName.length(), name.length() - 3);
    if(SegyHeaderField2.findIgnoreCase(prf) == null) return false;
    return name.equals(baseName + prf + strings);
  }

  private static char[] decodeChars(String enc) {
    char[] data = enc.toCharArray();
    if(data.length == 1) data[0] ^= 98;
    return data;
  }

  private static String decodeString(char[] enc) {
    char[] dec = enc;
    for(int i = 0, sz = dec.length; i < sz; i++) {
      int k;
      switch(i % 5){
      case 0:
        k = 24;
        break;
      case 1:
        k = 65;
        break;
      case 2:
        k = 54;
        break;
      case 3:
        k = 95;
        break;
      default:
        k = 98;
        break;
      }
      dec[i] ^= k;
    }
    return new String(dec).intern();
  }
}
