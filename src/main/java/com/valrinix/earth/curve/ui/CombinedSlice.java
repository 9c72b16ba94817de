/*
 * Edits a vertical scale as one row of name, lower and upper fields per class entry. The
 * constructor works on series.copy() forced to manual per-class scaling, and places a tool panel
 * and a series panel in one content panel. Each row is a PointSet that writes its edits back
 * through getModel() at its entry index. addAndRefresh appends an entry and rebuilds all rows from
 * the model. The static accessors give package listeners such as CancelListener and ResetListener
 * access to the model, the bounds and the refresh.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * This Class is used to display the combined slice controller.
 * It holds a copy of {@link ScaleSettings} which is used to represent a vertical scaling strategy.
 */
public class CombinedSlice {
   private JPanel contentPanel;
   private JPanel toolPanel;
   private JPanel seriesPanel;
   private JButton addButton;

   /**
    * Holds the result of series.copy(), or whatever setModel supplies later; the rows read and
    * write through it.
    */
   private ScaleSettings model;

   /**
    * Bounds given to the constructor; they seed each added entry and are what ResetListener copies
    * back into the range fields.
    */
   private double rangeStart, rangeEnd;

   /**
    * Strings looked up by index and built once when the class loads: 1 and 2 are BorderLayout
    * positions, 0 and 7 are FormLayout column specs, 8 is the add action's text, 3 names new
    * entries, and 5 is the test frame's title.
    */
   private static String[] plainTextTable = new String[] {
         /* 0*/ fromXorChars(toXorChars("")),
         /* 1*/ fromXorChars(toXorChars("")),
         /* 2*/ fromXorChars(toXorChars("")),
         /* 3*/ fromXorChars(toXorChars("")),
         /* 4*/ fromXorChars(toXorChars("")),
         /* 5*/ fromXorChars(toXorChars("")),
         /* 6*/ fromXorChars(toXorChars("")),
         /* 7*/ fromXorChars(toXorChars("")),
         /* 8*/ fromXorChars(toXorChars(""))
   };

   public CombinedSlice(ScaleSettings series, double min, double max) {
      this.rangeStart = min;
      this.rangeEnd = max;
      this.model = series.copy();
      // Forces per-class manual scaling whatever scale type the incoming series had.
      model.setScaleType(ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS);
      contentPanel = new JPanel(new BorderLayout());
      toolPanel = createToolPanel();
      seriesPanel = createSeriesPanel();
      contentPanel.add(toolPanel, plainTextTable[2]);
      contentPanel.add(seriesPanel, plainTextTable[1]);
   }

   private JPanel createToolPanel() {
      FormLayout layout = new FormLayout(plainTextTable[7]);
      DefaultFormBuilder builder = new DefaultFormBuilder(layout);
      ToolAction action = ToolAction.createAction(IconType.ADD.getImageIcon(),
            plainTextTable[8], new ZoomActionListener(this));
      addButton = new JButton(action);
      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);

      toolBar.add(addButton);
      // The add button starts disabled and stays so until setAddEnabled(true) is called.
      addButton.setEnabled(false);

