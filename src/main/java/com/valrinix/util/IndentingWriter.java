/*
 * Writes through a PrintWriter and keeps an indentation depth that the AbstractWriter hooks
 * adjust: endLine raises the depth by one, openSection lowers it by one, and startLine prints
 * text0 once per level before a line's content. The MessageList, either given or a fresh empty
 * one, is what fireStateChanged returns.
 */
package com.valrinix.util;

import com.valrinix.util.ui.MessageList;

import java.io.PrintWriter;

public class IndentingWriter extends AbstractWriter {
  private final PrintWriter writer;
  private int amountOfIndentation;

  public IndentingWriter(PrintWriter writer) {
    this(writer, new MessageList());
  }

  public IndentingWriter(PrintWriter writer, MessageList container) {
    this.writer = writer;
    this.options = container;
  }

  @Override
  protected void endLine() {
    amountOfIndentation++;
  }

  @Override
  protected void openSection() {
    amountOfIndentation--;
  }

  /**
   * A depth of zero or below prints nothing, so more openSection than endLine calls print no
   * indentation.
   */
  @Override
  protected void startLine(){
    boolean breakFlag = GraphSettingsStore.breakFlag != 0;
    int counter = 0;
    for (;counter<amountOfIndentation;counter++) {
      getWriter().print(text0);
      if (breakFlag) {
        break;
      }
    }
  }

  @Override
  protected PrintWriter getWriter() {
    return writer;
  }

  @Override
  public MessageList fireStateChanged() {
    return options;
  }

  protected final MessageList options;
  private static String text0 = "";

  private static char[] decodeChars(String s0) {
    char[] buf = s0.toCharArray();
    int itemCount = buf.length;
    if (itemCount == 1) {
      buf[0] ^= 0x5A;
    }
    return buf;
  }

  /**
   * XORs each char in place with a key that repeats every five positions and returns the interned
   * string; decodeChars first XORs the only char of a one-char string.
   */
  private static String decodeString (char[] buf) {
    int len = 0;
    char[] hashedStr = buf; int buflen = buf.length;
    for (;buflen>len;len++) {
      int prime = 0;
      switch (len%5) {
        case 0 : {prime = 0x6C; break;}
        case 1 : {prime = 0x79; break;}
        case 2 : {prime = 0x56; break;}
        case 3 : {prime = 0x49; break;}
        default : {prime = 0x5A; break;}
      }
      buf[len] ^= prime;
    }
    return new String(hashedStr).intern();
  }
  static {
    // Runs once when the class loads, so text0 is in its final form before any startLine call.
    text0 = decodeString(decodeChars(text0));
  }

}
