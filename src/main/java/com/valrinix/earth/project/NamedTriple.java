/*
 * Immutable value holding a name, group and label. Equality and hash cover all three fields, and
 * the text form interleaves them with fragments decoded once at class load.
 */
package com.valrinix.earth.project;

import com.valrinix.util.ObjectUtil;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class NamedTriple {
   private final String name;
   private final String group;
   private final String label;
   // Encoded message fragments, decoded once when the class is loaded
   private static String[] strings = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars(""))};

   public NamedTriple(String name, String group, String label) {
      this.name = name;
      this.group = group;
      this.label = label;
   }

   public String getName() {
      return this.name;
   }

   public String getGroup() {
      return this.group;
   }

   public String getLabel() {
      return this.label;
   }

   @Override
   public String toString() {
      // Fragments are used in index order 0, 2, 1, so strings[2] sits between name and group and
      // strings[1] between group and label.
      return strings[0] + this.name + strings[2] + this.group + strings[1] + this.label;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null || this.getClass() != obj.getClass()) {
         // The exact class must match, so a subclass instance never equals a plain NamedTriple.
         return false;
      } else {
         NamedTriple other = (NamedTriple)obj;
         // Null-safe checks let two null fields match, and the first differing field ends the
         // comparison.
         if (!ObjectUtil.equalsNullSafe(this.name, other.name)) {
            return false;
         } else if (!ObjectUtil.equalsNullSafe(this.group, other.group)) {
            return false;
         } else {
            return ObjectUtil.equalsNullSafe(this.label, other.label);
         }
      }
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields that equals compares, so equal triples get equal hash codes.
      return (new HashCodeBuilder()).append(this.name).append(this.group).append(this.label).toHashCode();
   }

   private static char[] toChars(String str) {
      char[] chars = str.toCharArray();
      // Only single-character input gets this extra XOR with 40 before decode runs.
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 40);
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String decode(char[] array) {
      int length = array.length;

      for(int i = 0; length > i; ++i) {
         char key;
         // The key repeats every five characters, so for i = 7, 7 % 5 = 2 selects '='.
         switch (i % 5) {
            case 0:
               key = 'C';
               break;
            case 1:
               key = ':';
               break;
            case 2:
               key = '=';
               break;
            case 3:
               key = ':';
               break;
            default:
               key = 40;
         }

         array[i] ^= key;
      }

      return (new String(array)).intern();
   }
}