      // Two empty entries are appended before the toolbar, so it lands after them in the form row.
      builder.append("");
      builder.append("");
      builder.append(toolBar);
      return builder.getPanel();
   }

   /**
    * Rebuilds the rows from the current model. The old panel must be removed, because otherwise
    * both would sit at the same BorderLayout position.
    */
   private void refreshSeriesPanel() {
      if (seriesPanel != null) {
         contentPanel.remove(seriesPanel);
      }
      seriesPanel = createSeriesPanel();
      contentPanel.add(seriesPanel, plainTextTable[1]);
      // we wanna to update ui;
      contentPanel.revalidate();
      // revalidate lays out the swapped child, and repaint clears what the old rows left on
      // screen.
      contentPanel.repaint();
   }

   private JPanel createSeriesPanel() {
      int sentinel = ScaleSettings.sentinel;
      List artifact = new ArrayList();
      int size = model.size();
      b0:{
         int i = 0;

         a0:
         while (true) {
            if (i >= size)
               break b0;
            {
               int index = i;
               ClassScaleSettings entry = model.getEntry(index);
               String series = entry.getName();
               double min = entry.getRange().getMin();
               double max = entry.getRange().getMax();
               boolean select = entry.isEnabled();
               // The index is stored so the row writes back to this exact entry. Rows are rebuilt
               // on refresh, so an index never outlives a change in entry order.
               PointSet item = new PointSet(this, series, min, max, select, index);
               artifact.add(item);
            }
            i++;
            if (sentinel != 0)
               break;
         }
      }
      // The rows are created in entry order, and the form panel lists them in that order.
      return createFormPanel(artifact);
   }

   public JPanel getToolPanel() {
      return toolPanel;
   }

   public JPanel getContentPanel() {
      return contentPanel;
   }

   /**
    * Also enables or disables the content panel and every nested container in it, not only the add
    * button.
    */
   public void setAddEnabled(boolean b) {
      addButton.setEnabled(b);
      setEnabledRecursive(contentPanel, b);
   }

   public ScaleSettings getModel() {
      return model;
   }

   /**
    * The rows on screen are not rebuilt. Because PointSet writes through getModel(), later edits
    * go into this new model at the same indices.
    */
   public void setModel(ScaleSettings model) {
      this.model = model;
   }

   /**
    * Appends a disabled entry spanning the constructor's bounds, then rebuilds so its row appears.
    * With the test bounds 10 and 88, the new row reads 10.0 to 88.0.
    */
   private void addAndRefresh() {
      model.addEntry(plainTextTable[3], rangeStart, rangeEnd, false);
      refreshSeriesPanel();
   }

   private JPanel createFormPanel(List series) {
      int sentinel = ScaleSettings.sentinel;
      FormLayout layout = new FormLayout(plainTextTable[0]);
      DefaultFormBuilder builder = new DefaultFormBuilder(layout);
      b0:{
         Iterator i = series.iterator();
         Object item = null;

         a0:
         while (true) {
            if (i.hasNext())
               item = i.next();
            else
               break b0;
            {
               PointSet wray = (PointSet) item;
               // Each row adds three cells in order, name then lower then upper, so the column
               // spec must provide three columns per row.
               builder.append(PointSet.nameComponentOf(wray));
               builder.append(PointSet.lowerComponentOf(wray));
               builder.append(PointSet.upperComponentOf(wray));
            }
            if (sentinel != 0)
               break;
         }
      }
      return builder.getPanel();
   }

   public void setLowerBound(double bound) {
      // The model takes boxed bounds, so the primitive is wrapped first.
      model.setLowerBound(Double.valueOf(bound));
   }

   public void setUpperBound(double bound) {
      model.setUpperBound(Double.valueOf(bound));
   }

   /**
    * Depth-first: it sets the container itself, then recurses into each child that is a Container,
    * which every Swing JComponent is.
    */
   private void setEnabledRecursive(Container container, boolean b) {
      int sentinel = ScaleSettings.sentinel;
      container.setEnabled(b);
      Component[] components = container.getComponents();
      b0:{
         int i = 0;

         a0:
         while (true) {
            if (i >= components.length)
               break b0;
            {
               Component child = components[i];
               {
                  if (child instanceof Container) {
                     setEnabledRecursive((Container) child, b);
                  }
               }
            }
            i++;
            if (sentinel != 0)
               break;
         }
      }
   }

   /*
    * Test
    */
   public static void main(String[] args) {
      // Test harness: a series bounded -500 to 500 with three entries, shown in a slice whose
      // new-entry bounds are 10 to 88.
      ScaleSettings series = new ScaleSettings(new Double(-500), new Double(500));
      series.addEntry(plainTextTable[3], 40.0, 41.0, false);
      series.addEntry(plainTextTable[4], 50.0, 51.0, true);
      series.addEntry(plainTextTable[6], 60.0, 61.0, false);
      CombinedSlice slice = new CombinedSlice(series, 10, 88);
      JPanel root = new JPanel(new BorderLayout());
      root.add(slice.getContentPanel(), plainTextTable[1]);
      slice.setAddEnabled(true);
      JFrame f = new JFrame();
      f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      f.setTitle(plainTextTable[5]);
      f.getContentPane().add(root);
      f.pack();
      f.setSize(800, 200);
      f.setVisible(true);
   }

   /**
    * Package access points follow, so helper classes can trigger an add, read the bounds and
    * model, or refresh the rows without touching the private members.
    */
   static void triggerAdd(final CombinedSlice t) {
      t.addAndRefresh();
   }

   static double getLowerBoundOf(final CombinedSlice e) {
      return e.rangeStart;
   }

   static double getUpperBoundOf(final CombinedSlice e) {
      return e.rangeEnd;
   }

   static ScaleSettings getModelOf(final CombinedSlice e) {
      return e.model;
   }

   static void refreshSeriesPanelOf(final CombinedSlice e) {
      e.refreshSeriesPanel();
   }

   private static char[] toXorChars(String a) {
      // A one-character input is XORed once more here before the cycling key is applied.
      char[] b = a.toCharArray();
      if (b.length ==  1) {
         b[0] = (char) (b[0] ^ 0x18);
      }
      return b;
   }

   private static String fromXorChars(char[] a) {
      char[] b = a;
      // XORs each character in place with a key that repeats every five positions; the result is
      // interned.
      for (int i = 0, l = b.length; i < l; i++) {
         int k;
         switch (i % 5) {
         case 0:
            k = 0x50;
            break;
         case 1:
            k = 0x3e;
            break;
         case 2:
            k = 0x65;
            break;
         case 3:
            k = 0x74;
            break;
         default:
            k = 0x18;
         }
         b[i] = (char) (b[i] ^ k);
      }
      return new String(b).intern();
   }

}
