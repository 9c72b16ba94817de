/*
 * A Swing panel that shows and edits a GradientPalette. It holds a swatch bar coloured through the
 * palette's indexed colour model, a ColourScalePanel preview, and a BarPanel that is laid out only
 * while the sidebar flag is set. One change listener observes the palette's colorModelValue, and
 * setPalette moves it to a new palette. Changes to the stops go through refreshPalette, which
 * wraps a shared gradient raster in a new image and fires a dirty event. Helper classes reach
 * private state through the static access methods near the end.
 */
package com.valrinix.util.ui;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.components.CheckerboardPanel;
import com.valrinix.util.ui.components.ColorChooserPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ObjectUtils;

public class PalettePanel extends JPanel {
   /**
    * Only one palette is observed at a time: the listener is registered first on the current
    * palette and removed from the old one in setPalette.
    */
   private ChangeListener changeListener = new OwnerChangeListener(this);
   private final static String PROP_DIRTY = xorDecode(toXorChars(""));
   private final static String PROP_MODE = xorDecode(toXorChars(""));
   /**
    * Labels, titles and layout constraints are looked up here by index, so reordering the entries
    * changes every call site below.
    */
   private final static String strings[] = new String[] {
         xorDecode(toXorChars("")), xorDecode(toXorChars("")),
         xorDecode(toXorChars("")), xorDecode(toXorChars("")),
         xorDecode(toXorChars("")), xorDecode(toXorChars("")),
         xorDecode(toXorChars("")), xorDecode(toXorChars("")),
         xorDecode(toXorChars("")), xorDecode(toXorChars("")),
         xorDecode(toXorChars("")), xorDecode(toXorChars("")),
         xorDecode(toXorChars("")), xorDecode(toXorChars("")),
         xorDecode(toXorChars("")), xorDecode(toXorChars("")),
         xorDecode(toXorChars("")) };
   private final static Dimension minimumSize = new Dimension(50, 250);
   /**
    * Built once and shared by every instance. Each swatch image wraps this same raster with its
    * own colour model, so writing to it would change all panels.
    */
   private static final WritableRaster stripRaster = createStripRaster();
   private final CheckerboardPanel centerPanel = new CheckerboardPanel(
            new BorderLayout());

   private BarPanel paletteView;
   private final FlippablePanel swatchBar = new FlippablePanel(this);
   private final ColourScalePanel imageViewer;
   private boolean sidebarVisible = false;
   private boolean editing = false;
   private GradientPalette palette;
   private final Action saveAction = new PanelAccess(this, strings[7], strings[6],
            KeyEvent.VK_S, IconType.SAVE_SMALL.getImageIcon());
   private final Action openAction = new ToolbarAction(this, strings[5], strings[3],
            KeyEvent.VK_L, IconType.OPEN_FILE.getImageIcon());
   private final Action flipAction = new ActionHandler(this, strings[10], strings[4],
            KeyEvent.VK_I, IconType.FLIP.getImageIcon());
   private final Action colourBarAction = new ResetColourBarAction(this,
            strings[2], strings[9], KeyEvent.VK_N, IconType.COLOUR_BAR.getImageIcon());
   private final Action editAction = new EditToggleAction(this, strings[8], strings[1],
            KeyEvent.VK_E, IconType.EDIT.getImageIcon());
   private final Action toolbarActions[] = { colourBarAction, openAction,
            saveAction, flipAction, editAction };
   private final JPopupMenu popupMenu;
   private BufferedImage swatchImage;

   /**
    * Both views exist before refreshPalette reads the palette's colour model and before
    * rebuildLayout adds them. setEditing(false) matches the initial field value, so no mode event
    * fires here.
    */
   public PalettePanel(GradientPalette palette, Range2 range) {
      boolean singleStep = GradientPalette.singleStep;
      this.palette = palette;
      palette.colorModelValue.addChangeListenerFirst(changeListener);
      imageViewer = new ColourScalePanel(range, 1, true, false);
      paletteView = new BarPanel(palette);
      swatchBar.addMouseListener(new PanelMouseAdapter(this));
      popupMenu = createPopupMenu();
      setEditing(false);
      setMinimumSize(minimumSize);
      setLayout(new BorderLayout());
      add(centerPanel);
      refreshPalette();
      rebuildLayout();
      if (singleStep) {
         ++Memento.counter;
      }
   }

   /**
    * Clears and re-adds the children so they match the sidebar flag. The bar view is added only
    * while the sidebar is visible; the swatch bar and preview are always added.
    */
   private void rebuildLayout() {
      centerPanel.removeAll();
      if (isSidebarVisible()) {
         centerPanel.add(paletteView, strings[13]);
      }
      
      centerPanel.add(swatchBar, strings[12]);
      centerPanel.add(imageViewer, strings[11]);
      revalidate();
      repaint();
   }

