/*
 * Provides the radian and degree angle units as shared NamedUnit constants that also act as a
 * SeismicKind. Each one reports itself as its own coordinate system and its own kind. Their id and
 * label strings are rebuilt when the class loads, using the two private helpers.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.romulus.SegyHeaderField2;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class AngleUnit extends NamedUnit implements SeismicKind {

   public static final AngleUnit RADIAN;
   public static final AngleUnit DEGREE;

   /**
    * Field initialisers and static blocks run in textual order, so this must stay above the static
    * block; otherwise labels is still null when the constructor reads labels[0].
    */
   private static String[] labels = {decryptString(xorToChars("")), decryptString(xorToChars(""))};

   static {
      RADIAN = new AngleUnit(SI.RADIAN);
      DEGREE = new AngleUnit(NonSI.DEGREE_ANGLE);
   }

   protected AngleUnit(String id, Unit<?> unit) {
      super(id, unit);
   }

   private AngleUnit(Unit<?> unit) {
      // RADIAN and DEGREE both pass labels[0], so they share one id and differ only in the
      // javax.measure unit they wrap.
      this(AngleUnit.labels[0], unit);
   }

   public AngleUnit asAngleUnit() {
      return this;
   }

   /**
    * Angle units name no header field, so this returns null and callers must check before using
    * it.
    */
   @Override
   public SegyHeaderField2 getUnit() {
      return null;
   }

   @Override
   public String getLabel() {
      return labels[1];
   }

   @Override
   public CurveProvider getSystem() {
      return asAngleUnit();
   }

   @Override
   public SeismicKind asKind() {
      return asAngleUnit();
   }

   /**
    * Only a one-character input is altered, by XOR with 17; empty or longer input comes back as
    * its unchanged char array.
    */
   private static char[] xorToChars(String in) {
      char[] buf = in.toCharArray();
      if (buf.length == 1) {
          buf[0] ^= 17;
      }
      return buf;
   }

   /**
    * Overwrites the passed array in place, XOR-ing each character with a mask picked by position
    * modulo 5 (index 7 gives 7 % 5 = 2, mask 73), then interns the result.
    */
   private static String decryptString(char[] encrypted) {
      int max = encrypted.length;
      char[] dec = encrypted;
      int i = 0;
      while (max > i) {
         int mask = 0;
         switch (i % 5) {
            case 0:
               mask = 88;
               break;
            case 1:
               mask = 6;
               break;
            case 2:
               mask = 73;
               break;
            case 3:
               mask = 32;
               break;
            case 4:
               mask = 17;
               break;
         }
         dec[i] = (char) (dec[i] ^ mask);
         i++;
      }
      return new String(dec).intern();
   }
}
