/*
 * Keeps the color choosers this group creates showing one shared color. It listens to property
 * changes on each chooser, stores the changed chooser's color as the group color, and queues a
 * ComponentRefresher for each other live chooser on the Swing event thread. Choosers are held only
 * through weak references, and cleared ones are pruned during the next change. Two groups do not
 * affect each other.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Keeps the color of all color choosers created by this group in sync. */
public class SyncedColorGroup implements PropertyChangeListener {

  /** Creates a group with the given initial color. */
  public SyncedColorGroup(Color colorType) {
    // Checked only when assertions are enabled; otherwise a null color is stored.
    assert colorType != null;
    color = colorType;
  }

  /** Creates a new instance whose selected color is synced with all
   * other instances of this group. */
  public ColorChooser createSwatch() {
    final ColorChooser result = new ColorChooser(color);
    // Registered with no property name, so any property change on the chooser starts a resync, not
    // only a color change.
    result.addPropertyChangeListener(this);
    // The weak reference lets a discarded chooser be garbage collected even though the group still
    // lists it.
    listeners.add(new WeakReference(result));
    return result;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    final ColorChooser source = (ColorChooser)evt.getSource();
    // The group color is updated before refreshers are queued, so each refresher can read it
    // through getColor when it runs.
    color = source.getColor();
    final ListIterator it = listeners.listIterator();
    while(it.hasNext()) {
      final ColorChooser cp = (ColorChooser)((WeakReference)it.next()).get();
      if (cp == null) {
        // The chooser was collected. Removing through the iterator avoids a
        // ConcurrentModificationException.
        it.remove();
        if (!DataTableEntry.shortCircuit) continue;
      }
      // The source already shows the new color, so no refresher is queued for it.
      if (cp != source) {
        // Update the other choosers later on the event thread
        SwingUtilities.invokeLater(new ComponentRefresher(this, cp));
      }
    }
  }

  /**
   * Static accessor to the private color, for package code such as the refresher.
   */
  static Color getColor(SyncedColorGroup group) {
    return group.color;
  }

  /**
   * Demo with two groups of three choosers each; a change in group a never reaches the choosers of
   * group b.
   */
  public static void main(String[] args) {
    final SyncedColorGroup a = new SyncedColorGroup(Color.BLUE);
    final SyncedColorGroup b = new SyncedColorGroup(Color.BLUE);
    final JPanel panel = new JPanel(new GridLayout(0, 1));
    panel.add(a.createSwatch());
    panel.add(a.createSwatch());
    panel.add(a.createSwatch());
    panel.add(b.createSwatch());
    panel.add(b.createSwatch());
    panel.add(b.createSwatch());
    SwingDialogs.createFrame(STRING, panel, 3, new Dimension(300, 300));
  }

  private static String STRING = xorDecode(toXorChars(""));

  /**
   * Raw list of WeakReference to ColorChooser, added to in createSwatch and pruned in
   * propertyChange.
   */
  private List listeners = new ArrayList();
  private Color color;

  private static String xorDecode(char[] src) {
    for (int i=0, j=src.length; i<j; i++) {
      final int key;
      switch(i % 5) {
        case 0: key = '8'; break;
        case 1: key = 'Q'; break;
        case 2: key = 'N'; break;
        case 3: key = 'Y'; break;
        default: key = '9';
      }
      src[i] ^= key;
    }
    return new String(src).intern();
  }

  private static char[] toXorChars(String s) {
    char[] dst = s.toCharArray();
    if (dst.length == 1) dst[0] ^= '9';
    return dst;
  }
}