   public void setPreviewVisible(boolean yes) {
      imageViewer.setVisible(yes);
      revalidate();
      repaint();
   }

   public void setPalette(GradientPalette gradientPalette) {
      // ObjectUtils.equals treats two nulls as equal and otherwise uses equals. An equal palette
      // therefore returns before the listener moves or anything is rebuilt.
      if (ObjectUtils.equals(palette, gradientPalette))
         return;

      if (palette != null) {
         palette.colorModelValue.removeChangeListener(changeListener);
      }
      
      palette = gradientPalette;
      gradientPalette.colorModelValue.addChangeListenerFirst(changeListener);
      SwingDialogs.invokeLaterSafe(new PaletteLoader(this, gradientPalette));
      refreshPalette();
      rebuildLayout();
   }

   public static WritableRaster createStripRaster() {
      final int size = 255;
      final byte[] bytes = new byte[size];
      // Index values run from 255 at i = 0 down to 1 at i = 254. The byte cast stores 255 as -1,
      // which a byte raster reads back as unsigned 255.
      for (int i = 0, len = bytes.length; i < len; i++) {
         bytes[i] = (byte) (size - i);
      }

      // A single-band raster 255 wide and 1 high, with scanline stride 255, pixel stride 1 and
      // band offset 0.
      WritableRaster rasterSource = Raster.createInterleavedRaster(
               new DataBufferByte(bytes, bytes.length), size, 1, size, 1,
               new int[] { 0 }, null);

      // The quarter turn maps (x, y) to (-y, x), and the x-mirror then maps that to (y, x).
      // Together they transpose the row into a column 1 wide and 255 high, with the highest index
      // at the top.
      AffineTransform transform = new AffineTransform();
      transform.scale(-1, 1);
      transform.rotate(Math.PI / 2);
      AffineTransformOp op = new AffineTransformOp(transform,
               AffineTransformOp.TYPE_BICUBIC);
      WritableRaster stripRaster = (WritableRaster) op.filter(rasterSource,
               null);
      return stripRaster;
   }

   private void toggleSidebar() {
      setSidebarVisible(!isSidebarVisible());
   }

   private boolean isSidebarVisible() {
      return sidebarVisible;
   }

   private void setSidebarVisible(boolean visible) {
      // Rebuilds only when the flag really changes, so repeated calls with the same value do
      // nothing.
      if (sidebarVisible != visible) {
         this.sidebarVisible = visible;
         rebuildLayout();
      }
   }

   public boolean isEditing() {
      return editing;
   }

   public void setEditing(boolean yes) {
      // Bar view and preview are inverted together, and a mode event fires only on a real change.
      if (editing != yes) {
         editing = yes;
         paletteView.setInverted(yes);
         imageViewer.setInverted(yes);
         repaint();
         fireModeChanged();
      }
   }

   private void fireModeChanged() {
      // The old value passed is the negation of the new one. This runs only after editing flips,
      // so firePropertyChange, which drops equal pairs, always delivers it.
      firePropertyChange(PROP_MODE, !editing, editing);
   }

   public void addModeListener(PropertyChangeListener listener) {
      addPropertyChangeListener(PROP_MODE, listener);
   }

   private void fireDirtyChanged() {
      // Fixed true and false values mean every call delivers an event, since only equal old and
      // new values are suppressed.
      firePropertyChange(PROP_DIRTY, true, false);
   }

   public void addDirtyListener(PropertyChangeListener listener) {
      addPropertyChangeListener(PROP_DIRTY, listener);
   }

   /**
    * Rereads the colour model so the swatch shows the latest stops; the raster is shared, so only
    * the colour model differs between rebuilt images.
    */
   private void refreshPalette() {
      colorModel = palette.getColorModel();
      swatchImage = new BufferedImage(colorModel, stripRaster, false, null);
      fireDirtyChanged();
      repaint();
   }

   private IndexColorModel colorModel;

   public void setScale(Range2 scale) {
      imageViewer.setRange(scale);
   }

   private void pickColour(float position) {
      // The chooser starts at the colour currently at that position. A null result leaves the
      // palette alone; otherwise a stop is added there and the swatch rebuilt.
      final Color chosen = new ColorChooserPanel(palette.colorAt(position))
               .showDialog(strings[0], PalettePanel.this);
      if (chosen != null) {
         palette.addStop(chosen, position);
         refreshPalette();
      }
   }

   private void saveFile() {
      FileDialogs.saveAsync(strings[15],
            FileNameFilter.ARCHIVE_FILTER_4, strings[14], this,
            new PaletteWriter(this));
   }

