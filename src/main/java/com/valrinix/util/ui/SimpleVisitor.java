package com.valrinix.util.ui;

import com.valrinix.util.Visitable;

/**
 * Tells a list listener that the list was cleared; carries no payload
 */
public class SimpleVisitor extends AbstractColourBarComponent {
  public SimpleVisitor(MessageList holder) {
    super(holder);
  }
  public void accept(ListListener visitor) {
    visitor.listCleared(holder);
  }

  public void accept(Visitable visitor) {
    accept((ListListener)visitor);
  }
}
