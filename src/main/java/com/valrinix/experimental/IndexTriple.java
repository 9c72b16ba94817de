/*
 * Holds three ints as a final-field value object that is equal only when all three fields match,
 * with a product-based hash and text built from a decoded format.
 */
package com.valrinix.experimental;

class IndexTriple {
   final int first;
   final int second;
   final int third;

   /**
    * Built once at class load through toChars then decode; toString fills it with first, second
    * and third in that order.
    */
   private static String format = decode(toChars(
                                        ""));


   IndexTriple(int first, int second, int third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /** The form callers use with an unused marker argument. */
   IndexTriple(int first, int second, int third, Object marker) {
      this(first, second, third);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof IndexTriple)) {
         return false;
      }
      IndexTriple that = (IndexTriple) obj;
      return (first == that.first) && (second == that.second) && (third == that.third);
   }

   @Override
   public int hashCode() {
      // Equal triples give equal products, but the product ignores order: (1,2,3) and (3,2,1) both
      // hash to 18*19*20 = 6840, so only equals separates them.
      return (first + 17) * (second + 17) * (third + 17);
   }

   @Override
   public String toString() {
      return String.format(format, first, second, third);
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= '&';
      }
      return chars;
   }

   private static String decode(char[] chars) {
      int i;
      int length = chars.length;
      // Each char is XORed with a key chosen by its index mod 5.
      for (i = 0; length > i; ++i) {
         char[] target = chars;
         int index = i;
         char c = target[index];
         char key = switch (i % 5) {
            case 0 -> '9';
            case 1 -> '\u0015';
            case 2 -> 'n';
            case 3 -> '\u0013';
            default -> '&';
         };
         target[index] = (char)(c ^ key);
      }
      return new String(chars).intern();
   }

}
