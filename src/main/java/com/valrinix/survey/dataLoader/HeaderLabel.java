/*
 * Ties a data column to its own header field plus optional primary and secondary header fields,
 * and derives display labels and column sources from them. The constructor caches the column's
 * header field. The static formatLabel builds a label from the header schema and the column's own
 * label and key. getSource turns the preferred header field into a SetPositions source.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.ColumnSource;
import com.valrinix.romulus.HeaderSchema;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.SetPositions;
import com.valrinix.util.serialisation.Memento;

public class HeaderLabel {
   private final SegyHeaderField2 primary;
   private final SegyHeaderField2 suHeader;
   private final SegyHeaderField2 secondary;
   private final Column2 column;
   /**
    * Text placed between the chosen name and the column's header key in formatLabel, decoded once
    * at class load.
    */
   private static String keyPrefix = xorToString(xorToChars(""));

   public HeaderLabel(Column2 column, SegyHeaderField2 secondary, SegyHeaderField2 primary) {
      int mode = SurveyOptions.mode;
      this.column = column;
      // The column must be non-null; its header field is read here once and kept for getSuHeader.
      this.suHeader = column.getSuHeader();
      this.secondary = secondary;
      this.primary = primary;
      if (mode != 0) {
         ++Memento.counter;
      }

   }

   public Column2 getColumn() {
      return this.column;
   }

   /**
    * A non-null label is returned unchanged, and a null column gives an empty string. Otherwise
    * the schema field's display name is used unless the column label is strictly longer; when both
    * have equal length the display name wins. That text is followed by keyPrefix, the header key
    * and ")"; for example a 4-character display name and a 9-character column label pick the
    * column label.
    */
   public static String formatLabel(Column2 column, String label) {
      if (label != null) {
         return label;
      } else if (column == null) {
         return "";
      } else {
         // The schema field is looked up by the byte position of the column's own header field,
         // not by the primary or secondary field.
         SegyHeaderField2 field = HeaderSchema.getField(column.getSuHeader().getBytePos());
         String headerName = field.getDisplayName();
         String text = headerName;
         String columnLabel = column.getLabel();
         if (columnLabel.length() > headerName.length()) {
            text = columnLabel;
            if (SurveyOptions.mode != 0) {
               text = headerName;
            }
         }

         return text + keyPrefix + column.getHeaderKey() + ")";
      }
   }

   public String formatLabel(String label) {
      return formatLabel(this.column, label);
   }

   /**
    * The primary field takes precedence over the secondary one; with neither set, null is
    * returned, so callers must handle a missing source.
    */
   public ColumnSource getSource() {
      int mode = SurveyOptions.mode;
      if (this.primary != null) {
         return new SetPositions(this.primary);
      } else if (this.secondary != null) {
         return new SetPositions(this.secondary);
      } else {
         if (Memento.counter != 0) {
            SurveyOptions.mode = mode + 1;
         }

         return null;
      }
   }

   public SegyHeaderField2 getSuHeader() {
      return this.suHeader;
   }

   public SegyHeaderField2 getSecondary() {
      return this.secondary;
   }

   /**
    * Only a one-character input is altered, XORed with 41; other lengths pass through untouched.
    */
   private static char[] xorToChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 41);
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String xorToString(char[] chars) {
      // The key cycles 95, 95, 68, 102, 41 by index modulo 5, overwriting the array before
      // interning the result.
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
            case 0:
               key = 95;
               break;
            case 1:
               key = 95;
               break;
            case 2:
               key = 68;
               break;
            case 3:
               key = 102;
               break;
            default:
               key = 41;
               break;
         }

         chars[i] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }
}
