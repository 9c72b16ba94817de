/*
 * Edits the per-key styles of a SeriesStyleMap. Each model key gets one FormPanel row with up and
 * down buttons, kept in a sorted map. Rows are filtered by an optional full-match pattern from
 * setFilter and by the regex typed in the text field, then shown in the model's series order. The
 * panel adds itself to the model as a change listener and implements ItemValueSink's setValue and
 * clearValue. Row edits reach the model only through saveItemStates. The view is always rebuilt as
 * a whole, and each loop over keys stops after one element while MatrixCache.skipFlag is set.
 */
package com.valrinix.util;

import com.valrinix.util.swing.WindowAttacher;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ItemListPanel extends JPanel implements ItemValueSink {
   private static final Logger LOG = Logger.getLogger(ItemListPanel.class.getName());
   private SeriesStyleMap model;
   /**
    * Maps each key to its row, sorted by the keys' natural order, so all keys must be mutually
    * Comparable. addItem replaces an existing row for a key rather than merging into it.
    */
   private final Map items = new TreeMap();
   private final JTextField filterField = new JTextField(15);
   /**
    * Holds the sorted keys that pass both filters. filterKeys rebuilds it; the two checkbox
    * actions and visibleKeys read it.
    */
   final List filteredKeys = new ArrayList();
   private final JCheckBox visibleCheckBox;
   private final JCheckBox enabledCheckBox;
   /**
    * Used when the filter text is empty or invalid.
    */
   private static final Pattern defaultPattern;
   /**
    * Null means there is no outer filter. When set, a key's string must match it fully, because
    * matches() is used rather than find().
    */
   private Pattern filterPattern = null;
   private static String[] strings = {xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars(""))};

   /**
    * The listeners are attached before setModel, so the first view it builds already has working
    * controls. Both checkboxes start unselected.
    */
   public ItemListPanel(SeriesStyleMap model) {
      this.visibleCheckBox = new JCheckBox(strings[19]);
      this.enabledCheckBox = new JCheckBox(strings[18]);
      this.setLayout(new BorderLayout());
      this.filterField.addActionListener(new ActionTrigger(this));
      this.enabledCheckBox.addActionListener(new ButtonClickListener(this));
      this.visibleCheckBox.addActionListener(new ItemListActionListener(this));
      this.setModel(model);
   }

   /**
    * The regex is compiled first, so a bad one throws PatternSyntaxException before any state
    * changes. Unlike applyFilterText, this ignores the field's text and filters with
    * defaultPattern. addAllItems then rebuilds every row from the model's current styles.
    */
   public void setFilter(String regex) {
      this.filterPattern = Pattern.compile(regex);
      this.filterKeys(defaultPattern);
      this.addAllItems();
      this.refreshView();
   }

   /**
    * Only rows that currently pass the filter get the checkbox state, through each row's setSize;
    * hidden rows keep their old value.
    */
   void applyVisibleFlag() {
      boolean breakFlag = MatrixCache.skipFlag;
      boolean visible = this.visibleCheckBox.isSelected();
      Iterator iterator = this.filteredKeys.iterator();

      while(iterator.hasNext()) {
         Comparable name = (Comparable)iterator.next();
         FormPanel panel = (FormPanel)this.items.get(name);
         panel.setSize(visible);
         if (breakFlag) {
            break;
         }
      }

   }

   /**
    * Works like applyVisibleFlag, but passes the enabled checkbox state to each filtered row's
    * setGreen.
    */
   void applyEnabledFlag() {
      boolean breakFlag = MatrixCache.skipFlag;
      boolean enabled = this.enabledCheckBox.isSelected();
      Iterator iterator = this.filteredKeys.iterator();

      while(iterator.hasNext()) {
         Comparable name = (Comparable)iterator.next();
         FormPanel panel = (FormPanel)this.items.get(name);
         panel.setGreen(enabled);
         if (breakFlag) {
            break;
         }
      }

   }

   /**
    * Swing components must be changed on the event dispatch thread. Off that thread, the rebuild
    * is queued through WorkerRunnable and the method returns, unless MatrixCache.skipFlag is set,
    * in which case it also builds right away on the calling thread.
    */
   private void refreshView() {
      if (!EventQueue.isDispatchThread()) {
         EventQueue.invokeLater(new WorkerRunnable(this));
         if (!MatrixCache.skipFlag) {
            return;
         }
      }

      this.buildView();
   }

   /**
    * Unregisters from the old model first so that a replaced model no longer calls back. Items are
    * added before filterKeys because filterKeys reads the items key set. A null model leaves the
    * panel's contents unchanged and listening to nothing.
    */
   private void setModel(SeriesStyleMap newModel) {
      if (this.model != null) {
         this.model.removeChangeListener(this);
      }

      this.model = newModel;
      if (this.model != null) {
         this.model.addChangeListener(this);
         this.addAllItems();
         this.filterKeys(defaultPattern);
         this.refreshView();
      }

   }

   /**
    * Clears and rebuilds the whole panel on each call. The FormPanel instances in items are
    * reused, so row state survives a rebuild. FlowLayout alignment 2 is FlowLayout.RIGHT.
    * revalidate is needed after removeAll and add for the new layout to take effect.
    */
   private void buildView() {
      boolean breakFlag = MatrixCache.skipFlag;
      this.removeAll();
      JPanel toolBar = new JPanel(new FlowLayout(2, 5, 5));
      toolBar.add(new JLabel(strings[16]));
      toolBar.add(this.filterField);
      toolBar.add(this.visibleCheckBox);
      toolBar.add(this.enabledCheckBox);
      DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[15]));
      builder.setDefaultDialogBorder();
      builder.appendSeparator(strings[17]);
      Iterator iterator = this.visibleKeys().iterator();

      while(iterator.hasNext()) {
         Comparable comp = (Comparable)iterator.next();
         builder.append((Component)this.items.get(comp));
         if (breakFlag) {
            break;
         }
      }

      // Entry 14 is the BorderLayout constraint for the toolbar. The scroll pane is added without
      // a constraint, so it goes to the center.
      this.add(toolBar, strings[14]);
      this.add(new JScrollPane(builder.getPanel()));
      this.revalidate();
   }

   /**
    * Walks the model's series order, not the sorted filteredKeys. For example, order [c, a, b]
    * with filtered keys {a, c} gives [c, a].
    */
   private List visibleKeys() {
      boolean breakFlag = MatrixCache.skipFlag;
      List visibleKeys = new ArrayList();
      Iterator iterator = this.model.getSeriesOrder().iterator();

      do {
         if (!iterator.hasNext()) {
            return visibleKeys;
         }

         Comparable comp = (Comparable)iterator.next();
         if (this.filteredKeys.contains(comp)) {
            visibleKeys.add(comp);
         }
      } while(!breakFlag);

      return visibleKeys;
   }

   /**
    * Creates a new row for each model key and replaces any existing row for that key.
    */
   private void addAllItems() {
      boolean breakFlag = MatrixCache.skipFlag;
      Iterator iterator = this.model.getKeys().iterator();

      do {
         if (!iterator.hasNext()) {
            return;
         }

         Comparable comp = (Comparable)iterator.next();
         this.addItem(comp);
      } while(!breakFlag);

   }

   /**
    * Each row starts from the model's current style for comp. ComparableSetter2 and
    * ItemSelectAction each receive this panel and comp.
    */
   private void addItem(Comparable comp) {
      SeriesFormat state = this.model.getSeriesStyle(comp);
      FormPanel row = new FormPanel(state);
      ToolAction upAction = ToolAction.createAction(IconType.UP.getImageIcon(), strings[4], new ComparableSetter2(this, comp));
      ToolAction downAction = ToolAction.createAction(IconType.DOWN.getImageIcon(), strings[5], new ItemSelectAction(this, comp));
      row.addComponents(new JComponent[]{UiButtons.createButton(upAction), UiButtons.createButton(downAction)});
      this.items.put(comp, row);
   }

   /**
    * With no outer filter, every row is written back. With one, only rows whose key string fully
    * matches filterPattern are written. The text-field filter never limits what is saved.
    */
   public void saveItemStates() {
      boolean breakFlag = MatrixCache.skipFlag;
      Iterator iterator;
      Comparable comp;
      if (this.filterPattern == null) {
         iterator = this.items.keySet().iterator();

         do {
            if (!iterator.hasNext()) {
               break;
            }

            comp = (Comparable)iterator.next();
            FormPanel row = (FormPanel)this.items.get(comp);
            this.model.setSeriesStyle(comp, row.getState());
         } while(!breakFlag);

         if (!breakFlag) {
            return;
         }
      }

      iterator = this.items.keySet().iterator();

      do {
         if (!iterator.hasNext()) {
            return;
         }

         comp = (Comparable)iterator.next();
         if (this.filterPattern.matcher(comp.toString()).matches()) {
            this.model.setSeriesStyle(comp, ((FormPanel)this.items.get(comp)).getState());
         }
      } while(!breakFlag);

   }

   /**
    * Adds or replaces the row for comp, then reapplies the current filter text, which rebuilds the
    * view.
    */
   @Override
   public void setValue(SeriesStyleMap mdl, Comparable comp) {
      this.addItem(comp);
      this.applyFilterText();
   }

   /**
    * The typed text is wrapped between entries 1 and 0 before compiling. An invalid regex clears
    * the field, logs a warning and falls back to defaultPattern, so bad input never throws. Focus
    * goes back to the field afterwards.
    */
   public void applyFilterText() {
      String nameEx = this.filterField.getText();
      Pattern pattern = defaultPattern;
      if (nameEx.length() > 0) {
         String regex = strings[1] + nameEx + strings[0];

         try {
            pattern = Pattern.compile(regex);
         } catch (PatternSyntaxException e) {
            this.filterField.setText("");
            LOG.warning(strings[2] + nameEx + strings[3]);
            pattern = defaultPattern;
         }
      }

      this.filterKeys(pattern);
      this.refreshView();
      this.filterField.grabFocus();
   }

   /**
    * Filters in two stages. Keys that fail filterPattern are dropped first; the rest are sorted
    * and kept only if they fully match pattern. For example, keys {b1, a2, c1} with filterPattern
    * .*1 and pattern .* give [b1, c1].
    */
   void filterKeys(Pattern pattern) {
      boolean breakFlag = MatrixCache.skipFlag;
      this.filteredKeys.clear();
      // The key set is copied so that removals do not change items while it is being iterated.
      List keys = new ArrayList(this.items.keySet());
      if (this.filterPattern != null) {
         Iterator iterator = this.items.keySet().iterator();

         do {
            if (!iterator.hasNext()) {
               break;
            }

            Comparable name = (Comparable)iterator.next();
            if (!this.filterPattern.matcher(name.toString()).matches()) {
               keys.remove(name);
            }
         } while(!breakFlag);
      }

      Collections.sort(keys);
      Iterator keyIterator = keys.iterator();

      do {
         if (!keyIterator.hasNext()) {
            return;
         }

         Comparable key = (Comparable)keyIterator.next();
         if (pattern.matcher(key.toString()).matches()) {
            this.filteredKeys.add(key);
         }
      } while(!breakFlag);

   }

   /**
    * Queues a ChartDemo on the event dispatch thread.
    */
   public static void main(String[] args) {
      EventQueue.invokeLater(new ChartDemo());
   }

   /**
    * The close operation 2 is DISPOSE_ON_CLOSE, and scroll-bar policies 20 and 31 mean vertical as
    * needed and horizontal never. Height is the preferred height plus 50, capped at three quarters
    * of the screen height. On a 1000-pixel screen, a preferred height of 600 gives 650, and 900
    * gives 750. Width is the preferred width plus 75.
    */
   public static void showDialog(Component parent, SeriesStyleMap owner) {
      ItemListPanel panel = new ItemListPanel(owner);
      JFrame frame = new JFrame();
      frame.setDefaultCloseOperation(2);
      JPanel contentPane = new JPanel(new BorderLayout());
      contentPane.add(new JScrollPane(panel, 20, 31));
      contentPane.add(buildButtonBar(panel, frame), strings[12]);
      frame.setContentPane(contentPane);
      int height = Math.min((int)(contentPane.getPreferredSize().getHeight() + 50.0D), Toolkit.getDefaultToolkit().getScreenSize().height * 3 / 4);
      frame.setSize((int)contentPane.getPreferredSize().getWidth() + 75, height);
      WindowAttacher.attachToFrame(frame, parent);
   }

   /**
    * Only creates the action; ComponentActionListener receives the given frame and source.
    */
   public static ToolAction createAppearanceButton(final Component frame, SeriesStyleMap source) {
      return ToolAction.createAction(IconType.APPEARANCE.getImageIcon(), strings[13], new ComponentActionListener(frame, source));
   }

   /**
    * The Cancel button's listener gets only the frame, the third button's gets only the panel, and
    * OK's gets both. The factory lays them out as an OK, Cancel and Apply bar.
    */
   private static Component buildButtonBar(ItemListPanel panel, JFrame mainFrame) {
      JButton cancelButton = new JButton(ToolAction.createAction(strings[6], strings[7], new CloseFrameAction(mainFrame)));
      JButton resetButton = new JButton(ToolAction.createAction(strings[11], strings[9], new SaveItemStatesListener(panel)));
      JButton okButton = new JButton(ToolAction.createAction(strings[8], strings[10], new DisposeFrameListener(panel, mainFrame)));
      return ButtonBarFactory.buildOKCancelApplyBar(okButton, cancelButton, resetButton);
   }

   /**
    * Rebuilds the view without changing items or filteredKeys.
    */
   @Override
   public void clearValue(SeriesStyleMap model) {
      this.refreshView();
   }

   /**
    * The target is the visible key just above comp. For visible [a, b, c], moveUp(b) passes a. At
    * the top, or for a key that is not shown (index -2), the index is clamped to 0 and the first
    * visible key is passed.
    */
   void moveUp(Comparable comp) {
      List vKeys = this.visibleKeys();
      int index = vKeys.indexOf(comp) - 1;
      if (index < 0) {
         index = 0;
      }

      Comparable dest = (Comparable)vKeys.get(index);
      this.model.moveSeries(comp, dest);
   }

   /**
    * The target is the visible key two places below comp, or null when there is none. For visible
    * [a, b, c], moveDown(a) passes c, while moveDown(b) and moveDown(c) pass null.
    */
   void moveDown(Comparable comp) {
      List vKeys = this.visibleKeys();
      int index = vKeys.indexOf(comp) + 2;
      Object dest;
      if (index >= vKeys.size()) {
         dest = null;
         this.model.moveSeries(comp, (Comparable)dest);
         if (!MatrixCache.skipFlag) {
            return;
         }
      }

      dest = (Comparable)vKeys.get(index);
      this.model.moveSeries(comp, (Comparable)dest);
   }

   // Rebuilds the given panel's view.
   static void buildView(ItemListPanel panel) {
      // Calls buildView directly and skips refreshView's thread check, so the caller must already
      // be on the event dispatch thread.
      panel.buildView();
   }

   /**
    * Only a one-char input is changed, by a single XOR.
    */
   private static char[] toXorChars(String arg) {
      char[] out = arg.toCharArray();
      if (out.length ==  1) {
         out[0] = (char)(out[0] ^ 9);
      }

      return out;
   }

   // XOR-decodes an entry of the string table.
   private static String xorToString(char[] arg) {
      int length = arg.length;
      char[] chars = arg;

      // The key repeats every five indexes, and the array is changed in place.
      for(int i = 0; length > i; ++i) {
         int index = i;
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 17;
            break;
         case 1:
            key = 123;
            break;
         case 2:
            key = 14;
            break;
         case 3:
            key = 110;
            break;
         default:
            key = '\t';
         }

         chars[index] = (char)(c ^ key);
      }

      return (new String(chars)).intern();
   }

   static {
      // Static initializers run in textual order, so the strings table above is already filled
      // when entry 0 is read here.
      defaultPattern = Pattern.compile(strings[0]);
   }
}
