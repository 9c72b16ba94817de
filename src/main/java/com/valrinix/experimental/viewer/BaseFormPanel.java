/*
 * Abstract base for settings forms built from a ViewerModel5 and a SeismicViewerModel, both fixed
 * at construction. Subclasses supply the panel through getPanel, and getSettings simply returns
 * it. The helpers build shared pieces from the settings model: createField gives a borderless
 * read-only text field, and appendRows adds three bound combo boxes and a red italic label to a
 * caller's form builder. Row labels and the label font name come from the static strings table,
 * which is filled once when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingUtil;
import com.valrinix.util.ui.FontSize;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class BaseFormPanel {
    /** Run-time switches the code reads; off unless set. */
    public static boolean calmMode;







  public static boolean verbose = false;

  /**
   * Turns s into a char array; a one-char input has its single char XORed with 122 first, and
   * longer inputs pass through unchanged.
   */
  private static char[] toChars(String s)
{
  char[] res = s.toCharArray();

  if (res.length ==  1)
  {
    res[0] = (char) (res[0] ^ 122);
  }

  return res;
}

  /**
   * XORs each char in place with a key picked by its index mod 5 (index 0 uses 92; index 7 gives 7
   * % 5 = 2 and so 57), overwriting the input array, and returns the interned string.
   */
  private static String decode(char[] schars)
{

  int len = schars.length;

  for (int i=0;i<len;i++)
  {
    int eval=0;

    switch (i % 5)
    {
      case 0 : eval = 92; break;
      case 1 : eval = 123; break;
      case 2 : eval = 57; break;
      case 3 : eval = 108; break;
      default: eval = 122; break;

    }

    schars[i] = (char) (schars[i] ^ eval);
  }

  return new String(schars).intern();
}

/**
 * Indexes 0 to 2 label the rows appendRows adds, and index 3 is the font family createLabel uses,
 * so the order here must match those lookups.
 */
private static String[] strings = {
         /*  0*/  decode(toChars("")),
         /*  1*/  decode(toChars("")),
         /*  2*/  decode(toChars("")),
         /*  3*/  decode(toChars(""))};





  protected final ViewerModel5  settings;

  protected final SeismicViewerModel parent;

  public BaseFormPanel(ViewerModel5 model, SeismicViewerModel display)
  {

    this.settings =  model;

    this.parent = display;
  }

  public abstract JPanel getPanel();

  /** The form's component (getPanel), as the survey panel shows it under a model's toggle button. */
  public JPanel getSettings()
  {
    return getPanel();
  }

  /**
   * Reads settings.getFile() twice, so the settings model must already hold a file when the field
   * is built; the text is the display path and the tooltip is the full absolute path.
   */
  protected JTextField createField()
  {
    JTextField result = new JTextField();

    result.setOpaque(false);

    result.setBorder(null);

    result.setEditable(false);

    result.setFont(FontSize.NORMAL.getFont());

    result.setText(FileNames.toDisplayPath(settings.getFile().getAbsolutePath()));

    result.setToolTipText(settings.getFile().getAbsolutePath());

    SwingUtil.installMouseHandler(result);

    return result;
  }

  /** Callers name appendRows also appendFields. */
  protected void appendFields(DefaultFormBuilder builder, ObservableList list) { appendRows(builder, list); }

  protected void appendRows(DefaultFormBuilder builder, ObservableList list)
  {
    boolean verbose = BaseFormPanel.verbose;

    // Each combo box is bound to one settings value; the product choice takes its items from the
    // caller's list, while the two unit boxes are paired with productDisplay and unitsSource.
    JComboBox productField = FieldFactory.createComboBoxSelected(settings.product, list);

    JComboBox unitMenu = FieldFactory.createBoundComboBox(settings.units, settings.productDisplay);

    JComboBox unitSelector = FieldFactory.createBoundComboBox(settings.unitSystem, settings.unitsSource);

    JLabel metaLabel = createLabel(settings.asCombiner);

    builder.append(strings[1], productField);

    builder.append(strings[0], unitMenu);

    builder.append(strings[2], unitSelector);

    // The label spans 3 columns of the builder's layout rather than sitting in a label/field pair.
    builder.append(metaLabel, 3);

    if (verbose)
    {
      Memento.counter++;
    }
  }

  JLabel createLabel(ValueWrapper w)
  {
    JLabel result = FieldFactory.createLabel(w);

    result.setFont(new Font(strings[3], Font.ITALIC, 12));

    result.setForeground(Color.RED);

    result.setPreferredSize(new Dimension(128, 32));

    return result;
  }

}
