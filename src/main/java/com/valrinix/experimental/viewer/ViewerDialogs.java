/*
 * Static helpers that build an information dialog and a menu item that opens a given dialog.
 * createInfoDialog joins label text, the OpenGL description and a dump of system properties into a
 * read-only text area, gives it a copy popup menu, and places it in a form inside a scroll pane.
 * createMenuItem attaches a ShowDialogAction for the supplied dialog to a new item.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.SystemUtils;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconProvider;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ViewerDialogs
{
  public static JDialog createInfoDialog(JFrame frame, String caption, IconProvider iconProvider)
  {
    // Read once; when non-zero, Memento.counter is incremented after the dialog is sized.
    int debugFlag = InsightApplication.debugFlag;
    StringBuffer sb = new StringBuffer();
    sb.append(labels[4]);
    sb.append(ViewerGLUtils.getGLDescription());
    sb.append(labels[6]);
    sb.append(SystemUtils.dumpSystemProperties());

    JTextArea infoArea;
    // The text is assembled once, so the dialog shows a snapshot taken when it is created.
    infoArea = new JTextArea(sb.toString());
    infoArea.setEditable(false);
    installPopupMenu(infoArea);

    // The title is labels[3] followed by the caller's caption.
    JDialog dialog = new JDialog(frame, labels[3] + caption);

    FormLayout layout = new FormLayout(labels[5]);

    DefaultFormBuilder builder = new DefaultFormBuilder(layout);

    builder.append(infoArea);

    dialog.getContentPane().add(new JScrollPane(builder.getPanel()));

    // Fixed 360 by 250 pixel size; the dialog is returned without being shown.
    dialog.setSize(360, 250);
    if (debugFlag != 0) Memento.counter++;

    return dialog;
  }

  public static JMenuItem createMenuItem(JDialog dialog, String caption)
  {
    // The item's text comes from labels[0]; each click runs a ShowDialogAction for the given
    // dialog.
    JMenuItem item = new JMenuItem(labels[0]);

    item.addActionListener(new ShowDialogAction(dialog));

    return item;
  }

  private static void installPopupMenu(JTextArea infoArea)
  {
    JPopupMenu menu = new JPopupMenu();

    // The tooltip and copy item are set on the text area, and its mouse events go to a
    // PopupTriggerAdapter holding this menu.
    infoArea.setToolTipText(labels[2]);

    JMenuItem item = new JMenuItem(labels[1]);

    item.addActionListener(new CopyTextAction(infoArea));

    menu.add(item);
    infoArea.addMouseListener(new PopupTriggerAdapter(menu));
  }

  private static String[] labels =
    {
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))
    };

  private static char[] toChars(String s)
  {
    char[] ca;
    ca = s.toCharArray();
    // A one-character input is XORed with 0x4e here, on top of the key applied in decode.
    if (ca.length == 1) ca[0] ^= 0x4e;
    return ca;
  }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String decode(char [] ca)
  {
    char [] s = ca;
    char [] s2 = (char [])s;
    int l = s2.length;
    for (int i=0;l>i;i++)
    {
      s = s2;
      int di = i;
      char [] s3 = s;
      char c = s3[di];
      s3[di]= (char) (c^keyAt(i%5));
    }

    return new String(s2).intern();
  }

  /**
   * decode passes i % 5, so i is always 0 to 4 and the default branch serves index 4.
   */
  private static int keyAt(int i)
  {
    switch (i) {
      case 0:
        return 100;
      case 1:
        return 58;
      case 2:
        return 58;
      case 3:
        return 11;
      default:
        return 78;
    }
  }
}
