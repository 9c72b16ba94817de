/*
 * Swing panel listing the SettingsHolder entries of an ItemList2 as rows, each shown by a
 * LayerOptionsPanel built from the title and the two observable lists, with a remove button per
 * row and a toolbar holding an add button. rows caches one LayerOptionsPanel per holder, and
 * rebuild redraws the whole form from the items and that cache, so every item needs a cached row
 * before rebuild runs. An ItemListListener is attached to the list, an AddAction to the add button
 * and a ProductActionListener to each remove button.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueListener;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ItemListPanel
  {
  private final String title;
  private final ObservableList sourceA;
  private final ObservableList sourceB;

  private final JPanel panel;
  private final JButton addButton;
  private final JToolBar toolBar;
  private final ItemList2 items;
  private final Map rows;
  private final ValueListener listener;

  /**
   * Filled at class load; the constructor and form builders pick entries by index.
   */
  private static String[] strings =
          {decodeString(decodeChars("")),
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")),
                  decodeString(decodeChars("")),
                  decodeString(decodeChars(""))};

  public ItemListPanel(ItemList2 items, String title, ObservableList sourceA, ObservableList sourceB)
    {
    this.panel = new JPanel();
    this.addButton = UiButtons.createButton(IconType.ADD, strings[1]);
    this.rows = new HashMap();
    // Created here but attached to the list only at the end of the constructor, after the rows
    // exist and the first form is built.
    this.listener = new ItemListListener(this);

    this.items = items;
    this.title = title;
    this.sourceA = sourceA;
    this.sourceB = sourceB;

    addButton.addActionListener(new AddAction(this));

    this.toolBar = ToolBarFactory.componentToolBar(new JComponent[] {this.addButton});
    this.panel.setLayout(new BorderLayout());
    int loopGuard = AbstractVolumeLayer.loopGuard;
    // Rows must be cached before rebuild, because getRowComponent expects a panel for each item.
    for (SettingsHolder element : (Iterable<SettingsHolder>) this.items)
      {
      this.addRow(element);
      if (loopGuard != 0)
        {
        break;
        }
      }

    this.rebuild();
    // Registered last, so list changes reach a panel whose rows and form already exist.
    this.items.addListener(this.listener);

    }

  private void addRow(SettingsHolder display)
    {
    LayerOptionsPanel row = new LayerOptionsPanel(display, this.title, this.sourceA, this.sourceB);
    this.rows.put(display, row);
    }

  public JPanel getPanel()
    {
    return this.panel;
    }

  public void rebuild()
    {
    // Drops the previous form so each rebuild shows exactly one; revalidate and repaint then
    // refresh layout and display.
    this.panel.removeAll();
    this.panel.add(this.buildForm(), strings[6]);
    this.panel.revalidate();
    this.panel.repaint();
    }

  private JPanel buildForm()
    {
    int loopGuard = AbstractVolumeLayer.loopGuard;
    FormLayout layout = this.createLayout();
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.append(strings[3], this.toolBar);
    builder.nextLine();
    builder.appendSeparator();

    int index = 0;
    int size = this.items.size();
    for (SettingsHolder holder : (Iterable<SettingsHolder>) this.items)
      {
      Component row = this.getRowComponent(holder);
      // Names each row component with an index suffix, e.g. the third item's row gets strings[2]
      // followed by 2.
      row.setName(strings[2] + index);
      builder.append(row);
      JToolBar bar = this.buildRemoveBar(holder, index++, size);
      builder.append(bar);
      builder.nextLine();
      if (loopGuard != 0)
        {
        break;
        }
      }

    return builder.getPanel();
    }

  private FormLayout createLayout()
    {
    String rowSpec = this.buildRowSpec();
    // The row spec grows with the item count, so the layout has room for every item's line.
    return new FormLayout(strings[0], rowSpec);
    }

  private String buildRowSpec()
    {
    int loopGuard = AbstractVolumeLayer.loopGuard;
    // Starts from a fixed spec and appends one entry per item: three items give strings[5]
    // followed by strings[4] three times.
    String rowSpec = strings[5];

    for (int i = 0; i < this.items.size(); ++i)
      {
      rowSpec = rowSpec + strings[4];
      if (loopGuard != 0)
        {
        break;
        }
      }

    return rowSpec;
    }

  private JToolBar buildRemoveBar(SettingsHolder holder, int index, int size)
    {
    JButton button = UiButtons.createButton(IconType.MINUS, strings[7]);
    // The listener receives the holder, so a click is tied to that item's row.
    button.addActionListener(new ProductActionListener(this, holder));
    return ToolBarFactory.componentToolBar(new JComponent[] {button});
    }

  private Component getRowComponent(SettingsHolder set)
    {
    // Returns the panel cached by addRow; an item without a cached row fails here with a
    // NullPointerException.
    LayerOptionsPanel product = (LayerOptionsPanel) this.rows.get(set);
    return product.getPanel();
    }

  public void addAction(Action action)
    {
    this.toolBar.add(action);
    }

  /**
   * Package-level access to addRow, rows and items for other classes of the package.
   */
  static void addRowTo(ItemListPanel itemListPanel, SettingsHolder to)
    {
    itemListPanel.addRow(to);
    }

  static Map getRows(ItemListPanel on)
    {
    return on.rows;
    }

  static ItemList2 getItems(ItemListPanel from)
    {
    return from.items;
    }

  private static char[] decodeChars(String str)
    {
    char[] chars = str.toCharArray();
    boolean shortString = chars.length == 1;
    if (shortString)
      {
      chars[0] = (char) (chars[0] ^ 117);
      }

    return chars;
    }

  /** Decodes an obfuscated string constant in place. */
  private static String decodeString(char[] data)
    {
    // Same array, not a copy, so the caller's char array is overwritten with the decoded
    // characters.
    char[] copy = data;

    int index = 0;
    boolean remaining = copy.length > index;
    while (remaining)
      {
      char c = copy[index];

      int key;
      switch (index % 5)
        {
        case 0:
          key = 1;
          break;
        case 1:
          key = 112;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 117;
          break;
        }
      copy[index] = (char) (c ^ key);
      ++index;

      remaining = copy.length > index;
      }

    return (new String(copy)).intern();
    }
  }