   private void openFile() {
      FileDialogs.openForReading(strings[16],
            FileNameFilter.ARCHIVE_FILTER_4, strings[14], this, null,
            new ColourBarRestorer(this));
   }

   private JPopupMenu createPopupMenu() {
      final boolean singleStep = GradientPalette.singleStep;
      final JPopupMenu jpm = new JPopupMenu();

      final Action[] actions = toolbarActions;
      for (int i = 0, len = actions.length; i < len; i++) {
         final Action action = actions[i];
         // Each item is built on the shared Action, so its name, icon and enabled state follow the
         // action.
         jpm.add(new JMenuItem(action));
         if (singleStep)
            break;
      }
      return jpm;
   }

   public static void main(String[] args) {
      EventQueue.invokeLater(new DemoFrameRunner());
   }

   private static List toEntries(final ColourGradient model) {
      final boolean singleStep = GradientPalette.singleStep;
      final List list = new ArrayList();
      for (Iterator iterator = model.getStops().iterator(); iterator.hasNext();) {
         ColourPoint pt = (ColourPoint) iterator.next();
         list.add(new ColorStop(pt.getPosition(), pt.getColour() ));
         if (singleStep)
            break;
      }
      return list;
   }

   /**
    * Copies the given palette's stops into ColourPoints in list order; the parameter shadows the
    * palette field.
    */
   private ColourGradient toModelEntries(final GradientPalette palette) {
      final boolean singleStep = GradientPalette.singleStep;
      final List list = new ArrayList();
      for (Iterator iterator = palette.stops.getStops().iterator(); iterator.hasNext();) {
         ColorStop colorStop = (ColorStop)iterator.next();
         list.add(new ColourPoint(colorStop.getPosition(), colorStop.getColor() ));
         if (singleStep)
            break;
      }
      return new ColourGradient(list);
   }

   // Accessors used by the panel's helper classes
   static void accessSaveFile(PalettePanel panel) {
      panel.saveFile();
   }

   static void accessOpenFile(PalettePanel panel) {
      panel.openFile();
   }

   static GradientPalette accessPalette(PalettePanel panel) {
      return panel.palette;
   }

   static void accessRefreshPalette(PalettePanel panel) {
      panel.refreshPalette();
   }

   static void accessToggleSidebar(PalettePanel panel) {
      panel.toggleSidebar();
   }

   static boolean accessIsSidebarVisible(PalettePanel panel) {
      return panel.isSidebarVisible();
   }

   static Action accessEditAction(PalettePanel panel) {
      return panel.editAction;
   }

   static BarPanel accessSetPaletteView(PalettePanel panel, BarPanel view) {
      // Only the field changes. The old view stays in the container until rebuildLayout runs
      // again, and setEditing inverts whichever view the field holds then.
      panel.paletteView = view;
      return view;
   }

   static JPopupMenu accessPopupMenu(PalettePanel panel) {
      return panel.popupMenu;
   }

   static void accessPickColour(PalettePanel panel, float position) {
      panel.pickColour(position);
   }

   static WritableRaster accessStripRaster() {
      return stripRaster;
   }

   static BufferedImage accessSwatchImage(PalettePanel panel) {
      return panel.swatchImage;
   }

   static ColourGradient accessToModelEntries(PalettePanel panel, GradientPalette palette) {
      return panel.toModelEntries(palette);
   }

   static List accessToEntries(ColourGradient model) {
      return toEntries(model);
   }

   /**
    * A one-character input is XORed with 0x55; any other length is returned as its plain character
    * array.
    */
   private static char[] toXorChars(String smsg03) {
      char msg[] = smsg03.toCharArray();
      if (msg.length == 1)
         msg[0] ^= 0x55;
      return msg;
   }

   /**
    * XORs each char in place with a key chosen by index mod 5: remainders 0 to 4 use 0x15, 0x49,
    * 0x35, 97 and the default 0x55. The result is interned.
    */
   private static String xorDecode(char[] msg) {
      byte keys[] = { 0x15, 0x49, 0x35, 0x61 };
      byte defaultKey = 0x55;
      int i = 0;
      for (int len = msg.length; i < len; i++) {
         int code;
         switch (i % 5) {
         default:
            code = defaultKey;
            break;

         case 0: // '\0'
            code = keys[0];
            break;

         case 1: // '\001'
            code = keys[1];
            break;

         case 2: // '\002'
            code = keys[2];
            break;

         case 3: // '\003'
            code = 97;
            break;
         }
         msg[i] ^= code;
      }

      return (new String(msg)).intern();
   }
}
