/*
 * Static lookup from the SEG-Y fields FLDR, CDP, GX and GY to the HeaderField entries
 * intHeader188, intHeader192, intHeader180 and intHeader184, filled once when the class loads.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.SegyHeaderField2;

import java.util.HashMap;
import java.util.Map;

public class SegyHeaderMapping extends SurveyOptions {
  public static Map fieldMap = new HashMap();
  static {
    fieldMap.put(SegyHeaderField2.FLDR, HeaderField.intHeader188);
    fieldMap.put(SegyHeaderField2.CDP, HeaderField.intHeader192);
    fieldMap.put(SegyHeaderField2.GX, HeaderField.intHeader180);
    fieldMap.put(SegyHeaderField2.GY, HeaderField.intHeader184);
  }
}
