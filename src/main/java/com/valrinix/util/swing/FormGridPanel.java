/*
 * Lays a list of components out in a fixed number of columns and rows with a JGoodies FormLayout,
 * rebuilding the whole layout whenever new cell sizes are requested. The constructor stores the
 * list and dimensions and builds once with both sizes zero. rebuild composes column and row
 * specification strings from decoded constants, fills a form builder with the components in list
 * order, and swaps the builder's panel in as the single child. The main method wires a demo grid
 * to two numeric fields through an action and shows it in a frame.
 */
package com.valrinix.util.swing;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FormGridPanel extends JPanel {

   /**
    * Components placed into the grid in iteration order; setItems replaces them, but they are only
    * laid out again on the next rebuild.
    */
   private List items;
   private final int columns;
   private final int rows;
   /**
    * Spec fragments and demo labels, each decoded once at class load by prepare and then decode.
    */
   private static String[] messages = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare(""))};

   public FormGridPanel(List items, int columns, int rows) {
      this.items = items;
      this.columns = columns;
      this.rows = rows;
      this.setLayout(new BorderLayout());
      this.rebuild(0, 0);
   }

   public FormGridPanel(Component[] components, int columns, int rows) {
      this(Arrays.asList(components), columns, rows);
   }

   public void setItems(List items) {
      this.items = items;
   }

   /**
    * A zero value selects messages[10] as the size token, any other value messages[7]. Each column
    * contributes messages[9], the value, messages[11], the token and messages[6], with messages[8]
    * between neighbours, so three columns give three entries and two separators; rows repeat the
    * same entry with no separator.
    */
   public void rebuild(int columnSpecValue, int rowSpecValue) {
      boolean loopBreak = SwingDialogs.loopBreak;
      String columnSize = columnSpecValue == 0?messages[10]:messages[7];
      String columnSpec = "";

      for(int i = 0; i < this.columns; ++i) {
         columnSpec = columnSpec + messages[9] + columnSpecValue + messages[11] + columnSize + messages[6];
         if(i != this.columns - 1) {
            columnSpec = columnSpec + messages[8];
         }

         if(loopBreak) {
            break;
         }
      }

      String rowSize = rowSpecValue == 0?messages[10]:messages[7];
      String rowSpec = "";

      for(int i = 0; i < this.rows; ++i) {
         rowSpec = rowSpec + messages[9] + rowSpecValue + messages[11] + rowSize + messages[6];
         if(loopBreak) {
            break;
         }
      }

      FormLayout layout = new FormLayout(columnSpec, rowSpec);
      DefaultFormBuilder builder = new DefaultFormBuilder(layout);

      // The builder fills cells in order, so list position decides which cell each component lands
      // in.
      for(Component component : (List<Component>)this.items) {
         builder.append(component);
         if(loopBreak) {
            break;
         }
      }

      // The previous content is removed before the new panel is added so the old grid does not
      // stay alongside it; revalidate and repaint then show the new one.
      this.removeAll();
      JPanel panel = builder.getPanel();
      panel.setBackground(Color.WHITE);
      this.add(panel);
      this.revalidate();
      this.repaint();
   }

   public static void main(String[] args) {
      ArrayList items = new ArrayList();
      items.add(new ButtonPanel(messages[2]));
      items.add(new ButtonPanel(messages[3]));
      items.add(new ButtonPanel(messages[4]));
      items.add(new ButtonPanel(messages[5]));
      FormGridPanel grid = new FormGridPanel(items, 2, 2);
      NumericTextField firstField = NumericTextField.createRangeIntField(0, Integer.MAX_VALUE, false);
      NumericTextField secondField = NumericTextField.createRangeIntField(0, Integer.MAX_VALUE, false);
      Action action = new DualSourceAction(messages[1], messages[0], 65, null, grid, firstField, secondField);
      JPanel controls = new JPanel(new GridLayout(0, 1));
      controls.add(firstField);
      controls.add(secondField);
      controls.add(ButtonBarFactory.buildCenteredBar(new JButton(action)));
      SplitGridPanel split = SplitGridPanel.gridOf(new Component[]{controls, new JScrollPane(grid)});
      // Fires the action once, with no event, before the frame is shown.
      action.actionPerformed(null);
      SwingDialogs.showFrameFor(split);
   }

   /**
    * Flips a lone character with a fixed XOR; input of any other length passes through unchanged
    * for decode to unmask.
    */
   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if(chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 84);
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
            mask = 85;
            break;
         case 1:
            mask = 97;
            break;
         case 2:
            mask = 75;
            break;
         case 3:
            mask = 115;
            break;
         default:
            mask = 84;
         }

         chars[i] = (char)(c ^ mask);
      }

      return (new String(chars)).intern();
   }
}
