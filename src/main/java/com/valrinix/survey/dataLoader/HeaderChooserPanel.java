/*
 * One labelled row that lets the user choose where a column's value comes from: a trace header
 * field (a 1-based byte position and a value type), a binary header field, or a float constant.
 * The source combo picks which card is shown. createValue turns the current widgets into a
 * ColumnSource, and applyValue loads one back into them. Edits go through validateAndRefresh,
 * which checks the byte range and then either queues a property change event or shows the value
 * resolved by the attached CircularDataLoader. Slot 4 of the row starts as a placeholder that can
 * later be swapped for a scale check box or a custom-values combo.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.BinaryHeaderRef;
import com.valrinix.romulus.ColumnSource;
import com.valrinix.romulus.Endianness;
import com.valrinix.romulus.FloatConstant;
import com.valrinix.romulus.HeaderKind;
import com.valrinix.romulus.SegyHeaderField;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.SetPositions;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.swing.TooltipLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class HeaderChooserPanel extends JComponent {
  /**
   * Child index of the row's fifth cell, the blank placeholder added by the constructor, which
   * setScaleOption and setCustomValues replace.
   */
  private static final int SLOT_INDEX = 4;

  /**
   * Holds 1 through 240, the same range the byte position field accepts.
   */
  static final Integer[] rowNumbers = new Integer[240];

  static {
    for (int i = 0; i < rowNumbers.length; i++) {
      rowNumbers[i] = i + 1;
    }
  }

  private JComboBox sourceTypeBox;
  private ItemListener sourceBoxListener;
  private final JComboBox headerTypeBox = ComboBinder.bind(new JComboBox<>(new HeaderType[]{HeaderType.INT_TYPE,
      HeaderType.FLOAT_TYPE, HeaderType.SHORT_TYPE, HeaderType.UNSIGNED_SHORT_TYPE, HeaderType.IBM_FLOAT_TYPE}));

  /**
   * Byte positions are 1-based here; createLocation subtracts 1 and applyValue adds it back.
   */
  private final NumericTextField bytePositionSpinner = NumericTextField.createRangeIntField(1, 240, false);

  private final JPanel traceSubPanel = new JPanel(new GridLayout(1, 2));

  /**
   * The formatter whose flags counter this panel last incremented, so refreshDisplay can decrement
   * it when a different one takes its place.
   */
  private HeaderStats activeFormatter = null;

  /**
   * Shared by every instance so all rows line up: five equal columns with a 20-pixel horizontal
   * gap.
   */
  private static final LayoutManager rowLayout = new GridLayout(1, 5, 20, 0);

  public static LayoutManager getRowLayout() {
    return rowLayout;
  }

  /**
   * Rejects a field that would run past byte 240. For a type whose numberOfBytes is 4 at position
   * 238, 238 + 4 = 242 > 240, so the position resets to 1 and a ValidationException aborts the
   * caller, including validateAndRefresh.
   */
  private void checkByteRange() {
    int numberOfBytes = getHeaderType().numberOfBytes;
    int intValue = getBytePosition();
    if (intValue + numberOfBytes > 240) {
      bytePositionSpinner.setValue(1);
      throw new ValidationException(encodedStrings[5] + numberOfBytes +
          encodedStrings[4] + intValue + encodedStrings[6]);
    }
  }

  /**
   * Field initialisers such as cardPanel, binaryHeaderBox and constantSpinner run before this body
   * even though they are declared further down. Children are added in a fixed order (title, source
   * combo, card panel, value label, placeholder), and the index-based remove/add calls elsewhere
   * rely on that order.
   */
  public HeaderChooserPanel(String title, ColumnMapping dataSource, boolean constantAllowed, boolean scaleAllowed, SegyHeaderField binaryHeader) {
    boolean testMode = LoaderFrame.testMode;

    this.title = title;
    this.dataSource = dataSource;
    traceSubPanel.add(bytePositionSpinner);
    traceSubPanel.add(headerTypeBox);
    constantSpinner.setValue(0);
    bytePositionSpinner.addMouseWheelListener(wheelListener);
    // Must run before add(sourceTypeBox) because it creates the combo; on this first call it does
    // not touch the children.
    updateSourceOptions(scaleAllowed, constantAllowed);
    setLayout(HeaderChooserPanel.getRowLayout());
    add(new TooltipLabel(title));
    add(sourceTypeBox);
    add(cardPanel);
    add(valueLabel);
    add(new JLabel(" "));

    // The listeners on the binary header combo, byte position and type box are attached only after
    // the initial values below are set, so this setup fires none of them.
    updateCardPanel();
    setSourceType(dataSource.getDefaultKind());
    if (binaryHeader != null) {
      setBinaryHeader(binaryHeader);
    }
    validateAndRefresh();
    binaryHeaderBox.addItemListener(comboListener);
    bytePositionSpinner.addValueListener(spinnerListener);
    headerTypeBox.addItemListener(comboListener);
    constantSpinner.addPropertyChangeListener(encodedStrings[3], new RefreshListener2(this));
    setOpaque(false);
    if (Memento.state != 0) {
      LoaderFrame.testMode = !testMode;
    }
  }

  public void setSourceType(final HeaderKind kind) {
    sourceTypeBox.setSelectedItem(kind);
  }

  public HeaderKind getSourceType() {
    return (HeaderKind) sourceTypeBox.getSelectedItem();
  }

  public void setConstantValue(final float i) {
    constantSpinner.setValue(i);
    setSourceType(HeaderKind.Constant);
  }

  /**
   * pos is the 1-based byte position shown to the user.
   */
  public void setHeader(HeaderType headerType, int pos) {
    headerTypeBox.setSelectedItem(headerType);
    bytePositionSpinner.setValue(pos);
    setSourceType(HeaderKind.TraceHeader);
  }

  public void setBinaryHeader(SegyHeaderField header) {
    binaryHeaderBox.setSelectedItem(header);
    setSourceType(HeaderKind.BinaryHeader);
  }

  /**
   * Rebuilds the source combo only when no combo exists yet or the flags differ from the stored
   * ones. For example, scaleAllowed true and constantAllowed false outside test mode offers
   * TraceHeader and BinaryHeader. A single option leaves the combo disabled and hidden.
   */
  public void updateSourceOptions(boolean scaleAllowed, boolean constantAllowed) {
    boolean testMode = LoaderFrame.testMode;
    if (sourceTypeBox != null && scaleAllowed == this.scaleAllowed && constantAllowed == this.constantAllowed) {
      return;
    }

    // The old listener is detached so the discarded combo no longer calls into this panel.
    if (sourceTypeBox != null) {
      sourceTypeBox.removeItemListener(sourceBoxListener);
    }
    this.scaleAllowed = scaleAllowed;
    this.constantAllowed = constantAllowed;
    HeaderKind[] kinds;
    if (scaleAllowed && constantAllowed && !testMode) {
      kinds = new HeaderKind[]{HeaderKind.TraceHeader, HeaderKind.BinaryHeader, HeaderKind.Constant};
    } else if (constantAllowed && !testMode) {
      kinds = new HeaderKind[]{HeaderKind.TraceHeader, HeaderKind.Constant};
    } else if (scaleAllowed) {
      kinds = new HeaderKind[]{HeaderKind.TraceHeader, HeaderKind.BinaryHeader};
      if (testMode) {
        kinds = new HeaderKind[]{HeaderKind.TraceHeader};
      }
    } else {
      kinds = new HeaderKind[]{HeaderKind.TraceHeader};
    }

    JComboBox combo = ComboBinder.bind(new JComboBox<>(kinds));
    if (kinds.length > 1) {
      combo.setEnabled(true);
      combo.setVisible(true);
      if (testMode) {
        combo.setEnabled(false);
        combo.setVisible(false);
      }
    } else {
      combo.setEnabled(false);
      combo.setVisible(false);
    }
    sourceBoxListener = new ComboSelectionListener(this);
    combo.addItemListener(sourceBoxListener);
    // On later calls the new combo replaces the old one at child index 1; on the first call the
    // constructor adds it itself.
    if (sourceTypeBox != null) {
      remove(1);
      add(combo, 1);
    }
    sourceTypeBox = combo;
  }

  private JCheckBox scaleCheckBox = null;
  private UnitScalePanel scaleOption = null;

  /**
   * Selects or clears the scale check box, if there is one.
   */
  public void setScaleSelected(final boolean imperial) {
    if (scaleCheckBox != null) {
      scaleCheckBox.setSelected(imperial);
      validateAndRefresh();

    }
  }

  /**
   * A null panel only unticks the check box. A panel that does not yet list this row gets it
   * registered, and the method returns without creating the check box. Once the row is registered,
   * the check box is created a single time, put into the placeholder slot, labelled according to
   * the panel's context and ticked.
   */
  public void setScaleOption(final UnitScalePanel unitSystemPanel) {
    if (unitSystemPanel == null) {
      if (scaleCheckBox != null) {
        scaleCheckBox.setSelected(false);
      }
      validateAndRefresh();
      return;
    }
    this.scaleOption = unitSystemPanel;
    if (!unitSystemPanel.hasItem(this)) {
      unitSystemPanel.registerItem(this);
      return;
    }
    if (scaleCheckBox == null) {
      scaleCheckBox = new JCheckBox();
      scaleCheckBox.addItemListener(new FilterItemListener(this));
      remove(SLOT_INDEX);
      add(scaleCheckBox, SLOT_INDEX);
      scaleCheckBox.setOpaque(false);
      revalidate();
      repaint();
    }

    String s = unitSystemPanel.getContext() == Endianness.SCALEL ? encodedStrings[0] : encodedStrings[1];
    scaleCheckBox.setText(s);
    scaleCheckBox.setSelected(true);
    validateAndRefresh();
  }

  private JComboBox customValuesBox;

  /**
   * Replaces the placeholder slot with a combo of the given values; getCustomValue returns null
   * until this has been called.
   */
  public void setCustomValues(Object[] customValues) {
    customValuesBox = ComboBinder.bind(new JComboBox<>(customValues));
    remove(SLOT_INDEX);
    add(customValuesBox, SLOT_INDEX);
    revalidate();
    repaint();
  }

  public Object getCustomValue() {
    return customValuesBox == null ? null : customValuesBox.getSelectedItem();
  }

  /**
   * Scaling applies only to trace header sources with the check box present and ticked; every
   * other case yields Endianness.NONE.
   */
  public Endianness getScaleType() {
    if (getSourceType() == HeaderKind.TraceHeader && scaleCheckBox != null && scaleCheckBox.isSelected()) return scaleOption.getContext();
    else return Endianness.NONE;
  }

  @Override
  public String getName() {
    return title;
  }

  /**
   * Puts the component for the selected kind into the card panel's centre. Outside test mode each
   * case returns after adding its own component; in test mode the cases fall through and the later
   * components are added as well.
   */
  private void updateCardPanel() {
    boolean testMode = LoaderFrame.testMode;

    cardPanel.removeAll();
    final HeaderKind o = (HeaderKind) sourceTypeBox.getSelectedItem();

    switch (o) {
      case TraceHeader:
        cardPanel.add(traceSubPanel);
        if (!testMode) {
          cardPanel.revalidate();
          cardPanel.repaint();
          return;
        }
      case BinaryHeader:
        cardPanel.add(binaryHeaderBox);
        if (!testMode) {
          cardPanel.revalidate();
          cardPanel.repaint();
          return;
        }
      case Constant:
        cardPanel.add(constantSpinner);
        cardPanel.revalidate();
        cardPanel.repaint();
        break;
      default:
        cardPanel.revalidate();
        cardPanel.repaint();
    }
  }

  /**
   * Returns null for a kind outside the three handled here. The trace header case carries the
   * current scale type and a zero-based location.
   */
  public ColumnSource createValue() {
    final HeaderKind o = (HeaderKind) sourceTypeBox.getSelectedItem();
    switch (o) {
      case TraceHeader:
        return new SetPositions(createLocation(), getScaleType());
      case BinaryHeader:
        return new BinaryHeaderRef((SegyHeaderField) binaryHeaderBox.getSelectedItem());
      case Constant:
        return new FloatConstant((float) constantSpinner.getDouble());
      default:
        return null;
    }
  }

  /**
   * The inverse of createValue: casts the source to the class matching its kind and loads it into
   * the widgets. Outside test mode each case refreshes and returns; in test mode the cases fall
   * through into the next kind's cast.
   */
  public void applyValue(ColumnSource slot) {
    boolean testMode = LoaderFrame.testMode;

    switch (slot.getKind()) {
      case BinaryHeader:
        setBinaryHeader(((BinaryHeaderRef) slot).getHeader());
        if (!testMode) {
          validateAndRefresh();
          return;
        }
      case Constant:
        setConstantValue(((FloatConstant) slot).getValue());
        if (!testMode) {
          validateAndRefresh();
          return;
        }
      case TraceHeader:
        SegyHeaderField2 field = ((SetPositions) slot).getTrace();
        // Adds 1 to turn the stored zero-based offset back into the 1-based position shown to the
        // user, so offset 8 appears as 9.
        setHeader(field.getHeaderType(), field.getBytePos() + 1);
    }
    validateAndRefresh();
  }

  /**
   * Returns null when the position field holds no number. Otherwise it converts the 1-based
   * position to a zero-based offset, so position 1 becomes offset 0.
   */
  private SegyHeaderField2 createLocation() {
    final Integer integer = getBytePosition();
    if (integer == null) return null;
    return new SegyHeaderField2(title, getHeaderType(), integer - 1, false);
  }

  private Integer getBytePosition() {
    return bytePositionSpinner.getInt();
  }

  private HeaderType getHeaderType() {
    return (HeaderType) headerTypeBox.getSelectedItem();
  }

  private final JComboBox binaryHeaderBox = ComboBinder.bind(new JComboBox<>(new Vector(SegyHeaderField.listValues())));
  private final NumericTextField constantSpinner = NumericTextField.createDoubleField(-Float.MAX_VALUE,
      Float.MAX_VALUE, 6, false);

  private final JLabel valueLabel = new TooltipLabel("");
  private final String title;

  private ColumnMapping dataSource;
  private CircularDataLoader sourceModel;
  private final JPanel cardPanel = new JPanel(new BorderLayout());

  /**
   * Listens to byte position changes.
   */
  private PropertyChangeListener spinnerListener = new ModelChangeListener(this);

  private final MouseWheelListener wheelListener = new MouseWheelZoomListener(this);

  private boolean scaleAllowed;
  private boolean constantAllowed;

  /**
   * Listens for one named property on the model's change support so the value label follows model
   * updates, and shows the current value right away.
   */
  public void setSourceModel(CircularDataLoader model) {
    sourceModel = model;
    model.changeSupport.addPropertyChangeListener(encodedStrings[2], new RefreshListener2(this));
    refreshDisplay();
  }

  /**
   * Updates the scale check box and shows the value of the current source.
   */
  public void refreshDisplay() {
    // The scale check box is usable only for trace header sources. For other kinds it is also
    // unticked, so getScaleType falls back to NONE.
    if (scaleCheckBox != null) {
      if (getSourceType().equals(HeaderKind.TraceHeader)) {
        scaleCheckBox.setEnabled(true);
        if (LoaderFrame.testMode) {
          scaleCheckBox.setEnabled(false);
          scaleCheckBox.setSelected(false);
        }
      } else {
        scaleCheckBox.setEnabled(false);
        scaleCheckBox.setSelected(false);
      }
    }
    // The label is cleared first, so it stays empty when no model is attached or the model
    // resolves nothing for this source.
    valueLabel.setText("");
    valueLabel.setForeground(Color.BLACK);

    ColumnSource source = createValue();
    if (source == null || sourceModel == null) return;
    HeaderStats formatter = sourceModel.resolveEntry(source);
    if (formatter == null) return;
    // The value is formatted with factor 1.0 when no scale panel is set or the box is unticked,
    // and with the panel's scale otherwise.
    String text = formatter.format(scaleOption == null || !scaleCheckBox.isSelected() ? 1.0F : scaleOption.getScale());
    valueLabel.setText(text);
    // flags works as a use count: the formatter shown before loses one and the new one gains one.
    // If the same formatter is resolved again, the two steps cancel out.
    if (activeFormatter != null) {
      activeFormatter.flags--;
    }
    activeFormatter = formatter;
    formatter.flags++;
  }

  /**
   * A failed range check throws before anything else runs. When the data source's kind equals
   * SegyHeaderField2.NS, a property change event is queued on the event thread and, outside test
   * mode, the label is not refreshed. Otherwise the label is refreshed now and DeferredCall is
   * queued to run after the current events.
   */
  public void validateAndRefresh() {
    checkByteRange();
    if (dataSource.getSourceKind().equals(SegyHeaderField2.NS)) {
      SwingUtilities.invokeLater(new PropertyFireTask(this));
      if (!LoaderFrame.testMode) return;
    }
    refreshDisplay();
    SwingUtilities.invokeLater(new DeferredCall(this));
  }

  private final ItemListener comboListener = new DeselectClearListener(this);

  public String getDisplayText() {
    return valueLabel.getText();
  }

  public JComboBox getCustomValuesBox() {
    return customValuesBox;
  }

  // lets helper classes of this package fire property changes of this panel
  void fireChange(String propertyName, Object oldValue, Object newValue) {
    firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Built once at class load by passing each entry through decodeChars and then decodeString.
   * Indexes 0 and 1 label the scale check box, 2 and 3 are the property names listened for, and 4
   * to 6 build the range error message.
   */
  private static String[] encodedStrings = {
      // value 0
      decodeString(decodeChars(""))
      , // value 1
          decodeString(decodeChars(""))
      , // value 2
          decodeString(decodeChars(""))
      , // value 3
          decodeString(decodeChars(""))
      , // value 4
          decodeString(decodeChars(""))
      , // value 5
          decodeString(decodeChars(""))
      , // value 6
          decodeString(decodeChars(""))
  };

  /**
   * A one-character input gets an extra XOR with the last key before decodeString runs; longer
   * inputs pass through unchanged.
   */
  private static char[] decodeChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x07;
    }
    return chars;
  }

  /**
   * XORs each character in place with one of five keys chosen by its index modulo 5, then returns
   * the interned string.
   */
  private static String decodeString(char[] encodedChars) {
    int i = 0;
    for (int len = encodedChars.length; i < len; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 0x09;
          break;
        case 1:
          key = 0x62;
          break;
        case 2:
          key = 0x72;
          break;
        case 3:
          key = 0x5d;
          break;
        default:
          key = 0x07;
          break;
      }
      encodedChars[i] = (char) (encodedChars[i] ^ key);
    }
    return new String(encodedChars).intern();
  }

  /**
   * These static accessors give helper classes of this package access to the private members of a
   * given panel.
   */
  static NumericTextField getBytePositionSpinner(HeaderChooserPanel panel) {
    return panel.bytePositionSpinner;
  }

  static JLabel getValueLabel(HeaderChooserPanel panel) {
    return panel.valueLabel;
  }

  static void updateCardPanelOf(HeaderChooserPanel panel) {
    panel.updateCardPanel();
  }
}
