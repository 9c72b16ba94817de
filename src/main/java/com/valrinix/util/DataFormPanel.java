/*
 * Swing form panel showing a header row and one row per item of an ItemList3 model; each row holds
 * several info fields. rebuild replaces the model and the form, recording each info field; refresh
 * rebuilds when the model reports a change, then refreshes the recorded fields and relays out the
 * panel. A daemon timer, started in the constructor, runs a TimerAction for this panel every
 * second until stop cancels it. rebuild and refresh are synchronized on the panel, so a timer run
 * and a caller on another thread do not interleave them.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataFormPanel extends JPanel {
  private ItemList3 model = new ItemList3();
  private Map cache = new HashMap();
  /**
   * Fields recorded during rebuild and walked by refresh; rebuild clears it first, otherwise
   * fields of the old rows would still be refreshed.
   */
  private List components = new ArrayList();
  private TimerTask refreshTask;
  private static String strings[] = {
      decodeString(prepareChars(""))  /* 0 */,
      decodeString(prepareChars(""))  /* 1 */,
      decodeString(prepareChars(""))  /* 2 */,
      decodeString(prepareChars(""))  /* 3 */,
      decodeString(prepareChars(""))  /* 4 */,
      decodeString(prepareChars(""))  /* 5 */,
      decodeString(prepareChars(""))  /* 6 */,
      decodeString(prepareChars(""))  /* 7 */,
      decodeString(prepareChars(""))  /* 8 */,
      decodeString(prepareChars(""))  /* 9 */,
      decodeString(prepareChars(""))  /* 10 */,
      decodeString(prepareChars(""))  /* 11 */,
      decodeString(prepareChars(""))  /* 12 */,
      decodeString(prepareChars(""))  /* 13 */};
  /**
   * The form is built and filled before the timer is created, and the first timed run comes one
   * second later, then once per second.
   */
  public DataFormPanel() {
    super(new BorderLayout());
    rebuild();
    refresh();
    synchronized (DataFormPanel.class) {
      refreshTask = new TimerAction(this);
      new Timer(strings[13], true).schedule(refreshTask, 1000, 1000);
    }
  }
  public synchronized void rebuild() {
    boolean showDebugOutput = ValidationException.loopBreakFlag != 0;
    removeAll();

    // A new model is made on every rebuild, so the rows reflect its items at this moment.
    model = new ItemList3();
    // The column spec comes from the string table; the nine header texts plus one empty cell make
    // ten header cells, and the builder wraps to a new row as columns fill.
    DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[1]));
    components.clear();
    builder.appendParagraphGapRow();

    builder.append(strings[2]);
    builder.append(strings[6]);
    builder.append(strings[11]);
    builder.append(strings[8]);
    builder.append(strings[3]);
    builder.append(strings[9]);
    builder.append(strings[5]);
    builder.append(strings[12]);
    builder.append(strings[10]);
    builder.append("");
    builder.appendSeparator();

    for (Iterator i = model.getItems().iterator(); i.hasNext();) {
      AbstractValue item = (AbstractValue) i.next();
      builder.append(item.getText());
      builder.append(item.getName());
      // register records the field for refresh and returns it, so it is added to the form and
      // tracked in one step.
      builder.append(register(new FormattedTextProvider(this, item)));
      builder.append(register(new ViewModel(this, item)));
      builder.append(register(new DerivedLabel(this, item)));
      builder.append(register(new TextValueSource(this, item)));
      builder.append(register(new TextSupplier(this, item)));
      builder.append(register(new DisplayNameNode(this, item)));

      // Without the debug flag, both branches add two cells after the eight above, so the item row
      // has ten cells, matching the header.
      if (item.getDefault() != null) {
        JTextField f = new JTextField(10);
        builder.append(f);
        // The action gets both the item and its text field, tying what is typed to this row's
        // item.
        builder.append(UiButtons.createButton(new ParseIntAction(this, IconType.ENTER, strings[7], item, f)));
        if (!showDebugOutput) {
          continue;
        }
        Memento.flowCounter++;
      }
      builder.append(new JLabel(strings[4]));
      builder.append(new JLabel(""));
      if (showDebugOutput) {
        break;
      }
    }
    this.add(builder.getContainer());
  }
  private Component register(AbstractInfoField provider) {
    components.add(provider);
    return provider;
  }
  /**
   * A null value shows a placeholder from the string table; any other value is shown as decimal
   * digits, e.g. 42 becomes the text 42.
   */
  protected String formatValue(Long value) {
    return value == null ? strings[0] : "" + value;
  }

  public synchronized void refresh() {
    boolean showDebugOutout = ValidationException.loopBreakFlag != 0;
    // Rebuild comes first, so the fields refreshed below belong to the current rows.
    if (model.isChanged()) {
      rebuild();
    }
    for (Iterator i = components.iterator(); i.hasNext();) {
      AbstractInfoField item = (AbstractInfoField) i.next();
      item.refresh();
      if (showDebugOutout) {
        break;
      }
    }
    // Layout and repaint are requested once, after all fields have been refreshed.
    this.revalidate();
    this.repaint();
  }
  /**
   * Only the timed task is cancelled; the form stays shown but no longer updates.
   */
  public void stop() {
    refreshTask.cancel();
  }

  /**
   * Flips a one-character input by XOR with a fixed character; inputs of any other length are
   * returned unchanged.
   */
  private static char[] prepareChars(String message) {
    char[] array = message.toCharArray();
    if (array.length ==  1) {

      array[0] = (char)(array[0] ^ '-');
    }
    return array;
  }
  /**
   * Works in place, XORing each char with one of five key chars picked by index mod 5, then
   * interns the resulting string.
   */
  private static String decodeString(char[] charArray) {
    int i = 0;

    for (int j = charArray.length; j > i; i++) {
      char[] cArray = charArray;
      int j2 = i;
      char c = cArray[j2];
      switch(i%5) {
      case 0: 
        char c2 = 'm';
        c = (char)(c ^ c2);
        break;
      case 1: 
        char c3 = 'k';
        c = (char)(c ^ c3);
        break;
      case 2: 
        char c4 = 'L';
        c = (char)(c ^ c4);
        break;
      case 3: 
        char c5 = 'F';
        c = (char)(c ^ c5);
        break;
      default: 
        char c6 = '-';
        c = (char)(c ^ c6);
        break;
      }
      cArray[j2] = c;
    }
    return new String(charArray).intern();
  }

}
