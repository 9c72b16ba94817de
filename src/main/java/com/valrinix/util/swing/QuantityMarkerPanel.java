/*
 * Wraps a content component and overlays a horizontal position line plus value labels read from
 * the ItemSource components inside it. The constructor records the ItemSources in the content's
 * subtree, adds the content, and registers a toolkit-wide AWT listener and a mouse forwarder;
 * removeNotify unregisters the toolkit listener. Painting draws the content, then, when a position
 * is set, the line and the labels for each registered source, and finally pushes the same position
 * to every linked panel. setPosition repaints only on a real change, which stops mutually linked
 * panels from repainting each other forever.
 */
package com.valrinix.util.swing;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ui.FontSize;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.ObjectUtils;
import org.jscience.physics.quantities.Quantity;

public class QuantityMarkerPanel extends JPanel {

   protected static final Color highlightColor = Color.WHITE;
   protected static final Color markerColor = Color.blue;
   protected static final Font labelFont;
   /**
    * Colour and 1.2-pixel stroke of the position line.
    */
   public static final Color tickColor;
   public static final Stroke tickStroke;
   protected final int gap;
   protected final Component content;
   /**
    * Registered sources, held in a hash set so adding the same source twice keeps one entry;
    * painting follows the set's iteration order.
    */
   protected final Set markers;
   /**
    * Pixels by which labels are lifted above each source's bottom edge and trimmed from the
    * default label bounds.
    */
   protected final int offset;
   /**
    * Panels that receive this panel's position after each paint; null until the first link is
    * added.
    */
   protected List linkedPanels;
   protected HoverTracker eventListener;
   /**
    * Current marker position in this panel's coordinates; null means no line or labels are drawn.
    */
   protected Point position;
   private static String[] messages = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare(""))};

   static {
      labelFont = FontSize.SMALL.getFont();
      tickColor = new Color(0, 212, 0);
      tickStroke = new BasicStroke(1.2F);
   }

   public QuantityMarkerPanel(Component content) {
      this(content, 0);
   }

   public QuantityMarkerPanel(Component content, int offset) {
      this.gap = 10;
      this.markers = new HashSet();
      this.eventListener = new HoverTracker(this);
      this.offset = offset;
      this.setOpaque(true);
      this.content = content;
      this.registerMarkables(content);
      this.setLayout(new BorderLayout());
      this.add(content);
      // 48 = mouse and mouse motion events
      Toolkit.getDefaultToolkit().addAWTEventListener(this.eventListener, 48L);
      MouseForwarder forwarder = new MouseForwarder(this);
      this.addMouseListener(forwarder);
      this.addMouseMotionListener(forwarder);
   }

   @Override
   public void removeNotify() {
      super.removeNotify();
      // Unregisters the listener added in the constructor, which would otherwise stay registered
      // with the toolkit after the panel leaves the hierarchy.
      Toolkit.getDefaultToolkit().removeAWTEventListener(this.eventListener);
   }

   public void addMarkable(ItemSource source) {
      this.markers.add(source);
   }

   public void removeMarkable(ItemSource source) {
      this.markers.remove(source);
   }

   public void clearMarkables() {
      this.markers.clear();
   }

   /**
    * An ItemSource is recorded and its own children are not searched; any other container is
    * searched child by child, so sources nested below non-sources are still found.
    */
   protected void registerMarkables(Component component) {
      boolean loopBreak = SwingDialogs.loopBreak;
      if(component instanceof ItemSource) {
         ItemSource source = (ItemSource)component;
         this.markers.add(source);
         if(!loopBreak) {
            return;
         }
      }

      if(component instanceof Container) {
         Component[] children = ((Container)component).getComponents();
         int length = children.length;
         int i = 0;

         do {
            if(i >= length) {
               return;
            }

            Component child = children[i];
            this.registerMarkables(child);
            ++i;
         } while(!loopBreak);
      }

   }

   @Override
   public void paint(Graphics graphics) {
      Graphics2D g = (Graphics2D)graphics;
      // The content is painted first so the overlay lands on top of it.
      super.paint(g);
      this.paintMarkers(g);
   }

   protected void paintMarkers(Graphics2D g) {
      boolean loopBreak = SwingDialogs.loopBreak;
      if(this.position != null) {
         int lineY = this.drawPositionLine(g);

         for(ItemSource source : (Set<ItemSource>)this.markers) {
            int inset = this.offset;
            if(source instanceof Component) {
               Component component = (Component)source;
               // The label row sits offset plus 10 pixels above the source's bottom edge,
               // expressed in this panel's coordinates.
               Point labelOrigin = SwingUtilities.convertPoint(component, 0, component.getHeight() - inset - 10, this);
               // The line's y is treated as a content coordinate and converted into the source's
               // space, where getRows picks the rows under it; a null result skips the source.
               Point linePoint = SwingUtilities.convertPoint(this.content, 0, lineY, component);
               List rows = source.getRows((int)linePoint.getY());
               if(rows != null) {
                  for(int i = 0; i < rows.size(); ++i) {
                     QuantityDataSet dataSet = (QuantityDataSet)rows.get(i);
                     List colors = dataSet.getExtraQuantities();
                     Rectangle2D bounds = dataSet.getBounds();
                     if(bounds == null) {
                        // Without bounds, a row spans the source's rectangle in its parent,
                        // shortened by offset plus 4 pixels.
                        bounds = new Rectangle2D.Double(component.getX(), component.getY(), component.getWidth(), component.getHeight() - inset - 4);
                     }

                     int x = (int)Math.round(bounds.getX());
                     // A 10-pixel white strip starting 4 pixels above the label row is filled as
                     // backing for the labels.
                     int y = (int)Math.round(labelOrigin.getY()) - 4;
                     int width = (int)Math.round(bounds.getWidth());
                     g.setColor(highlightColor);
                     g.fillRect(x, y, width, 10);
                     List quantities = dataSet.getQuantities();
                     int textX = 0;

                     for(int j = 0; j < quantities.size(); ++j) {
                        String text = this.formatQuantity((Quantity)quantities.get(j));
                        // Each label's colour comes from the extra quantities list at the same
                        // index, or is blue when that list is null.
                        Color color = colors == null?markerColor:(Color)colors.get(j);
                        Rectangle2D textBounds = g.getFontMetrics().getStringBounds(text, g);
                        int textHeight = (int)(textBounds.getHeight() + 4.0D);
                        // textHeight cancels out, so the baseline lands at the bottom of the
                        // bounds: a text height of 12.4 gives textHeight 16, and for bounds from 0
                        // to 50 the result is (int)46.4 + 4 = 50.
                        int textY = (int)(bounds.getY() + bounds.getHeight() - (double)textHeight + textBounds.getHeight()) + 4;
                        // Labels run left to right with 4 pixels between them and stop at the
                        // first one that would overflow the strip: with width 60 and two 30-pixel
                        // labels, the first is drawn, textX moves to 34, and drawing stops because
                        // 34 + 30 > 60.
                        if((double)textX + textBounds.getWidth() > (double)width && !loopBreak) {
                           break;
                        }

                        g.setColor(color);
                        g.setFont(labelFont);
                        g.drawString(text, (int)Math.round(bounds.getX() + (double)textX + 2.0D), textY);
                        textX = (int)((double)textX + (textBounds.getWidth() + 4.0D));
                        if(loopBreak) {
                           break;
                        }
                     }

                     if(loopBreak) {
                        break;
                     }
                  }
               }
            }

            if(loopBreak) {
               break;
            }
         }

         // Linked panels repaint only if the pushed position differs from theirs, so mutual links
         // settle after one round.
         if(this.linkedPanels != null) {
            Iterator iterator = this.linkedPanels.iterator();

            do {
               if(!iterator.hasNext()) {
                  return;
               }

               QuantityMarkerPanel linked = (QuantityMarkerPanel)iterator.next();
               linked.setPosition(this.position);
            } while(!loopBreak);
         }

      }
   }

   /**
    * Draws the line across the full width at the rounded y and returns that y for placing the
    * labels.
    */
   protected int drawPositionLine(Graphics2D g) {
      g.setColor(tickColor);
      g.setStroke(tickStroke);
      int y = (int)Math.round(this.position.getY());
      g.drawLine(0, y, this.getWidth(), y);
      return y;
   }

   protected String formatQuantity(Quantity quantity) {
      if(quantity != null) {
         // Null quantities and NaN amounts yield an empty label; any other quantity is formatted
         // in its own unit.
         return Double.isNaN(quantity.getAmount())?"":NumberFormatter2.formatInUnit(quantity, quantity.getUnit());
      } else {
         return "";
      }
   }

   public void setPosition(Point position) {
      // ObjectUtils.equals treats two nulls as equal, so clearing a position that is already clear
      // does nothing.
      if(!ObjectUtils.equals(this.position, position)) {
         this.position = position;
         this.repaint();
      }

   }

   public Point getPosition() {
      return this.position;
   }

   /**
    * The list is created on first use and accepts duplicates, so linking the same panel twice
    * pushes the position to it twice.
    */
   public void addLinked(QuantityMarkerPanel panel) {
      if(this.linkedPanels == null) {
         this.linkedPanels = new ArrayList();
      }

      this.linkedPanels.add(panel);
   }

   public void addAllLinked(QuantityMarkerPanel[] panels) {
      boolean loopBreak = SwingDialogs.loopBreak;
      if(this.linkedPanels == null) {
         this.linkedPanels = new ArrayList();
      }

      QuantityMarkerPanel[] source = panels;
      int length = panels.length;

      for(int i = 0; i < length; ++i) {
         QuantityMarkerPanel panel = source[i];
         this.linkedPanels.add(panel);
         if(loopBreak) {
            return;
         }
      }

   }

   /**
    * Demo: three buttons, each wrapped in a panel that is linked to the other two.
    */
   public static void main(String[] args) {
      QuantityMarkerPanel first = new QuantityMarkerPanel(new JButton(messages[0]));
      QuantityMarkerPanel second = new QuantityMarkerPanel(new JButton(messages[1]));
      QuantityMarkerPanel third = new QuantityMarkerPanel(new JButton(messages[2]));
      first.addAllLinked(new QuantityMarkerPanel[]{second, third});
      second.addAllLinked(new QuantityMarkerPanel[]{first, third});
      third.addAllLinked(new QuantityMarkerPanel[]{second, first});
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(first, messages[5]);
      panel.add(second, messages[4]);
      panel.add(third, messages[3]);
      SwingDialogs.showFrameFor(panel);
   }

   /**
    * Links each panel to every other panel but not to itself; three panels each get two links, six
    * in all. Calling it again adds duplicate links.
    */
   public static void linkAll(QuantityMarkerPanel[] panels) {
      boolean loopBreak = SwingDialogs.loopBreak;

      for(int i = 0; i < panels.length; ++i) {
         QuantityMarkerPanel panel = panels[i];

         for(int j = 0; j < panels.length; ++j) {
            if(i != j) {
               panel.addLinked(panels[j]);
            }

            if(loopBreak) {
               return;
            }
         }
      }

   }

   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if(chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 9);
      }

      return chars;
   }

   // Unmasks a string constant.
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         byte mask;
         switch(i % 5) {
         case 0:
            mask = 49;
            break;
         case 1:
            mask = 24;
            break;
         case 2:
            mask = 36;
            break;
         case 3:
            mask = 98;
            break;
         default:
            mask = 9;
         }

         chars[i] = (char)(c ^ mask);
      }

      return (new String(chars)).intern();
   }
}
