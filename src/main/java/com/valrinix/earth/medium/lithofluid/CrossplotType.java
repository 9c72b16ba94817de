/*
 * Represents an ordered pair of curve descriptors that serve as the two axes of a crossplot. Each
 * instance builds a key from both descriptor names around separator and registers itself under
 * that key in a static map when it is constructed. of looks for a registered instance with the
 * same two descriptors and builds a new one only when none is found. parse splits a key back into
 * its two names and resolves it through of. Equality and hashing follow the pair and its key, and
 * the static factory field wraps of as a two-argument function.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import fj.F;
import fj.F2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;

public class CrossplotType implements MementoProvider {

   public static final String separator;
   /**
    * Maps each key to its instance. Only the constructor adds entries, and of and getAll read the
    * map while holding the class lock.
    */
   private static final Map registry;
   public static final F2 factory;
   public static final F labelFunction;
   public static CrossplotType aiVpVsType;
   public static CrossplotType lambdaRhoMuRhoType;
   public static F typeFunction;
   public static F keyFunction;
   /** No type chosen: the session writer leaves the type out unless one is chosen, as the reader then reads none. */
   public static final CrossplotType DEFAULT = null;
   /**
    * Holds the name list built on the first listNames call, which later calls reuse; it is null
    * until that first call.
    */
   private static String allNames;
   private final CurveDescriptor firstType;
   private final CurveDescriptor secondType;
   private final String key;
   private static String[] strings;
   static {
      String[] table = new String[5];
      separator = decodeString(decodeChars(""));
      table[0] = decodeString(decodeChars(""));
      table[1] = decodeString(decodeChars(""));
      table[2] = decodeString(decodeChars(""));
      table[3] = decodeString(decodeChars(""));
      table[4] = decodeString(decodeChars(""));
      strings = table;
      // The registry and separator must exist before the two preset types are built below, because
      // the constructor reads separator to build the key and puts the new instance into the
      // registry.
      registry = new HashMap();
      factory = new CrossplotTypeFactory();
      labelFunction = new PropertyPairFunction();
      aiVpVsType = of(CurveDescriptor.AI, CurveDescriptor.VpVs);
      lambdaRhoMuRhoType = of(CurveDescriptor.lambdaRho, CurveDescriptor.muRho);
      typeFunction = new PairNameFunction();
      keyFunction = new PairParseFunction();
   }

   /**
    * Returns a registered type whose descriptors are the very same objects as the arguments. Only
    * when none matches does it construct a new instance, which registers itself. Because the
    * method is synchronized, two threads asking for the same new pair cannot both create it here.
    */
   public static synchronized CrossplotType of(CurveDescriptor type1, CurveDescriptor type2) {
      Iterator iterator = registry.values().iterator();

      CrossplotType crossplotType;
      do {
         if(!iterator.hasNext()) {
            return new CrossplotType(type1, type2);
         }

         crossplotType = (CrossplotType)iterator.next();
      } while(crossplotType.firstType != type1 || crossplotType.secondType != type2);

      return crossplotType;
   }

   /**
    * The key must contain separator and split into exactly two names, and each name must resolve
    * through CurveDescriptor.valueOfTolerant. Otherwise a ValidationException reports the key, or
    * the failing name together with listNames. A key holding the separator twice splits into three
    * names and is rejected. A valid pair ends in of, so it returns the registered instance when
    * one exists.
    */
   public static CrossplotType parse(String key) {
      if(!key.contains(separator)) {
         throw new ValidationException(String.format(strings[3], new Object[]{key, separator}));
      } else {
         String[] names = key.split(separator);
         if(names.length != 2) {
            throw new ValidationException(String.format(strings[1], new Object[]{key}));
         } else {
            CurveDescriptor first;
            try {
               first = CurveDescriptor.valueOfTolerant(names[0]);
            } catch (IllegalArgumentException e) {
               throw new ValidationException(String.format(strings[2], new Object[]{key, names[0], listNames()}));
            }

            CurveDescriptor second;
            try {
               second = CurveDescriptor.valueOfTolerant(names[1]);
            } catch (IllegalArgumentException e) {
               throw new ValidationException(String.format(strings[2], new Object[]{key, names[1], listNames()}));
            }

            return of(first, second);
         }
      }
   }

   /**
    * Joins the descriptor names, each preceded by strings[0]. The result is cached in allNames, so
    * the descriptors are read only on the first call.
    */
   public static String listNames() {
      int debugFlag = CurveDescriptor.singleStep;
      if(allNames == null) {
         allNames = "";
         CurveDescriptor[] formats;
         int length = (formats = CurveDescriptor.values()).length;

         for(int i = 0; i < length; ++i) {
            CurveDescriptor format = formats[i];
            allNames = allNames + strings[0] + format.name();
            if(debugFlag != 0) {
               break;
            }
         }

         allNames = allNames.substring(2);
      }

      return allNames;
   }

   /**
    * Returns a new array of the registered types in HashMap iteration order, which is not fixed.
    * Types registered later do not appear in an array already returned.
    */
   public static synchronized CrossplotType[] getAll() {
      return (CrossplotType[])((CrossplotType[])registry.values().toArray(new CrossplotType[registry.size()]));
   }

   /**
    * Registers under the key, so a second instance built with the same pair replaces the first one
    * in the registry.
    */
   private CrossplotType(CurveDescriptor firstType1, CurveDescriptor secondType1) {
      this.firstType = firstType1;
      this.secondType = secondType1;
      this.key = firstType1.name() + separator + secondType1.name();
      registry.put(this.key, this);
   }

   /**
    * True when both axes use the same descriptor, for example AI plotted against AI.
    */
   public boolean isSymmetric() {
      return this.firstType.equals(this.secondType);
   }

   public CurveDescriptor getFirstType() {
      return this.firstType;
   }

   public CurveDescriptor getSecondType() {
      return this.secondType;
   }

   public String getKey() {
      return this.key;
   }

   @Override
   public String toString() {
      return this.key;
   }

   /**
    * Joins each descriptor's property label with strings[4], instead of the enum names that make
    * up the key.
    */
   public String getDisplayName() {
      return this.firstType.getProperty().getLabel() + strings[4] + this.secondType.getProperty().getLabel();
   }

   @Override
   public boolean equals(Object obj) {
      if(!(obj instanceof CrossplotType)) {
         return false;
      } else {
         CrossplotType other = (CrossplotType)obj;
         return (new EqualsBuilder()).append(this.firstType, other.firstType).append(this.secondType, other.secondType).append(this.key, other.key).isEquals();
      }
   }

   @Override
   public int hashCode() {
      return this.key.hashCode();
   }

   public CrossplotType$CrossplotTypeMemento toMemento() throws SerialisationException {
      return (CrossplotType$CrossplotTypeMemento)Memento.getForInstance(this, CrossplotType$CrossplotTypeMemento.class);
   }

   @Override
   public Memento getMemento() throws SerialisationException {
      return this.toMemento();
   }

   static CurveDescriptor getFirstType(CrossplotType type) {
      return type.firstType;
   }

   static CurveDescriptor getSecondType(CrossplotType type) {
      return type.secondType;
   }

   /**
    * Gives package code a route to the private constructor, so the instance registers itself in
    * the same way. The factory argument plays no part.
    */
   CrossplotType(CurveDescriptor first, CurveDescriptor second, CrossplotTypeFactory source) {
      this(first, second);
   }

   /**
    * Only a one-character input has its character XORed with 119. Input of any other length goes
    * on to decodeString unchanged.
    */
   private static char[] decodeChars(String input) {
      char[] result = input.toCharArray();
      if(result.length ==  1) {
         result[0] = (char)(result[0] ^ 119);
      }

      return result;
   }

   // XOR-decodes a string-table entry with a repeating five-value key.
   private static String decodeString(char[] key) {
      char[] array = key;
      int length = key.length;

      for(int i = 0; i < length; ++i) {
         char x = array[i];
         int y;
         switch(i % 5) {
         case 0:
            y = 23;
            break;
         case 1:
            y = 35;
            break;
         case 2:
            y = 107;
            break;
         case 3:
            y = 91;
            break;
         default:
            y = 119;
         }

         array[i] = (char)(x ^ y);
      }

      return new String(array).intern();
   }
}
