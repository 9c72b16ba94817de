package com.valrinix.util.ui;

import com.valrinix.util.Visitable;

/**
 * Sends an array of messages to a list listener
 */

public class ArrayVisitor extends AbstractColourBarComponent {

  private Message[] items;

  public ArrayVisitor(MessageList holder, Message[] items) {
    super(holder);
    this.items = items;
  }

  public void accept(ListListener visitor) { visitor.itemsAdded(holder, items); }

  public void accept(Visitable visitor) {
    accept((ListListener)visitor);
  }
}
