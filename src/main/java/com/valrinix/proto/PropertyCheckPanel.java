/*
 * Shows one well log track as a row of check box, fixed-size indicator and name label, placed by a
 * JGoodies form builder. The constructor hands the track's visible and shape values to the
 * factory-made check box and indicator, then registers the panel on four of the track's values.
 * Each change refreshes the label's text and colour and fires a property change so enclosing
 * components can react. The layout spec and the fired property name come from the static string
 * table, which class initialisation fills before any instance field uses it.
 */
package com.valrinix.proto;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.swing.TreeStyle;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * a combination of a check box and a label to
 * control visibility of a property
 *
 */
public class PropertyCheckPanel extends JPanel implements ChangeListener {

  /**
   * Column spec read from the static table, already filled when this instance initialiser runs.
   */
  private final FormLayout layout = new FormLayout(strings[1]);
  private final JCheckBox checkBox;
  private final JLabel valueLabel = new JLabel();
  private final JComponent indicator;
  private final WellLogTrack context;
  /**
   * One shared size set as minimum, preferred, maximum and current, so the layout keeps the
   * indicator at 15 by 15.
   */
  private static final Dimension SIZE = new Dimension(15, 15);

  public PropertyCheckPanel(WellLogTrack model) {
    super();
    context = model;
    checkBox = ComponentFactory.createCheckBox("", model.visible);
    indicator = ComponentFactory.createStatusPanel(context.shape);
    indicator.setMaximumSize(SIZE);
    indicator.setPreferredSize(SIZE);
    indicator.setMinimumSize(SIZE);
    indicator.setSize(SIZE);
    indicator.setBackground(Color.WHITE);
    checkBox.setOpaque(false);
    valueLabel.setFont(TreeStyle.treeFont);
    // Black when the track's data has a log, light grey otherwise; stateChanged applies the same
    // rule on every change.
    valueLabel.setForeground(model.getData().hasLog() ? Color.BLACK : Color.LIGHT_GRAY);
    checkBox.setFocusPainted(TreeStyle.drawsFocusBorderAroundIcon);
    // The append order fixes the left-to-right order of the three cells.
    final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
    builder.append(checkBox);
    builder.append(indicator);
    builder.append(valueLabel);
    valueLabel.setText(context.getName());
    context.hasData.addListener(this);
    context.visible.addListener(this);
    context.shape.addListener(this);
    context.name.addListener(this);
  }

  @Override
  public void stateChanged(ChangeEvent changeObject) {
    valueLabel.setText(context.getName());
    valueLabel.setForeground(context.getData().hasLog() ? Color.BLACK : Color.LIGHT_GRAY);
    // Old false and new true always differ, so the change is never suppressed as equal and
    // listeners hear about every call.
    firePropertyChange(strings[0], false, true);
  }

    private static char[] toChars(String str) {
        final char[] value = str.toCharArray();
        if (value.length == 1) {
          value[0] ^= 0x39;
        }
        return value;
    }

    /**
     * Same scheme as the other string helpers: in-place XOR with a key repeating every five
     * positions, then interned.
     */
    private static String fromXorChars(final char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {
          int key;
          switch (i % 5) {
            case 0:
              key = 10;
              break;
            case 1:
              key = 127;
              break;
            case 2:
              key = 40;
              break;
            case 3:
              key = 21;
              break;
            default:
              key = 57;
              break;
          }
          value[i] ^= key;
        }
        return new String(value).intern();
    }

    private static String[] strings =  {
            fromXorChars(toChars("")),
            fromXorChars(toChars("")),
    };
}
