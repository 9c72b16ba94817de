/*
 * Builds a form that edits a SliceImageView: a surface value row, slice and map source fields,
 * three numbered rows of two point pairs each with a pencil toggle, and an opacity slider. Every
 * field is bound to an observable value on the model, so valid input updates the model directly.
 * The first point of each row is limited to the image's size, while the second takes any finite
 * value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ParameterFormPanel
{

  private final SliceImageView model;

  public ParameterFormPanel(SliceImageView model)
  {
    this.model = model;
  }

  /**
   * The spans 11, 3 and 9 must fit the column count of the labels[2] layout, or the rows wrap
   * differently.
   */
  public JPanel buildPanel()
  {
    int l = flag;
    DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[2]));
    builder.append(FieldFactory.createValueRow(labels[3], model.surfaceValue), 11);
    builder.append(new JLabel(""), 3);
    builder.append(rightAlign(new JLabel(labels[1])), rightAlign(new JLabel(labels[4])));
    // Both source fields use widthField, so both are bounded by the image width.
    builder.append(widthField(FieldFactory.createSourceValue(model.sliceSource)), widthField(FieldFactory.createSourceValue(model.mapSource)));
    // Rows are numbered 1 to 3; each number labels the row and is compared with model.index to set
    // its toggle.
    appendRow(builder, 1, model.p0X, model.p0Y, model.p1X, model.p1Y);
    appendRow(builder, 2, model.p2X, model.p2Y, model.p3X, model.p3Y);
    appendRow(builder, 3, model.p4X, model.p4Y, model.p5X, model.p5Y);
    // The slider covers 0 to 100 and passes a scale of 100 to the factory.
    builder.append(labels[0], FieldFactory.createScaledSlider(model.opacity, 0, 100, 100.f), 9);
    JPanel j = builder.getPanel();
    if(l!=0) Memento.counter++;
    return j;
  }

  private void appendRow(DefaultFormBuilder builder, int idx, ObservableValue p0x, ObservableValue p0y, ObservableValue p1x, ObservableValue p1y)
  {
    builder.append(labels[8] + idx, createToggle(idx, p0x, p0y));
    builder.append(widthField(p0x), heightField(p0y));
    builder.append(wideField(p1x), wideField(p1y));
  }

  /**
   * A toggle starts selected only when the model is visible and its index equals idx, so at most
   * one of the three starts selected. Its listener is given the button, the index and that row's x
   * and y values.
   */
  private JToggleButton createToggle(final int idx, final ObservableValue xs, final ObservableValue ys)
  {
    JToggleButton r = UiButtons.createToggleButton(IconType.PENCIL, labels[7] + idx + labels[5]);
    r.setSelectedIcon(UiButtons.scaledIcon(IconType.PENCIL_ADD.getImageIcon()));
    // Not focusable, so clicking the toggle leaves keyboard focus where it was.
    r.setFocusable(false);
    r.setSelected(model.isVisible() && ((Integer) model.index.getValue()).intValue() == idx);
    r.addActionListener(new ToggleButtonListener(this, r, idx, xs, ys));
    r.setName(labels[6] + idx);
    return r;
  }

  private JComponent rightAlign(JLabel r)
  {
    r.setHorizontalAlignment(SwingConstants.RIGHT);
    return r;
  }

  private JComponent widthField(ObservableValue val)
  {
    return numberField(val, model.getImage().getWidth());
  }

  private JComponent heightField(ObservableValue val)
  {
    return numberField(val, model.getImage().getHeight());
  }

  /**
   * Accepts half a pixel beyond each end in steps of 1: a width of 640 allows -0.5 to 640.5.
   */
  private JComponent numberField(ObservableValue val, int max)
  {
    JTextField r = FieldFactory.createDoubleField(val, -0.5, max + 0.5, 1, false);
    r.setColumns(5);
    return r;
  }

  private JComponent wideField(ObservableValue val)
  {
    // Covers the full finite double range.
    JTextField r = FieldFactory.createDoubleField(val, -Double.MAX_VALUE, Double.MAX_VALUE, 1, false);
    r.setColumns(8);
    return r;
  }

  /**
   * Package-level access to the model for helper classes such as the toggle listener.
   */
  static SliceImageView modelOf(ParameterFormPanel r)
  {
    return r.model;
  }public static int flag;
/**
 * Texts used by index as captions, names and the form's layout specification.
 */
private static String[] labels = {decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))};
  private static char[] decodeChars(String s)
  {
// Only a one-character string is altered.
char[] r=s.toCharArray();
if(r.length== 1)
r[0]^=21;
return r;
}private static String decodeString(char[] ch)
{
// XORs each char with a key picked by position modulo 5, then interns the string.
int l=ch.length;
for(int i=0;l>i;i++)
ch[i]^=i%5 == 0?123:i%5 == 1?30:i%5 == 2?127:i%5 == 3?120:21;
String r=new String(ch);
return r.intern();
}
}
