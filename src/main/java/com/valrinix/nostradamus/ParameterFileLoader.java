/*
 * Reads a configuration file of media for the import panel and feeds the result into the workflow.
 * The text is parsed into a map first. A fresh MediumParser then becomes the panel's selection,
 * takes the combo box's current choice as its model name and loads the map. Its layers and rocks
 * are added as fluid and lithology sources before the workflow is run and awaited.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.medium.MediumParser;
import com.valrinix.util.fileio.ConfigParser;
import com.valrinix.util.fileio.ResourceReader;
import com.valrinix.util.logging.LogLevels;

import java.io.Reader;
import java.util.Map;

class ParameterFileLoader implements ResourceReader {

   final DataImportPanel panel;

   /**
    * Create a new config loader.
    *
    * @param panel panel
    */
   ParameterFileLoader(DataImportPanel panel) {
      this.panel = panel;
   }

   /**
    * Read media from a reader.
    *
    * @param filename name of config file
    * @param reader config text
    * @throws Exception failed to parse file
    */
   @Override
   public void read(String filename, Reader reader) throws Exception {
      // The logged line is the file name behind a fixed prefix that is built once, when the class
      // loads.
      DataImportPanel.getLogger().log(LogLevels.NOTICE_LEVEL, logPrefix + filename);

      ConfigParser parser = new ConfigParser();
      Map map = parser.parse(reader);
      // Each read installs a new parser, replacing the selection left by any earlier file.
      DataImportPanel.setSelection(panel, new MediumParser());
      DataImportPanel.getSelection(panel).setModelName(DataImportPanel.comboBoxOf(panel).getSelectedItem().toString());
      DataImportPanel.getSelection(panel).load(map);
      DataImportPanel.getContext(panel).addFluidMixes(DataImportPanel.getSelection(panel).getLayers());
      DataImportPanel.getContext(panel).addLithologyMixes(DataImportPanel.getSelection(panel).getRocks());
      // Blocks until the controller's pending count drops to zero, so read returns only after the
      // run it started is done.
      DataImportPanel.getContext(panel).runAndWait();
   }

   private static char[] toScrambledChars(String s) {
      char[] cc = s.toCharArray();
      if (cc.length ==  1) cc[0] = (char) (cc[0] ^ 0x3c);
      return cc;
   }

   /**
    * XORs each character in place with a key entry chosen by its index modulo 5, then interns the
    * resulting string.
    */
   private static String unscrambleString(char[] s) {
      for (int i = 0, n = s.length; i < n; i++) {
         s[i] = (char) (s[i] ^ switch (i % 5) {
            case 0 -> 65;
            case 1 -> 24;
            case 2 -> 81;
            case 3 -> 60;
            default -> 60;
         });
      }
      return new String(s).intern();
   }

   private static String logPrefix = unscrambleString(toScrambledChars(""));
}
