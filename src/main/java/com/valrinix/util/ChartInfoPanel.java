/*
 * Base for chart info panels: subclasses supply an optional label, an optional content component
 * and updateContent, which buildPanel and the chart listener call into. Once setChart attaches a
 * JFreeChart, the panel listens to it and refreshes its content when datasets are replaced or
 * updated.
 */
package com.valrinix.util;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeEventType;
import org.jfree.chart.event.ChartChangeListener;

public abstract class ChartInfoPanel implements ChartChangeListener {

   public static boolean showDebugOutput = false;
   public static final String LAYOUT_SPEC = decodeString(decodeChars(""));

   /*
    * The chart this panel listens to
    */
   protected JFreeChart chart;
   protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

   protected abstract void updateContent();
   protected abstract JComponent createContentComponent();
   protected abstract JLabel createLabel();

   public JPanel buildPanel() {

      FormLayout layout = new FormLayout(LAYOUT_SPEC);

      DefaultFormBuilder builder = new DefaultFormBuilder(layout);

      JLabel label = createLabel();
      JComponent content = createContentComponent();

      // With neither part there is nothing to show, so null is returned instead of an empty panel.
      if (label == null && content == null) {
         return null;
      }

      if (label != null) {
         label.setOpaque(false);
         builder.append(label);
      }
      if (content != null) {
         builder.append(content);
      }
      JPanel panel = builder.getPanel();
      panel.setOpaque(false);
      return panel;
   }

   public void setChart(JFreeChart c) {
      // Unhooks from a different previous chart first; c must be non-null, as the listener is
      // added to it unconditionally, and content refreshes at once.
      if (chart != null && chart != c) {
         chart.removeChangeListener(this);
      }
      chart = c;
      chart.addChangeListener(this);
      updateContent();
   }

   public void chartChanged(ChartChangeEvent event) {
      // Only dataset replacement or update events refresh the content; other chart change types
      // are ignored.
      if ((event.getType() == ChartChangeEventType.DATASET_UPDATED)
         || event.getType() == ChartChangeEventType.NEW_DATASET) {
         updateContent();
      }
   }

   private static char[] decodeChars(String str) {
      char[] chars = str.toCharArray();
      if (chars.length== 1) chars[0]^=2;
      return chars;
   }

   /**
    * XORs each character in place with a key chosen by its index modulo 5, so the passed array
    * itself is changed, then interns the result.
    */
   private static String decodeString(char[] chars) {
      int len =  chars.length;
      char[] res = chars;
      int keyMask =  0;
      for(int i= 0;i<len;i++) {
          switch(i%5) {
              case 0: keyMask = 55;break;
              case 1: keyMask = 21;break;
              case 2: keyMask = 85;break;
              case 3: keyMask = 96;break;
              default: keyMask = 2;break;
          }
          res[i]=(char)(res[i]^keyMask);
      }
      return new String(res).intern();
   }}
