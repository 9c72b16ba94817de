/*
 * Builds a non-modal, always-on-top dialog that lists the non-zero header values of a chosen
 * volume. A combo box writes the chosen volume into an observable, and a LazyValue computes the
 * header from that observable and the model's change value with ProductFunction. refreshDetails,
 * also reachable through the static refresh, rebuilds the detail panel from the computed header.
 * The constructor adds listeners to the model's focused product and to the lazy value's state,
 * then requests the value once. show refreshes the value each time the dialog is opened.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.LazyValue;
import com.valrinix.util.ObservableValue;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import fj.data.Option;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeListener;

/**
 * Dialog listing the non-zero header values of the current selection.
 */
public class SeismicViewerFactory {

  private static String[] strings = {decode(xor("")), decode(xor("")),
      decode(xor("")), decode(xor("")), decode(xor("")), decode(xor("")), decode(xor(""))};

  public final JDialog dialog;
  /**
   * dialog and window refer to the same JDialog.
   */
  final JDialog window;

  private final SeismicViewerModel model;
  /**
   * Holds the volume picked in the combo box and starts empty.
   */
  private final ObservableValue observable = ObservableValue.empty();
  /**
   * refreshDetails reads this only through peekValue, so it never forces a computation itself.
   */
  private final LazyValue thunk;

  private final JPanel panel = new JPanel();

  private final ChangeListener modelListener = new FactoryUpdateListener(this);
  private final ChangeListener viewListener = new HeaderModelListener(this);

  /** Creates the dialog and wires it to the model */
  public SeismicViewerFactory(final Frame owner, final SeismicViewerModel model) {
    dialog = window = new JDialog(owner, strings[4], false);
    this.model = model;

    // Built before any listener is attached, so the first getValue below comes after all the
    // wiring.
    this.thunk = LazyValue.builder().build(observable, model.changeValue, new ProductFunction(this));

    DefaultFormBuilder fb = new DefaultFormBuilder(new FormLayout(strings[5]));
    fb.append(strings[3], ComponentFactory.createSelectionComboBox(observable, model.getVolumes()));
    // The selection form is added with strings[6] as its layout constraint. The detail panel is
    // added afterwards without one.
    dialog.getContentPane().add(fb.getPanel(), strings[6]);
    dialog.getContentPane().add(panel);
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    dialog.setAlwaysOnTop(true);
    dialog.setResizable(false);

    model.focusedProduct.addChangeListener(viewListener);
    thunk.stateModel().addChangeListener(modelListener);
    // Requests the value once at construction, before the dialog is shown.
    thunk.getValue();
  }

  private void refreshDetails() {
    Option option = thunk.peekValue();
    // While nothing has been computed, the panel keeps what it already shows.
    if (option.isNone()) return;

    // The panel is rebuilt from scratch on each call, so rows from an earlier header never remain.
    panel.removeAll();
    HeaderAccessor header = (HeaderAccessor) option.some();
    // A header that is present but null shows a single message label instead of rows.
    if (header == null) {
      DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[2]), panel);
      formBuilder.append(new JLabel(strings[1]));
      panel.revalidate();
      dialog.pack();
      return;
    }

    DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[0]), panel);
    formBuilder.setLineGapSize(Sizes.pixel(0));
    // Walks the fields in the order SegyHeaderField2.listValues returns them.
    for (SegyHeaderField2 key : (List<SegyHeaderField2>) SegyHeaderField2.listValues()) {
      // getNumberHeader must not return null here. Any value whose float form is zero drops its
      // row.
      Number value = header.getNumberHeader(key);
      // Skip unpopulated values
      if (value.floatValue() == 0) continue;
      JLabel label = new JLabel(value.toString());
      label.setHorizontalAlignment(SwingConstants.RIGHT);
      String abbreviation = key.getHeaderKey();
      String description = key.getDisplayName();
      formBuilder.append(abbreviation, label);
      // When the key and the display name match ignoring case, the name column is skipped so the
      // key is not repeated, unless ViewerFlags.showHints adds it anyway.
      if (abbreviation.equalsIgnoreCase(description)) {
        formBuilder.nextColumn();
        if (ViewerFlags.showHints) formBuilder.append(description);
      } else {
        formBuilder.append(description);
      }
      // With ViewerFlags.showHints set, only the first non-zero field is listed.
      if (ViewerFlags.showHints) break;
    }
    // Revalidating and packing after the rebuild lets the dialog resize to the new rows.
    panel.revalidate();
    dialog.pack();
  }

  /** Shows the dialog */
  public void show() {
    // Calling show on a visible dialog does nothing, so the refresh below runs only when the
    // dialog is opened.
    if (dialog.isVisible()) return;

    dialog.pack();
    dialog.setLocationRelativeTo(dialog.getOwner());
    dialog.setVisible(true);
    // The lazy value is refreshed after the dialog becomes visible, so the details follow the
    // current selection.
    thunk.refresh();
  }

  /** Hides the dialog */
  public void hide() {
    dialog.setVisible(false);
    // Removes all content and then releases the window's native resources.
    dialog.getContentPane().removeAll();
    dialog.dispose();
  }

  static void refresh(SeismicViewerFactory viewer) {
    viewer.refreshDetails();
  }

  /**
   * getState and modelOf return the same model.
   */
  static SeismicViewerModel getState(SeismicViewerFactory viewer) {
    return viewer.model;
  }

  static SeismicViewerModel modelOf(SeismicViewerFactory viewer) {
    return viewer.model;
  }

  private static char[] xor(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x04;
    }
    return chars;
  }

  private static String decode(char[] cryptic) {
    int size = cryptic.length;
    for (int index = 0; index < size; index++) {
      char key;
      switch (index % 5) {
        case 0:
          key = 0x3b;
          break;
        case 1:
          key = 0x27;
          break;
        case 2:
          key = 0x1a;
          break;
        case 3:
          key = 0x0b;
          break;
        default:
          key = 0x04;
      }
      cryptic[index] ^= key;
    }
    return new String(cryptic).intern();
  }
}
