/*
 * Connects an ActionListener to whatever change notification a component offers, and adds or
 * removes a ChangeListener on arrays of Observable2. bindActionListener builds one ActionEvent
 * from the source, id and command, then wraps the listener in a forwarder suited to the
 * component's type, so every notification reaches the listener as that same event. The type checks
 * run in order and only the first match is wired. A JLabel gets nothing, and any other component
 * falls back to a property change listener.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.Observable2;
import com.valrinix.util.ui.FileChooserPanel;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

public class ComponentListeners {
  private static final Logger LOG = Logger.getLogger(ComponentListeners.class.getName());
  public static final PropertyChangeListener DEFAULT_PROPERTY_LISTENER = new PropertyChangeLogger();

  public static void bindActionListener(ActionListener listener, Component source, String command, int id) {
    final ActionEvent ae = new ActionEvent(source, id, command);
    // Built up front because the file chooser, QuantityField2, formatted field and fallback
    // branches share it.
    ActionPropertyForwarder apf = new ActionPropertyForwarder(listener, ae);
    // Only the first matching component type gets a listener
    if (source instanceof ItemSelectable) {
      // ItemActionForwarder does not filter by state, so a selection change that fires both a
      // deselect and a select event notifies the listener twice.
      ItemActionForwarder iaf = new ItemActionForwarder(listener, ae);
      ((ItemSelectable)source).addItemListener(iaf);
    }
    else if (source instanceof FileChooserPanel) {
      FileChooserPanel fileChooser = (FileChooserPanel)source;
      // Both the file-set callback and the file change listener are registered, and each of them
      // calls the listener.
      fileChooser.addFileListener(new FileSetActionForwarder(listener, ae));
      fileChooser.addFileChangeListener(apf);
    }
    else if (source instanceof AbstractButton) {
      ActionForwarder af = new ActionForwarder(listener, ae);
      ((AbstractButton)source).addActionListener(af);
    }
    else if (source instanceof QuantityField2) {
      ((QuantityField2)source).addValueChangeListener(apf);
    }
    else if (source instanceof JFormattedTextField) {
      ((JFormattedTextField)source).addPropertyChangeListener(STRINGS[1], apf);
    }
    else if (source instanceof JTextComponent) {
      // The listener sits on the document present now, so a document set on the component later
      // has no listener.
      ActionDocumentListener ada = new ActionDocumentListener(listener, ae);
      ((JTextComponent)source).getDocument().addDocumentListener(ada);
    }
    else if (!(source instanceof JLabel)) {
      // Logs the unhandled class at fine level, then watches one named property on the component.
      LOG.fine(STRINGS[0] + source.getClass());
      source.addPropertyChangeListener(STRINGS[1], apf);
    }
  }

  /**
   * Appends the listener to each observable in array order. A null array throws
   * NullPointerException and an empty one does nothing.
   */
  public static void addChangeListeners(ChangeListener cl, Observable2[] observables) {
    final int last = observables.length;
    for (int i=0; i<last; i++) observables[i].addChangeListener(cl);
  }

  /**
   * Same loop as addChangeListeners, but it registers through addChangeListenerFirst.
   */
  public static void registerChangeListeners(ChangeListener cl, Observable2[] observables) {
    final int last = observables.length;
    for (int i=0; i<last; i++) observables[i].addChangeListenerFirst(cl);
  }

  public static void removeChangeListeners(ChangeListener cl, Observable2[] observables) {
    final int last = observables.length;
    for (int i=0; i<last; i++) observables[i].removeChangeListener(cl);
  }

  /**
   * Decoded once at class load. Index 0 prefixes the fine log message, and index 1 names the
   * property watched on formatted fields and in the fallback.
   */
  private static String[] STRINGS = {
      xorDecode(toXorChars("")),
      xorDecode(toXorChars(""))};

  /**
   * XORs each char in place with a key that cycles every five positions by index, then interns the
   * result so equal strings share one instance.
   */
  private static String xorDecode(char[] src) {
    for (int i=0, j=src.length; i<j; i++) {
      final int key;
      switch(i % 5) {
        case 0: key = '.'; break;
        case 1: key = 29; break;
        case 2: key = 's'; break;
        case 3: key = ')'; break;
        default: key = 'D';
      }
      src[i] ^= key;
    }
    return new String(src).intern();
  }

  private static char[] toXorChars(String s) {
    char[] dst = s.toCharArray();
    // A one-char input is XORed with 'D' here and then with '.' in xorDecode. Longer inputs pass
    // through unchanged.
    if (dst.length == 1) dst[0] ^= 'D';
    return dst;
  }
}
