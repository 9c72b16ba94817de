/*
 * Reads comma-separated stratum rows into a StratumSet. read(File) opens a FileReader, and
 * read(name, Reader) wraps the source in a CsvReader and calls readRecords. readRecords first
 * registers this reader's converters with Converters, so lithology and medium-source cells resolve
 * through parseMedium and fluid cells through MediumConverter2. Each accepted row is clamped to
 * depthRange and becomes one Stratum. Conversion failures are gathered and thrown together after
 * the last row, while warnings are only logged. The one-argument constructor starts with empty
 * lists and adds placeholders for unknown names, while the three-argument one resolves names only
 * against the lists it is given.
 */
package com.valrinix.earth.medium.lithofluid;

import com.csvreader.CsvReader;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.SimpleLithologyComposite;
import com.valrinix.util.fileio.Converters;
import com.valrinix.util.fileio.LenientDoubleConverter;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class LithofluidCsvReader {

   /**
    * Matched against a whole label in parseMedium. Groups 1 and 2 give the two component labels,
    * group 3 the volume percentage and group 5 an optional error percentage.
    */
   public static final Pattern mixturePattern;
   static final Logger logger;
   private static final String skippedWellId;
   private Converter mediumConverter;
   private Converter secondaryConverter;
   private static final Converter defaultConverter;
   private final ColumnTable columnIndexer;
   /**
    * Replaced by each read(name, Reader) call, so one reader object handles one source at a time.
    */
   private CsvReader csvReader;
   private final List mediums;
   private final List fluids;
   /**
    * True only for the one-argument constructor. When it is set, unknown names get placeholders
    * appended to the lists instead of giving null.
    */
   private final boolean createMissing;
   /**
    * Sets the bounds for start and stop depths, from -10000 m to 10000 m, which readRecords
    * applies through clamp.
    */
   public static final Range2 depthRange;
   private static String[] strings;
   static {
      String[] table = new String[4];
      skippedWellId = decodeString(decodeChars(""));
      table[0] = decodeString(decodeChars(""));
      table[1] = decodeString(decodeChars(""));
      table[2] = decodeString(decodeChars(""));
      table[3] = decodeString(decodeChars(""));
      strings = table;
      mixturePattern = Pattern.compile(decodeString(decodeChars("")));
      logger = Logger.getLogger(LithofluidCsvReader.class.getName());
      defaultConverter = new LenientDoubleConverter();
      depthRange = new Range2(Quantity.valueOf(-10000.0D, SI.METER), Quantity.valueOf(10000.0D, SI.METER));
   }

   public LithofluidCsvReader(ColumnTable columnIndexer, List mediums, List fluids) {
      this.columnIndexer = columnIndexer;
      this.mediums = mediums;
      this.fluids = fluids;
      this.createMissing = false;
   }

   public LithofluidCsvReader(ColumnTable columnIndexer) {
      this.columnIndexer = columnIndexer;
      this.mediums = new ArrayList();
      this.fluids = new ArrayList();
      this.createMissing = true;
   }

   /**
    * Resolves a label to a lithology. A label that matches mixturePattern with non-empty groups 1
    * to 3 is first built as a mixture, and each component is parsed recursively. The mediums list
    * is then scanned. An entry equal to that mixture is returned, so existing instances are
    * reused. An entry whose name matches the label, ignoring case, is returned unless a different
    * mixture was built, in which case the mixture wins. With no match the mixture is returned if
    * there is one; otherwise a new placeholder is appended and returned when createMissing is set,
    * or null is returned.
    */
   LithologyLabel parseMedium(String label) {
      int debugFlag = StratumSet.debugFlag;
      LithologyLabel temp = null;
      Matcher firstMedium = mixturePattern.matcher(label);
      if(firstMedium.matches()) {
         String firstVolumeString = firstMedium.group(1);
         String secondMedium = firstMedium.group(2);
         String firstVolumeString2 = firstMedium.group(3);
         String secondVolumeString = firstMedium.group(5);
         if(firstVolumeString.length() > 0 && secondMedium.length() > 0 && firstVolumeString2.length() > 0) {
            temp = this.createMixture(firstVolumeString, secondMedium, firstVolumeString2, secondVolumeString);
         }
      }

      Iterator iterator = this.mediums.iterator();

      while(iterator.hasNext()) {
         LithologyLabel medium = (LithologyLabel)iterator.next();
         if(medium.equals(temp)) {
            return medium;
         }

         if(medium.getName().equalsIgnoreCase(label)) {
            if(temp != null && !temp.equals(medium)) {
               return temp;
            }

            return medium;
         }

         if(debugFlag != 0) {
            break;
         }
      }

      if(temp != null) {
         return temp;
      } else if(this.createMissing) {
         PlaceholderSolidMedium placeholder = new PlaceholderSolidMedium(label);
         this.mediums.add(placeholder);
         return placeholder;
      } else {
         return null;
      }
   }

   /**
    * Turns percentages into fractions: volume 30 with error 5 gives a VolumetricRatio of 0.30 with
    * error 0.05, and an absent error group gives error 0. Non-numeric text raises
    * NumberFormatException from Double.valueOf. With createMissing set, the recursive parseMedium
    * calls may append placeholders for the components.
    */
   private LithologyLabel createMixture(String firstMedium, String secondMedium, String firstVolumeString, String secondVolumeString) {
      LithologyLabel first = this.parseMedium(firstMedium);
      LithologyLabel second = this.parseMedium(secondMedium);
      double error = 0.0D;
      if(secondVolumeString != null) {
         error = Double.valueOf(secondVolumeString).doubleValue() / 100.0D;
      }

      VolumetricRatio mixing = (VolumetricRatio)Quantity.valueOf(Double.valueOf(firstVolumeString).doubleValue() / 100.0D, error, VolumetricRatio.ratioUnit);
      return new SimpleLithologyComposite(first, second, mixing);
   }

   /**
    * Looks up a fluid by name, ignoring case. With no match it appends and returns a placeholder
    * when createMissing is set, and otherwise returns null.
    */
   NamedMedium findFluid(String name) {
      int debugFlag = StratumSet.debugFlag;
      Iterator iterator = this.fluids.iterator();

      while(iterator.hasNext()) {
         NamedMedium medium = (NamedMedium)iterator.next();
         if(medium.getName().equalsIgnoreCase(name)) {
            return medium;
         }

         if(debugFlag != 0) {
            break;
         }
      }

      if(this.createMissing) {
         PlaceholderFluidMedium placeholder = new PlaceholderFluidMedium(name);
         this.fluids.add(placeholder);
         return placeholder;
      } else {
         return null;
      }
   }

   /**
    * Both converters are created lazily, once per reader, and hold this reader, so their
    * conversions resolve against its own lists.
    */
   private Converter getMediumConverter() {
      if(this.mediumConverter == null) {
         this.mediumConverter = new MediumConverter(this);
      }

      return this.mediumConverter;
   }

   private Converter getSecondaryConverter() {
      if(this.secondaryConverter == null) {
         this.secondaryConverter = new MediumConverter2(this);
      }

      return this.secondaryConverter;
   }

   /**
    * Names the resulting StratumSet after the file's absolute path.
    */
   public StratumSet read(File source) throws IOException {
      FileReader fileStream = new FileReader(source);
      return this.read(source.getAbsolutePath(), fileStream);
   }

   /**
    * Needs csvReader to be set first, which read(name, Reader) does. The converters are registered
    * before any row because every medium and fluid cell below is converted through them.
    */
   public void readRecords(StratumSet output) throws IOException {
      int debugFlag = StratumSet.debugFlag;
      this.registerConverters();
      MessageList messages = new MessageList();

      try {
         do {
            if(!this.csvReader.readRecord()) {
               break;
            }

            String e = this.getCell(LogField.wellID).trim();
            // Rows whose well id is blank, or equals skippedWellId ignoring case, are passed over
            // without a message.
            if(e.length() != 0 && !e.equalsIgnoreCase(skippedWellId) && !e.startsWith("")) {
               Length depthFrom;
               Length depthTo;
               try {
                  // A start depth that clamping changes is kept in its clamped form, and a warning
                  // records both the read value and the clamped one. The stop depth is handled the
                  // same way.
                  depthFrom = (Length)depthRange.clamp(this.getLength(LogField.start));
                  if(!depthFrom.equals(this.getLength(LogField.start))) {
                     messages.addItem(Message.warning(strings[1] + this.getLength(LogField.start) + strings[3] + depthFrom));
                  }

                  depthTo = (Length)depthRange.clamp(this.getLength(LogField.stop));
                  if(!depthTo.equals(this.getLength(LogField.stop))) {
                     messages.addItem(Message.warning(strings[2] + this.getLength(LogField.stop) + strings[3] + depthTo));
                  }

                  // When the reservoir cell does not convert to a MediumSource, getReservoir
                  // returns null and the same cell is read again as a lithology. If the
                  // non-reservoir cell was empty, that lithology moves into the non-reservoir slot
                  // and normalReservoir stays null.
                  LithologyLabel hasNormalReservoir = this.getNonReservoirMedium(LogField.nonReservoirName);
                  MediumSource brine = this.getReservoir(LogField.reservoirName);
                  LithologyLabel normalReservoir = null;
                  if(brine == null) {
                     normalReservoir = this.getNonReservoirMedium(LogField.reservoirName);
                     if(normalReservoir != null && hasNormalReservoir == null) {
                        hasNormalReservoir = normalReservoir;
                        normalReservoir = null;
                     }
                  }

                  VolumetricRatio netToGross = this.getRatio(LogField.netToGross);
                  // itemId holds the netToGrossError cell and netToGrossError holds the
                  // hydroSaturationError cell. Both go to Stratum in those positions.
                  double itemId = (Double)Converters.convert(this.getCell(LogField.netToGrossError), Double.class);
                  NamedMedium solidInItem = this.getFluid(LogField.brineName);
                  NamedMedium solidRich = this.getFluid(LogField.hydroName);
                  VolumetricRatio errorFactor = this.getRatio(LogField.hydroSaturation);
                  double netToGrossError = (Double)Converters.convert(this.getCell(LogField.hydroSaturationError), Double.class);
                  Stratum newItem = new Stratum(e, depthFrom, depthTo, hasNormalReservoir, normalReservoir, brine, netToGross, itemId, solidInItem, solidRich, errorFactor, netToGrossError);
                  output.addStratum(newItem);
               } catch (ConversionException conversionError) {
                  messages.addItem(Message.createMessage(MessageType.error, strings[0], conversionError.getMessage()));
               }
            }
         } while(debugFlag == 0);
      } catch (IOException ex) {
         throw new RuntimeException(ex);
      }

      // Errors surface only after every row has been read, as one exception built from all the
      // error messages. If there are only warnings, they are logged and the output keeps the
      // clamped strata.
      if(messages.getBySeverity(MessageType.error).length > 0) {
         throw messages.toValidationException(MessageType.error);
      } else {
         if(messages.getBySeverity(MessageType.warning).length > 0) {
            logger.warning(messages.toString());
         }

      }
   }

   private String getCell(LogField param) throws IOException {
      return this.csvReader.get(this.columnIndexer.getColumnIndex(param));
   }

   /**
    * Registers converters with the shared Converters registry. LithologyLabel and MediumSource
    * both map to the medium converter, NamedMedium to the secondary converter, and double to the
    * lenient converter.
    */
   private void registerConverters() {
      Converters.register(this.getMediumConverter(), LithologyLabel.class);
      Converters.register(this.getMediumConverter(), MediumSource.class);
      Converters.register(this.getSecondaryConverter(), NamedMedium.class);
      Converters.register(defaultConverter, Double.TYPE);
   }

   public LithologyLabel getNonReservoirMedium(LogField field) throws IOException {
      return (LithologyLabel)Converters.convert(this.csvReader.get(this.columnIndexer.getColumnIndex(field)), LithologyLabel.class);
   }

   /**
    * A ClassCastException means the cell converted to something that is not a MediumSource. In
    * that case the cell is converted again as a LithologyLabel and null is returned, which
    * readRecords takes as its cue to treat the cell as a lithology.
    */
   public MediumSource getReservoir(LogField field) throws IOException {
      String cell = this.csvReader.get(this.columnIndexer.getColumnIndex(field));

      try {
         return (MediumSource)Converters.convert(cell, MediumSource.class);
      } catch (ClassCastException ex) {
         LithologyLabel lithologyCandidate = (LithologyLabel)Converters.convert(cell, LithologyLabel.class);
         return null;
      }
   }

   public NamedMedium getFluid(LogField field) throws IOException {
      return (NamedMedium)Converters.convert(this.csvReader.get(this.columnIndexer.getColumnIndex(field)), NamedMedium.class);
   }

   public Length getLength(LogField field) throws IOException {
      return (Length)this.getQuantity(field);
   }

   public VolumetricRatio getRatio(LogField field) throws IOException {
      return (VolumetricRatio)this.getQuantity(field);
   }

   /**
    * Converts the cell with the double converter and attaches the unit ColumnTable gives for the
    * field. getLength and getRatio cast the result, so the column's unit must match the kind of
    * quantity requested.
    */
   public Quantity getQuantity(LogField field) throws IOException {
      int colIndex = this.columnIndexer.getColumnIndex(field);
      Unit unit = this.columnIndexer.getUnit(field);
      double dVal = ((Double)Converters.convert(this.csvReader.get(colIndex), Double.TYPE)).doubleValue();
      return Quantity.valueOf(dVal, unit);
   }

   /**
    * Each call replaces csvReader and fills a new StratumSet with the given name.
    */
   public StratumSet read(String name, Reader source) throws IOException {
      StratumSet stratumSet = new StratumSet(name);
      this.csvReader = new CsvReader(source, ',');
      this.readRecords(stratumSet);
      return stratumSet;
   }

   /**
    * Only a one-character input has its character XORed with 127. Input of any other length passes
    * through unchanged.
    */
   private static char[] decodeChars(String input) {
      char[] result = input.toCharArray();
      if(result.length ==  1) {
         result[0] = (char)(result[0] ^ 127);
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
            y = 59;
            break;
         case 1:
            y = 116;
            break;
         case 2:
            y = 101;
            break;
         case 3:
            y = 32;
            break;
         default:
            y = 127;
         }

         array[i] = (char)(x ^ y);
      }

      return new String(array).intern();
   }
}
