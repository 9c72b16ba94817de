/*
 * A named group of LabelledCode options, read by position.
 */
package com.valrinix.util;

public class OptionGroup {
   private String name;
   private LabelledCode[] options;

   public OptionGroup(String aName, LabelledCode[] someOptions) {
      this.name = aName;
      this.options = someOptions;
   }

   public String getName() {
      return this.name;
   }

   public LabelledCode getOption(int anIndex) {
      // The stored array is the caller's own, not a copy, and any index outside 0 to
      // getOptionCount()-1 throws ArrayIndexOutOfBoundsException.
      return this.options[anIndex];
   }

   public int getOptionCount() {
      return this.options.length;
   }
}
