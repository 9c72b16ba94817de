package com.valrinix.util.swing;

import java.text.BreakIterator;

import javax.swing.SwingUtilities;

/**
 * Utility to wrap text to a given width for display in labels. Also creates labels with bold text.
 */
public class TextWrapper {

  /** Decoded strings used while wrapping. */
  private static String labels[] = new String[] {
    TextWrapper.decodeString(TextWrapper.decodeChars("")),
    TextWrapper.decodeString(TextWrapper.decodeChars("")),
    TextWrapper.decodeString(TextWrapper.decodeChars("")),
    TextWrapper.decodeString(TextWrapper.decodeChars("")) };

  /**
   * Sets the given label with the text. Labels are software wrapped.
   * 
   * @param aLabel is the label whose text is set.
   * @param aText is the content of the label, which have the maximum size of the given label.
   */
  public static void setWrappedText(final javax.swing.JLabel aLabel, final String aText) {
    // Get the current font for the label
    final java.awt.FontMetrics metrics = aLabel.getFontMetrics(aLabel.getFont());

    // Maximum width available for the text
    final int maxWidth = aLabel.getMaximumSize().width;

    // Wrap the text accordingly
    final String wrappedText = TextWrapper.wrapText(aText, metrics, maxWidth);

    // Set the label so we can see the result
    aLabel.setText(wrappedText);
  }

  /**
   * Setup the wrapped text content.
   * 
   * @param aText is the text content to wrap.
   * @param aMetrics is used to measure the text width.
   * @param width is the maximum line width in pixels.
   * 
   * @return a string with the wrapped text.
   */
  public static String wrapText(final String aText, final java.awt.FontMetrics aMetrics,
    final int width) {
    // Reference var for loop breaker.
    final boolean ZLB = SwingDialogs.BF_LOOP_BREAKER;

    // Initialize the output.
    final StringBuffer output = new StringBuffer(TextWrapper.labels[2]);

    // Iterate over each line, breaking the text accordingly
    final String lines[] = aText.split(TextWrapper.labels[1]);
    final int length = lines.length;
    StringBuffer wrappedLine;
    for (int i = 0; i < length; i++) {
      // Get the wrapped line for our label
      wrappedLine = TextWrapper.wrapLine(lines[i], aMetrics, width);

      output.append(wrappedLine).append(TextWrapper.labels[0]);
      if (ZLB) {
        break;
      }
    }

    // Finalize the return.
    output.append(TextWrapper.labels[3]);

    // Finally convert the output to a string
    return output.toString();
  }

  /**
   * Computes the wrapped text.
   * 
   * @param aLine of text to wrap.
   * @param aMetrics is used to measure the text width.
   * @param aWidth is the width of the physical display for the text.
   * 
   * @return a buffer with the wrapped lines or empty if no text to wrap.
   */
  private static StringBuffer wrapLine(final String aLine,
    final java.awt.FontMetrics aMetrics, final int aWidth) {
    // Reference var for loop breaker.
    final boolean ZLB = SwingDialogs.BF_LOOP_BREAKER;

    // The line we're currently building and a reference to the
    // output buffer
    StringBuffer line = new StringBuffer();
    final StringBuffer output = new StringBuffer();

    // Currently we can only wrap string on word bounderies.
    // we need to break the text line into words
    final BreakIterator words = BreakIterator.getWordInstance();
    words.setText(aLine);

    // Now we have a simple set of indexes through which
    // we can examine each word
    int start = words.first();
    int end = words.next();

    // This is the main part of wrapping the text, we're going to attempt to
    // build compleate lines out of each word.  If we have to wrap the text,
    // start building a new line
    while (end != BreakIterator.DONE) {
      // Extract the word at the current indices
      final String word = aLine.substring(start, end);

      // Attempt to add the new word to the current line
      line.append(word);

      // Get the width of the line in pixels and compair it
      // to the available width
      if (SwingUtilities.computeStringWidth(aMetrics, line.toString()) > aWidth) {
        // We need to wrap the line, so start a new one
        line = new StringBuffer(word);

        // Add a line break to the output first to force the wrap
        output.append(TextWrapper.labels[0]);
      }

      // Appened the word to the output
      output.append(word);

      // To the next word
      start = end;
      end = words.next();
      if (ZLB) {
        break;
      }
    }

    return output;
  }

  /** A label showing the text wrapped word by word, as a narrow column's heading. */
  public static javax.swing.JLabel wrap(final String text) {
    final javax.swing.JLabel label = new javax.swing.JLabel();
    setWrappedText(label, text);
    return label;
  }

  /**
   * Creates a label for display with bold text.
   * 
   * @param text is the text to display.
   * 
   * @return label with bold text set.
   */
  public static javax.swing.JLabel createBoldLabel(final String text) {
    final javax.swing.JLabel lbl = new javax.swing.JLabel(text);
    final java.awt.Font regularFont = lbl.getFont();
    lbl.setFont(regularFont.deriveFont(java.awt.Font.BOLD));
    return lbl;
  }

  private static char[] decodeChars(final String encValue) {
    final char[] encVals = encValue.toCharArray();
    // Values shorter than two chars get the single char key applied.

    if (encVals.length ==  1) {
      final char c = encVals[0];
      encVals[0] = (char) (c ^ (char) 0x4d);
    }

    return encVals;
  }

  private static String decodeString(final char[] encVals) {
    char[] dcVals;
    // local variables.
    char c;
    int additive;

    // decode the input value array in place.
    dcVals = encVals;

    for (int i = 0, n = dcVals.length; i < n; i++) {
      // get the char for decoding
      c = dcVals[i];

      // select the XOR key for this position.
      switch (i % 5) {
      case 0:
        additive = 0x34;
        break;
      case 1:
        additive = 0x68;
        break;
      case 2:
        additive = 0x39;
        break;
      case 3:
        additive = 0x26;
        break;
      default:
        additive = 0x4d;
        break;
      }
      // apply the key to the char.
      dcVals[i] = (char) (c ^ additive);
    }
    // return as string.
    return new String(dcVals).intern();
  }

}
