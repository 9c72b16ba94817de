/*
 * Edits one curve's scale entry inside a CombinedSlice. It offers a workflow class combo, top and
 * bottom value fields, a reset button and an invert checkbox on a form panel, plus a separate
 * toolbar with a cancel action. applyRange writes the current values into the slice's
 * ScaleSettings at the stored curve index, and key listeners on the value fields call it through
 * the static helpers. getPanel and getToolBar hand out the two components so the owner can place
 * them.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.swing.CollectionComboBox;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.apache.commons.lang.ObjectUtils;

class RangeToolbar
{
  private JPanel panel;
  private JToolBar toolBar;
  private CollectionComboBox workflowCombo;
  private NumericTextField topValueField;
  private NumericTextField bottomValueField;
  private JCheckBox invertCheckBox;
  private JButton resetButton;
  /**
   * The position within the slice's scale settings that applyRange writes to.
   */
  private int curveIndex;
  private final AbstractAction cancelAction;
  final CombinedSlice editor;
  /**
   * Indexes as used here: 0 names the cancel action, 1 is the FormLayout column spec, 2 labels the
   * invert checkbox and 3 names the reset action.
   */
  private static String[] labels;
  static
  {
    labels = new String[] { xorString(xorChars("")), 
      xorString(xorChars("")), 
      xorString(xorChars("")), 
      xorString(xorChars("")) };
  }

  RangeToolbar(CombinedSlice editor, String className, double minLimit, double maxLimit, boolean revert, int curveIndex)
  {
    this.editor = editor;
    // Built before initComponents because the cancel button in the toolbar is created from this
    // action.
    this.cancelAction = ToolAction.createAction(IconType.CANCEL_SMALL.getImageIcon(), labels[0], new CancelListener(this));

    initComponents(className, minLimit, maxLimit, revert, curveIndex);
  }

  private void initComponents(String className, double minLimit, double maxLimit, boolean revert, int curveIndex) {
    this.curveIndex = curveIndex;
    this.workflowCombo = new CollectionComboBox(WellCurveWorkflowClass.instances);

    // Selects the first workflow whose class name matches, using a null-safe comparison; with no
    // match, the combo keeps its default selection.
    if (className != null) {
      Iterator iterator = WellCurveWorkflowClass.instances.iterator();
      while (iterator.hasNext()) {
        WellCurveWorkflowClass workflow = (WellCurveWorkflowClass)iterator.next();
        if (ObjectUtils.equals(workflow.getClassName(), className)) {
          this.workflowCombo.setSelectedItem(workflow);
          break;
        }
      }
    }

    // Registered after the preset selection, because setSelectedItem fires action events and the
    // listener would otherwise react to that selection.
    this.workflowCombo.addActionListener(new WorkflowSelectionListener(this));

    this.panel = buildPanel(minLimit, maxLimit, revert);
    this.toolBar = new JToolBar();
    JButton delbtn = new JButton(this.cancelAction);
    this.toolBar.setFloatable(false);
    this.toolBar.add(delbtn);
  }

  /**
   * Returns null when the combo has nothing selected, and that null is then stored in the scale
   * entry.
   */
  private String getSelectedName() {
    WellCurveWorkflowClass workflow = (WellCurveWorkflowClass)this.workflowCombo.getSelectedItem();

    String className = null;
    if (workflow != null) {
      className = workflow.getClassName();
    }
    return className;
  }

  private JPanel buildPanel(double minLimit, double maxLimit, boolean revert) {
    JPanel result = new JPanel();
    FormLayout layout = new FormLayout(labels[1]);

    DefaultFormBuilder builder = new DefaultFormBuilder(layout, result);
    this.topValueField = new NumericTextField(NumberFormat.getNumberInstance());
    this.topValueField.setColumns(6);
    // The top field starts at minLimit and the bottom field at maxLimit; applyRange reads them
    // back as minimum and maximum.
    this.topValueField.setValue(minLimit);
    // Each value field gets its own key listener; the bottom field's WorkflowKeyListener reapplies
    // the range on each key release.
    this.topValueField.addKeyListener(new ReleaseKeyListener(this));

    this.bottomValueField = new NumericTextField(NumberFormat.getNumberInstance());
    this.bottomValueField.setColumns(6);
    this.bottomValueField.setValue(maxLimit);
    this.bottomValueField.addKeyListener(new WorkflowKeyListener(this));

    builder.append(this.topValueField);
    builder.append(this.bottomValueField);

    this.resetButton = new JButton(ToolAction.createAction(IconType.RESET.getImageIcon(), labels[3], new ResetListener(this)));

    this.resetButton.setPreferredSize(new Dimension(24, 24));

    JToolBar resetbar = new JToolBar();
    builder.append(resetbar.add(this.resetButton));

    this.invertCheckBox = new JCheckBox(ToolAction.createAction((String) null, labels[2], (ActionListener) new ResetScaleAction(this)));

    this.invertCheckBox.setPreferredSize(new Dimension(24, 24));
    this.invertCheckBox.setSelected(revert);

    JToolBar invertBar = new JToolBar();
    builder.append(invertBar.add(this.invertCheckBox));

    return result;
  }

  /**
   * Both fields must hold a number, because the unboxing of a null Double throws
   * NullPointerException. The invert checkbox state is stored as the entry's enabled flag.
   */
  private void applyRange() {
    Double minValue = this.topValueField.getDouble();
    Double maxValue = this.bottomValueField.getDouble();

    String className = getSelectedName();
    boolean enabled = this.invertCheckBox.isSelected();

    ScaleSettings model = CombinedSlice.getModelOf(this.editor);
    model.setEntry(this.curveIndex, className, minValue.doubleValue(), maxValue.doubleValue(), enabled);
  }

  static CollectionComboBox getWorkflowCombo(RangeToolbar toolbar) {
    return toolbar.workflowCombo;
  }

  static JPanel getPanel(RangeToolbar toolbar) {
    return toolbar.panel;
  }

  static JToolBar getToolBar(RangeToolbar toolbar) {
    return toolbar.toolBar;
  }

  static void callApplyRange(RangeToolbar toolbar) {
    toolbar.applyRange();
  }

  static NumericTextField getTopValueField(RangeToolbar toolbar) {
    return toolbar.topValueField;
  }

  static NumericTextField getBottomValueField(RangeToolbar toolbar) {
    return toolbar.bottomValueField;
  }

  static int getCurveIndex(RangeToolbar toolbar) {
    return toolbar.curveIndex;
  }

  // first decoding step for obfuscated labels: single-char strings get an extra xor
  private static char[] xorChars(String sensitiveStr)
  {
    int key = 119;
    char[] from = sensitiveStr.toCharArray();
    if (from.length == 1) {
      from[0] ^= key;
    }
    return from;
  }

  // second decoding step: xor each char with a rotating five-char key
  private static String xorString(char[] from) {
    int i = 0; for (int max = from.length; i < max; i++) {
      switch (i % 5) {
      case 0:
        from[i] = (char)(from[i] ^ 'F');
        break;
      case 1:
        from[i] = (char)(from[i] ^ 'q');
        break;
      case 2:
        from[i] = (char)(from[i] ^ '\017');
        break;
      case 3:
        from[i] = (char)(from[i] ^ 'H');
        break;
      default:
        from[i] = (char)(from[i] ^ 'w');
      }
    }

    return new String(from).intern();
  }
}
