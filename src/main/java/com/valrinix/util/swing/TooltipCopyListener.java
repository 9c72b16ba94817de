package com.valrinix.util.swing;

/**
 * Listener to {@link javax.swing.JComponent} objects providing a tooltip text. Upon mouse click
 * copies the values from the tooltip to the system clipboard and prints the value to standard
 * output.
 */
final class TooltipCopyListener extends java.awt.event.MouseAdapter {

  /** Component that the tooltip is tracked on. */
  final javax.swing.JComponent component;

  /** Format used to print the copied tooltip. */
  private static String COPY_FORMAT = TooltipCopyListener
      .decodeString(TooltipCopyListener.decodeChars(""));

  /**
   * Setup with `copied` component.
   * 
   * @param tracked for tooltip copy events.
   */
  TooltipCopyListener(final javax.swing.JComponent tracked) {
    super();
    this.component = tracked;
  }

  /**
   * Copy tooltip text to system clipboard upon click.
   * 
   * @param anEvent on the component to provide tooltip.
   */
  @Override
  public void mouseClicked(final java.awt.event.MouseEvent anEvent) {
    // Get hold of the tooltip for the given event, if any.
    final String tooltip = this.component.getToolTipText(anEvent);

    // Copy into system clipboard.
    final java.awt.datatransfer.StringSelection selection = new java.awt.datatransfer.StringSelection(
        tooltip);
    final java.awt.datatransfer.Clipboard clipBoard = java.awt.Toolkit.getDefaultToolkit()
        .getSystemClipboard();
    clipBoard.setContents(selection, null);

    // Print to standard output.
    System.out.printf(TooltipCopyListener.COPY_FORMAT, tooltip);
  }

  private static char[] decodeChars(final String encValue) {
    final char[] encVals = encValue.toCharArray();
    // Values shorter than two chars get the single char key applied.

    if (encVals.length ==  1) {
      final char c = encVals[0];
      encVals[0] = (char) (c ^ (char) 0x64);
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
        additive = 0x3a;
        break;
      case 1:
        additive = 0x35;
        break;
      case 2:
        additive = 0x4c;
        break;
      case 3:
        additive = 0x0f;
        break;
      default:
        additive = 0x64;
        break;
      }
      // apply the key to the char.
      dcVals[i] = (char) (c ^ additive);
    }
    // return as string.
    return new String(dcVals).intern();
  }
}
