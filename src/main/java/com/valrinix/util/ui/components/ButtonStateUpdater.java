package com.valrinix.util.ui.components;

class ButtonStateUpdater implements Runnable {
  final PopupButton owner;
  private static String[] actionCommands = {decodeText(toXorChars("")), decodeText(toXorChars(""))};

  ButtonStateUpdater(final PopupButton owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    boolean b = DataTableEntry.shortCircuit;

    if (owner.active) {
      owner.setActionCommand(actionCommands[0]);
      owner.setIcon(owner.disabledIcon);
      if (owner.disabledIcon != null) {
        return;
      }
      owner.setText(PopupButton.getText(owner));
      if (!b) {
        return;
      }
    }

    owner.setActionCommand(actionCommands[1]);

    if (owner.disabledIcon == null) {
      owner.setText(PopupButton.getInactiveText(owner));
      if (!b) {
        return;
      }
    }

    owner.setText(null);
    owner.setIcon(owner.icon);
  }

  private static char[] toXorChars(final String text) {
    final char[] chars = text.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char)(chars[0] ^ '2');
    }
    return chars;
  }

  private static String decodeText(final char[] chars) {
    final int length = chars.length;

    for (int i = 0, size = length; i < size; i++) {
      chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? (char)'g' : ((i % 5) == 1) ? (char)'R' : ((i % 5) == 2) ? (char)'C' : ((i % 5) == 3) ? (char)'\u0002' : (char)'2'));
    }

    return new String(chars).intern();
  }
}
