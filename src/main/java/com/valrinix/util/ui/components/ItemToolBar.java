/*
 * Builds the small toolbar of remove, move-up and move-down buttons shown for one entry of a
 * TableEditorPanel. The constructor wires each button to a listener that holds the editor and the
 * entry. It chooses which buttons the toolbar holds from the editor's removable and addable flags
 * and sets the move buttons' enabled state from the entry's position. Callers can change those
 * states later through setButtonsEnabled.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

class ItemToolBar {
    ItemToolBar(TableEditorPanel editor, ValueSource item ) {
    // When this flag is false, the constructor stops at the first toolbar it builds; when it is
    // true, it falls through and later assignments replace that toolbar.
    final boolean shortCircuit = DataTableEntry.shortCircuit;
    this.owner        = editor;
    this.removeButton = UiButtons.createButton(IconType.MINUS, decodedLabels[2]);
    this.upButton     = UiButtons.createButton(IconType.UP, decodedLabels[1]);
    this.downButton   = UiButtons.createButton(IconType.DOWN, decodedLabels[0]);
    this.removeButton.addActionListener(new EntryRemoveListener(this, editor, item));
    if (!TableEditorPanel.isRemovable(editor)) {
      this.toolBar = ToolBarFactory.componentToolBar(new JComponent[]{this.removeButton});
      if (!shortCircuit)
	return;
    }
    List l = TableEditorPanel.getModel(editor).getEntries();
    // indexOf returns -1 when the entry is not in the list, which disables both move buttons
    // below.
    int index = l.indexOf(item);
    this.downButton.addActionListener(new EntryMoveListener(this, editor, l, index, item));
    // Down is enabled only for an entry that is found and is not last. With three entries, index 2
    // disables down, while index 0 enables down and disables up.
    this.downButton.setEnabled(index >= 0 && index != l.size() - 1);
    this.upButton.addActionListener(new MoveUpListener(this, editor, l, index, item));
    this.upButton.setEnabled(index > 0);
    if (TableEditorPanel.isAddable(editor)) {
      this.toolBar = ToolBarFactory.componentToolBar(new JComponent[]{this.removeButton, this.upButton, this.downButton});
      if (!shortCircuit)
	return;
    }
    this.toolBar = ToolBarFactory.componentToolBar(new JComponent[]{this.upButton, this.downButton});
  }

  private final JButton removeButton;
  private final JButton upButton;
  private final JButton downButton;
    
  public void setButtonsEnabled(boolean remove, boolean up, boolean down) { 
    this.removeButton.setEnabled(remove); 
    this.upButton.setEnabled(up); 
    this.downButton.setEnabled(down); 
  }
    
  private JToolBar toolBar;
    
  static JToolBar getToolBar(final ItemToolBar t) {
    return t.toolBar;
  }
    
  final TableEditorPanel owner;

  private static char[] toXorChars(String chars) {
    char[] result = chars.toCharArray();
    if (result.length ==  1)
      result[0] = (char)(result[0] ^ 77);
    return result;
  }

  /**
   * Un-XORs the given characters.
   *
   * @param encoded    the characters to process
   *
   * @return         the decoded string
   */
  private static String decodeString(final char[] encoded) {
    final char[] result = encoded;
    for (int i = 0, length = result.length; length > i; i++) {
      int key;
      switch (i % 5) {
      case 0: {
	key = 10;
	break;
      }

      case 1: {
	key = 106;
	break;
      }

      case 2: {
	key = 1;
	break;
      }

      case 3: {
	key = 100;
	break;
      }

      default:
      {
	key = 77;
      }
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }

  private static String decodedLabels[] = new String [] {
    decodeString(toXorChars("")), 
    decodeString(toXorChars("")),
    decodeString(toXorChars(""))
  };
}
