/*
 * Table entry definition for editing GridPoint rows: it supplies four column names, a default
 * numeric editor for new entries and a per-row editor built from each row. main() runs it as a
 * standalone demo, showing a table editor seeded with three grid points in a 400 by 300 frame. The
 * first two column names come from the texts table built by toChars and decode.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.GridPoint;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class SurveyDemoPanel extends DataTableEntry {

  /**
   * This instance field can read texts even though texts is declared later, because static fields
   * are set when the class loads, before any instance is built.
   */
  private final String[] columnNames = new String[]{ texts[0], texts[1], "", ""};

  private static String[] texts = new String[]{ decode(toChars("")), decode(toChars("")) };


    @Override
    public ValueSource getEntry() {

        return NumericInputPanel.createDefault();
    }

    public ValueSource createComponent(GridPoint row) {

        return NumericInputPanel.create(row);
    }

    @Override
    public String[] getNames() {

        return this.columnNames;
    }

    public static void main(String[] args)
    {
        final EventPrinter printer = new EventPrinter();

        final TableEditorPanel panel =
                    TableEditorPanel.createEditor(new SurveyDemoPanel(), false, false);
        panel.addActionListener(printer);

        final List list = new ArrayList();
        list.add(GridPoint.of(0, 0, 0, 0));
        list.add(GridPoint.of(100, 0, 5000, 0));
        list.add(GridPoint.of(100, 100, 5000, 10000));
        panel.setRows(list);
        final JFrame frame1 = new JFrame();
        frame1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame1.getContentPane().add(panel);
        JFrame.setDefaultLookAndFeelDecorated(true);

        frame1.pack();
        frame1.setVisible(true);
        // Called after pack(), so this fixed size replaces the packed size.
        frame1.setSize(new Dimension(400, 300));
    }

  @Override
  public ValueSource entryFor(Object row)
  {
    // Rows must be GridPoint objects; any other type fails here with a ClassCastException.
    GridPoint grid = (GridPoint) row;
    return createComponent(grid);
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if ( chars.length == 1 ) {
        chars[0] ^= 1;
    }

    return chars;
}

    private static String decode( char[] input ) {
        // output is the same array as input, so the characters are replaced in place.
        char[] output = input;
        final int length = input.length;
        for ( int i = 0; i < length; i++ ) {
            char c = input[i];
            final int cycle = i % 5;
            int key = (cycle == 0 ? 34 : (cycle == 1 ? 24 : (cycle == 2 ? 26 : (cycle == 3 ? 18 : 1))));

            output[i] = (char) (c ^ key);
        }
        return new String(output).intern();
    }

}
