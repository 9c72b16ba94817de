/*
 * Shows a well's curves as a form, one line per curve with its mnemonic, a unit combo, a checkbox
 * and a description, under a header whose button toggles every checkbox. Checkboxes are stored in
 * the same order as the curves, and getSelectedCurves pairs them by index to return the checked
 * curves. showDialog places the panel in a modal dialog, and main shows it for a default well with
 * nothing selected.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.curve.ui.UnitComboBox;
import com.valrinix.earth.well.log.Well;
import com.valrinix.earth.well.log.WellFactory;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel to select well curves
 */
public class CurveSelectionPanel extends JPanel {
   
   private static final String TITLE = decodeString(toKeyChars(""));
   
   private final List curves;
   /**
    * Holds one checkbox per curve, at the same index as its curve in curves.
    */
   private final List checkBoxes = new ArrayList();
   private JButton selectAllButton = new JButton(IconType.PLUS_MINUS.getImageIcon());
   /**
    * The state the next toggle applies; starting at true makes the first click check every box.
    */
   boolean allSelected = true;
   
   public CurveSelectionPanel(Well well, List selected) {
      super();
      this.curves = well.getCurves();
      this.selectAllButton.setMinimumSize(new Dimension(0, 0));
      this.selectAllButton.addActionListener(new ToggleListener(this));
      // The column specification and the header texts come from the string table.
      final FormLayout layout = new FormLayout(strings[1]);
      // Passing this panel makes the builder lay components directly into it.
      final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
      builder.append(strings[3]);
      builder.append(strings[0]);
      builder.append(this.selectAllButton);
      builder.append(strings[2]);
      builder.nextLine();
      builder.appendSeparator();      
      for (Iterator it=this.curves.iterator(); it.hasNext();) {
         final LogCurve logCurve = (LogCurve) it.next();
         String mnemonic = logCurve.getMnemonic().getName();
         builder.append(mnemonic);
         builder.append(new UnitComboBox(logCurve));
         final JCheckBox checkBox = new JCheckBox();
         // A curve starts checked only when the given list contains it by equals.
         checkBox.setSelected(selected.contains(logCurve));
         checkBoxes.add(checkBox);
         builder.append(checkBox);
         // The description stays empty when looking up the curve info throws a
         // NullPointerException.
         String description = "";
         try {
            description = well.getCurveInfo(logCurve.getMnemonic()).getDescription();
         }
         catch (NullPointerException e) {
            // Ignore
         }
         builder.append(description);
         builder.nextLine();
      }
   }
   
   /**
    * Toggles the states of the checkboxes
    */
   protected void toggleAll() {
      // Set the checkboxes to this.allSelected
      for (Iterator it=checkBoxes.iterator(); it.hasNext();) {
         final JCheckBox check = (JCheckBox) it.next();
         check.setSelected(this.allSelected);
      }
      // The flag flips after each call, so clicks alternate between checking and clearing all
      // boxes, whatever the user changed by hand: the first click checks all, the second clears
      // all.
      this.allSelected = !this.allSelected;
   }
   
   /**
    * Returns a list of selected curves
    * @return List of LogCurve objects
    */
   public List getSelectedCurves() {
      final List selected = new ArrayList();
      // Pairs curve i with checkbox i, relying on the constructor having added one checkbox per
      // curve in order.
      for (int i=0; i<this.curves.size(); i++) {
         final LogCurve logCurve = (LogCurve) this.curves.get(i);
         final JCheckBox check = (JCheckBox) this.checkBoxes.get(i);
         if (check.isSelected()) {
            selected.add(logCurve);
         }
      }
      return selected;
   }
   
   /**
    * Shows this panel in a modal dialog
    * @param parent
    */
   public void showDialog(Frame parent) {
      // Because the dialog is modal, setVisible blocks the caller until the dialog closes, so
      // getSelectedCurves can be read right after this returns.
      final JDialog dialog = new JDialog(parent, true);
      dialog.setSize(400, 500);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setTitle(TITLE);
      // Closing the window and pressing the close button are handled by listeners that receive
      // both this panel and the dialog.
      dialog.addWindowListener(new DialogCloseAdapter(this, dialog));
      final JPanel closePanel = new JPanel();
      final JButton closeButton = new JButton(strings[5]);
      closeButton.addActionListener(new CloseDialogListener(this, dialog));
      closePanel.add(closeButton);
      // The scroll pane and the close-button panel go into the content pane under two layout
      // constraints from the string table.
      dialog.getContentPane().add(new JScrollPane(this), strings[4]);
      dialog.getContentPane().add(closePanel, strings[6]);
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);
   }
   
   public static void main(String[] args) {
      List selected = Collections.emptyList();
      final Well well = WellFactory.createDefault();
      final CurveSelectionPanel panel = new CurveSelectionPanel(well, selected);
      panel.showDialog((Frame) null);
   }

  private static String[] strings = new String[] {
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars("")),
decodeString(toKeyChars(""))};
   
   private static char[] toKeyChars(String raw) {
      char[] keyChars = raw.toCharArray();
      if (keyChars.length == 1) {
         keyChars[0] ^= 'I';
      }
      return keyChars;
   }

   // XOR-decodes a string constant with a repeating five-value key
   private static String decodeString(final char[] encoded) {
      char[] decoded = encoded;
      for (int i=0, length=decoded.length; i<length; ++i) {
         int key = 0;
         switch (i%5) {
         case 0:
            key = 40;
            break;
         case 1:
            key = 4;
            break;
         case 2:
            key = 112;
            break;
         case 3:
            key = 124;
            break;
         default:
            key = 73;
            break;
         }
         decoded[i] ^= key;
      }
      return new String(decoded).intern();
   }
}
