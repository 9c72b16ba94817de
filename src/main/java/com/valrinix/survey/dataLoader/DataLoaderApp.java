/*
 * Launches a standalone Swing window holding a table editor whose rows are edited through settings
 * panels supplied by this class. main registers an event printer as the editor's action listener,
 * seeds the editor with one default series row, then packs and shows the frame. getEntry, entryFor
 * and createEntry give the editor a SettingsPanel, either fresh or built around an existing
 * SampleRegion, and getNames supplies the single column header.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class DataLoaderApp extends DataTableEntry {
   /**
    * Header text for the single column, built once at class load by passing a literal through
    * xorToChars and then xorToString.
    */
   private static String columnName = xorToString(xorToChars(""));
   private final String[] names = new String[]{columnName};

   public static void main(String[] args) {
      EventPrinter2 printer = new EventPrinter2();
      // This instance acts as the editor's entry factory; the two boolean options are passed
      // through as given.
      TableEditorPanel editor = TableEditorPanel.createEditor(new DataLoaderApp(), true, true);
      editor.addActionListener(printer);
      List rows = new ArrayList<>();
      rows.add(SurveyConfig.DEFAULT_SERIES);
      editor.setRows(rows);
      JFrame frame = new JFrame();
      // The value 3 is JFrame.EXIT_ON_CLOSE, so closing the window ends the JVM.
      frame.setDefaultCloseOperation(3);
      frame.getContentPane().add(editor);
      JFrame.setDefaultLookAndFeelDecorated(true);
      frame.pack();
      frame.setVisible(true);
      // Called after pack and setVisible, so it replaces the packed size with 400 by 300.
      frame.setSize(new Dimension(400, 300));
   }

   @Override
   public ValueSource getEntry() {
      return SettingsPanel.create();
   }

   @Override
   public ValueSource entryFor(Object entry) {
      // The entry must be a SampleRegion; any other type throws ClassCastException.
      return this.createEntry((SampleRegion)entry);
   }

   public ValueSource createEntry(SampleRegion config) {
      return new SettingsPanel(config);
   }

   @Override
   public String[] getNames() {
      return this.names;
   }

   /**
    * Only a one-character input is altered, XORed with 61; empty or longer input comes back
    * unchanged.
    */
   private static char[] xorToChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 61);
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String xorToString(char[] chars) {
      // The key cycles 3, 34, 88, 72, 61 by index modulo 5; for example index 7 uses 88. The array
      // is overwritten in place, and the result is interned so equal strings share one instance.
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
            case 0:
               key = 3;
               break;
            case 1:
               key = 34;
               break;
            case 2:
               key = 88;
               break;
            case 3:
               key = 72;
               break;
            default:
               key = 61;
               break;
         }

         chars[i] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }
}
