/*
 * Holds a license's name, type, edition and trial flag, and moves them between memory and a text
 * form. That form is bracketed by header and footer marker lines and holds one key/value record
 * per line, split by the separator. parse reads the form from a string and load reads it record by
 * record from a file, while save and serialize write it back. A trial licence writes a trial
 * record in place of the edition unless LicenseRecord.singleIteration is set. Key names, markers
 * and the separator all come from the static table built when the class loads.
 */
package com.valrinix.license;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class LicenseFile {
   private static final String separator;
   private static final String footerMarker;
   private static final String headerMarker;
   private static final char newline = '\n';
   /**
    * Set to 0 and 1 in the static block, so each record splits into its key at index 0 and its
    * value at index 1.
    */
   private static int valueIndex;
   private static int keyIndex;
   private String name;
   private LicenseKey2 type;
   private LicenseKey edition;
   private int trialDays;
   /**
    * Receives the value of the strings[7] record when load meets one.
    */
   public final ObservableValue store;
   private boolean trial;
   private static String[] strings;

   public LicenseFile() {
      this.trialDays = 365;
      this.store = new ObservableValue(strings[0], "");
      this.trial = false;
   }

   public void setName(String value) {
      this.name = value;
   }

   public String getName() {
      return this.name;
   }

   public void setType(LicenseKey2 value) {
      this.type = value;
   }

   public LicenseKey2 getType() {
      return this.type;
   }

   public void setEdition(LicenseKey value) {
      this.edition = value;
   }

   public LicenseKey getEdition() {
      return this.edition;
   }

   public void setTrialDays(int value) {
      this.trialDays = value;
   }

   public int getTrialDays() {
      return this.trialDays;
   }

   public void setTrial(boolean value) {
      this.trial = value;
   }

   public boolean isTrial() {
      return this.trial;
   }

   /**
    * The input needs a header, exactly three newline-separated records, then a footer. A missing
    * marker, a wrong record count, a record that does not split into exactly two parts, or a wrong
    * first key throws a message-less IOException. The substring skips one char past the header,
    * the expected newline. The newline before the footer leaves an empty last piece, which split
    * drops, so header\nA\nB\nC\nfooter still gives three records.
    */
   public static LicenseFile parse(String value) throws IOException {
      LicenseFile licenseFile = null;

      final int headerStart = value.indexOf(headerMarker);
      final int footerStart = value.indexOf(footerMarker);

      if (headerStart == -1 || footerStart == -1) {
         throw new IOException();
      }

      final String[] records =
          value.substring(headerStart + headerMarker.length() + 1, footerStart)
            .split(Character.toString(newline));

      if (records.length != 3) {
         throw new IOException();
      }

      String[] parts = records[0].split(separator);

      expectEquals(strings[2], parts[keyIndex]);

      if (parts.length != valueIndex + 1) {
         throw new IOException();
      }
      
      final String name = parts[valueIndex];

      parts = records[1].split(separator);

      if (parts.length != valueIndex + 1) {
         throw new IOException();
      }
      final LicenseKey2 type = LicenseKey2.fromString(parts[valueIndex]);

      parts = records[2].split(separator);

      if (parts.length != valueIndex + 1) {
         throw new IOException();
      }

      LicenseKey edition = null;
      boolean trial = false;

      // If the third value is not a valid key, the record must carry the strings[3] key and a
      // value naming LicenseType.Trial. Any other value gives an IOException with strings[1].
      try {
         edition = LicenseKey.parse(parts[valueIndex]);
      } catch (LicenseStateException ex) {
         // a key that does not parse is only accepted for a trial licence
         expectEquals(strings[3], parts[keyIndex]);
         if (LicenseType.valueOf(parts[valueIndex]) == LicenseType.Trial) {
            trial = true;
         }
         if (!trial) {
            throw new IOException(strings[1]);
         }
      }

      licenseFile = new LicenseFile();
      licenseFile.setName(name);
      licenseFile.setType(type);

      // A trial licence is returned with its edition left null unless singleIteration is set.
      if (trial) {
         licenseFile.setTrial(trial);
         if (!LicenseRecord.singleIteration) {
            return licenseFile;
         }
      }
      licenseFile.setEdition(edition);

      return licenseFile;
   }

   /**
    * A missing file is ignored and the fields stay as they were. Records before the header are
    * skipped, then each record is matched by key against the name, type, edition, trial and store
    * keys until the footer. Reaching the end without the footer throws
    * ValidationException(strings[5]). IOExceptions leave unchecked through ExceptionHandler, and
    * the reader is closed on every path.
    */
   public void load(String filename) {
      File file = new File(filename);

      if (!file.exists()) {
         return;
      }

      FileReader reader = null;
      boolean complete = false;

      try {
         reader = new FileReader(file);
         String record;

         // skip everything up to the header
         while ((record = readRecord(reader)) != null) {
            if (headerMarker.equals(record)) {
               break;
            }
         }

         // With LicenseRecord.singleIteration set, the loop handles one record and breaks, and a
         // matched key falls through to the later checks instead of continuing.
         while ((record = readRecord(reader)) != null) {
            if (footerMarker.equals(record)) {
               complete = true;
               if (!LicenseRecord.singleIteration) {
                  break;
               }
            }
            String[] parts = record.split(separator);
            if (strings[2].equals(parts[keyIndex])) {
               this.name = parts[valueIndex];
               if (!LicenseRecord.singleIteration) {
                  continue;
               }
            }
            if (strings[6].equals(parts[keyIndex])) {
               this.type = LicenseKey2.fromString(parts[valueIndex]);
               if (!LicenseRecord.singleIteration) {
                  continue;
               }
            }
            // Unlike parse, load does not tolerate a malformed edition: it aborts with
            // ValidationException(strings[1]).
            if (strings[4].equals(parts[keyIndex])) {
               try {
                  this.edition = LicenseKey.parse(parts[valueIndex]);
               } catch (LicenseStateException ex) {
                  throw new ValidationException(strings[1]);
               }
            } else {
               if (strings[3].equals(parts[keyIndex])) {
                  this.trial = LicenseType.valueOf(parts[valueIndex]) == LicenseType.Trial;
                  if (!LicenseRecord.singleIteration) {
                     continue;
                  }
               }
               if (strings[7].equals(parts[keyIndex])) {
                  this.store.setValueNotify(parts[valueIndex]);
               }
            }
            if (LicenseRecord.singleIteration) {
               break;
            }
         }

         if (!complete) {
            throw new ValidationException(strings[5]);
         }
      } catch (IOException ex) {
         ExceptionHandler.rethrowUnchecked(ex);
      } finally {
         IOUtils.closeQuietly(reader);
      }
   }

   /**
    * Never overwrites: if the file already exists the method returns without writing. Output
    * starts with strings[9] and ends with footerMarker with no trailing newline.
    */
   public void save(String filename) throws IOException {
      File file = new File(filename);

      if (file.exists()) {
         return;
      }

      file.createNewFile();
      FileWriter writer = new FileWriter(file);

      writer.write(strings[9]);
      writer.write(strings[12] + this.name + newline);
      writer.write(strings[8] + this.type.toString() + newline);
      if (this.trial) {
         writer.write(strings[11] + LicenseType.Trial.toString() + newline);
         if (LicenseRecord.singleIteration) {
            writer.write(strings[10] + this.edition.toString() + newline);
         }
      } else {
         writer.write(strings[10] + this.edition.toString() + newline);
      }
      writer.write(footerMarker);
      writer.close();
   }

   /**
    * Produces header, name, type, then an edition or trial record, each followed by a newline,
    * then the footer. With singleIteration and a trial licence, the trial and edition records are
    * appended with no newline between them, and Memento.counter is incremented.
    */
   public String serialize() {
      StringBuilder sb = new StringBuilder();

      sb.append(headerMarker);
      sb.append(newline);
      sb.append(strings[2]).append(separator).append(this.name);
      sb.append(newline);
      sb.append(strings[6]).append(separator).append(this.type.toString());
      sb.append(newline);
      if (this.trial) {
         sb.append(strings[3]).append(separator).append(LicenseType.Trial.toString());
         if (LicenseRecord.singleIteration) {
            Memento.counter++;
            sb.append(strings[4]).append(separator).append(this.edition.toString());
         }
      } else {
         sb.append(strings[4]).append(separator).append(this.edition.toString());
      }
      sb.append(newline);
      sb.append(footerMarker);

      return sb.toString();
   }

   /**
    * Reads chars up to a newline or the end of input and returns them without the newline. It
    * returns null only when the input ends before any char, so a last line without a newline is
    * still returned. Under singleIteration it returns after one read, and an end of input is
    * appended as char 0xFFFF.
    */
   private String readRecord(FileReader what) throws IOException {
      StringBuilder sb = new StringBuilder();
      while (true) {
         int nextChar = what.read();
         if (nextChar != newline && (nextChar != -1 || LicenseRecord.singleIteration)) {
            sb.append((char) nextChar);
            if (!LicenseRecord.singleIteration) {
               continue;
            }
         }
         // end of input with nothing left to read
         if (nextChar == -1 && sb.length() == 0) {
            return null;
         }
         return sb.toString();
      }
   }

   /**
    * Throws a message-less IOException on mismatch; the first argument must be non-null.
    */
   private static void expectEquals(String one, String two) throws IOException {
      if (!one.equals(two)) {
         throw new IOException();
      }
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();

      if (chars.length == 1) {
         chars[0] ^= '{';
      }

      return chars;
   }

   /**
    * XORs each char in place with one of five constants cycling by index mod 5, then interns the
    * result.
    */
   private static String decode(final char[] data) {
      char[] chars = data;
      for (int i = 0; i < chars.length; ++i) {
         switch (i % 5) {
            case 0: chars[i] ^= '{'; break;
            case 1: chars[i] ^= 18; break;
            case 2: chars[i] ^= 'r'; break;
            case 3: chars[i] ^= '-'; break;
            default: chars[i] ^= '{';
         }
      }
      return (new String(chars)).intern();
   }

   static {
      separator = decode(toChars(""));
      footerMarker = decode(toChars(""));
      headerMarker = decode(toChars(""));
      strings = new String[] {
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
      };
      keyIndex = 0;
      valueIndex = 1;
   }
}
