/*
 * Maps a header field to the SeismicKind that describes its values. Three fields get shared kinds;
 * any other field is wrapped in a HeaderUnit that is compared by its field.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.romulus.SegyHeaderField2;

public class HeaderUnit extends Units implements SeismicKind {

   private final SegyHeaderField2 header;

   /**
    * Checks compare by identity in order: OFFSET gives metres, while TRACR and MARK give their
    * singletons. Every other header gets a new HeaderUnit on each call, so equality must go
    * through equals and hashCode, which use the field. A null header is wrapped too, and hashCode
    * or toString on it then throws NullPointerException.
    */
   public static SeismicKind forHeader(SegyHeaderField2 header) {
      if (header == SegyHeaderField2.OFFSET) {
         return LengthUnit.METRE;
      }
      if (header == SegyHeaderField2.TRACR) {
         return TracrType.INSTANCE;
      }
      if (header == SegyHeaderField2.MARK) {
         return SeismicMarkerType.DEFAULT;
      }
      return new HeaderUnit(header);
   }

   private HeaderUnit(SegyHeaderField2 hdr) {
      header = hdr;
   }

   @Override
   public SegyHeaderField2 getUnit() {
      return header;
   }

   public HeaderUnit asHeaderUnit() {
      return this;
   }

   @Override public String toString() {
      return header.getDisplayName();
   }

   @Override public boolean equals(Object other) {
      return other == this || other instanceof HeaderUnit && header.equals(((HeaderUnit) other).header);
   }

   @Override public int hashCode() {
      return header.hashCode();
   }

   @Override public CurveProvider getSystem() {
      return asHeaderUnit();
   }

   @Override public SeismicKind asKind() {
      return asHeaderUnit();
   }
}
