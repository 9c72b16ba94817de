/*
 * Describes a dimensionless value to ValueSpec users. It has unit ONE, initial and reasonable
 * ranges both taken from AbstractDistributionDataset.getUnitRange(), lower-weighted interpolation
 * and ordinal 0, and it reads its label and format from a two-entry table.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.Interpolation2;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.Range2;

import org.jscience.physics.units.Unit;

final class DistillScaleSpec implements ValueSpec
{
	private static String[] strings = { decrypt(encode("")), decrypt(encode("")) };

	@Override
      public Range2 getInitialRange()
      {
            return AbstractDistributionDataset.getUnitRange();
      }

      @Override
      public Interpolation2 getValueDistribution()
      {
            return Interpolation2.lowerWeighted;
      }

      @Override
      public String getFormat()
      {
            return strings[1];
      }

      @Override
      public String getLabel()
      {
            return strings[0];
      }

      @Override
      public Unit getUnit()
      {
            return Unit.ONE;
      }

      @Override
      public int ordinal()
      {
            return 0;
      }

      @Override
      public Range2 getReasonableRange()
      {
            return AbstractDistributionDataset.getUnitRange();
      }
      /**
       * encode changes only a one-character input, by XOR with a key. decrypt XORs each character
       * with one of five keys chosen by its index modulo 5, then interns the result.
       */
      private static char[] encode(String value){      char[] array = value.toCharArray();      if(array.length== 1)array[0]^='r';      return array;}private static String decrypt(final char[] array){for(int i=0,l=array.length;i<l;i++){switch(i%5){case 0:array[i]^='8';break;case 1:array[i]^='"';break;case 2:array[i]^='A';break;case 3:array[i]^='\032';break;default:array[i]^='r';}}return new String(array).intern();}
}
