package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.components.QuantityField2;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Length;

/**
 * A dialog for the length input.
 */
public class LengthInputDialog extends JDialog
{

  /**
   * Quantity field for a selected value.
   */
  public QuantityField2 imageField;
  /**
   * String field for a selected value.
   */
  public ObservableValue lengthField;

// --Fields-------------------------------------------------------------------

  private boolean cancelled;
  private static String[] strings = new String[]
  {
    decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
  };

// --Constructors-------------------------------------------------------------
  /**
   * Creates the modal dialog.
   *
   * @param five the parent frame,
   * @param amplitudeUnit initial text of the string field.
   * @param amplitudeScale initial value of the quantity field.
   */
  public LengthInputDialog(JFrame five, String amplitudeUnit, Length amplitudeScale)
  {
    super(five, strings[2], true);
    lengthField = new ObservableValue(strings[4], amplitudeUnit);
    imageField = new QuantityField2(amplitudeScale, 2, GeophysicsUnits.lengthUnits);

    FormLayout layout = new FormLayout(strings[6]);
    DefaultFormBuilder db = new DefaultFormBuilder(layout);
    db.setDefaultDialogBorder();
    JFormattedTextField constantField = ComponentFactory.createFormattedTextField(lengthField);
    db.append(strings[8], constantField);
    db.append(strings[3], imageField);

    // dialog contents:
    Container cp = getContentPane();
    cp.add(db.getPanel());

// buttons:
    JButton firstButton = new JButton(ToolAction.createAction(strings[1], strings[5], new ActionDispatcher(this)));
    JButton secondButton = new JButton(ToolAction.createAction(strings[0], strings[9], new ActionHandler(this)));
    JPanel buttonToolBar = ButtonBarFactory.buildRightAlignedBar(new JButton[]{firstButton, secondButton});
    buttonToolBar.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 4));
    cp.add(buttonToolBar, strings[7]);
    addWindowListener(new WindowCloseHandler(this));
    super.pack();
  }

// --Methods------------------------------------------------------------------
  /**
   * Prepare and display the dialog.
   *
   */
  public void showDialog()
  {
    pack();
    setVisible(true);
  }

  /**
   * Cancel the dialog.
   */
  public void cancel()
  {
    cancelled = false;
    setVisible(false);
  }

  /**
   * Accept the dialog.
   */
  public void confirm()
  {
    cancelled = true;
    setVisible(false);
  }

  /**
   * Check if the dialog was confirmed.
   *
   * @return true if the dialog was accepted.
   */
  public boolean isConfirmed()
  {
    return cancelled;
  }

  private static char[] decodeChars(String XorChars)
  {
    char[] c = XorChars.toCharArray();
    if (c.length == 1)
    {
      c[0] ^= 0x00026;
    }
    return c;
  }

  private static String decodeString(char[] XorChars)
  {
    // each character is XOR-ed with one of five masks in turn
    char[] arr = XorChars;
    for (int index = 0, len = (XorChars).length; index < len; index++)
    {
      int altRef = 0;
      switch (index % 5)
      {
        case 0:altRef=(char)0x54; break;
        case 1:altRef=(char)0x50; break;
        case 2:altRef=(char)0x73; break;
        case 3:altRef=(char)0x77; break;
        case 4:altRef=(char)0x26; break;
      }
      arr[index] ^= (char) altRef;
    }
    return new String(arr).intern();
  }
}
