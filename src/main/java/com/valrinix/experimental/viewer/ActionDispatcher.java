/*
 * Listens for action events from the save dialog builder's controls and, when the event's command
 * equals any of three fixed command strings, copies the picker panel's rows into the builder's
 * data model as its points. Other commands are ignored. The three command strings are built once,
 * when the class loads, by passing character data through decodeChars and then decodeString, which
 * XOR each character with a key picked by its position.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher
        implements ActionListener
  {
  final SaveDialogBuilder owner;

  private static String[] strings =
          {decodeString(decodeChars("")),
                  decodeString(decodeChars("")),
                  decodeString(decodeChars(""))};

  ActionDispatcher(SaveDialogBuilder owner)
    {
    this.owner = owner;
    }

  /**
   * Invoked when an action occurs.
   */
  @Override
  public void actionPerformed(ActionEvent event)
    {

    String command = event.getActionCommand();
    // The non-short-circuit | evaluates all three comparisons, but the outcome is the same as with
    // ||.
    boolean matches =
            command.equals(strings[1]) | command.equals(strings[2]) | command.equals(strings[0]);
    if (matches)
      {
      // The rows are read from the picker panel at the moment of the event, so the model gets the
      // panel's current contents.
      SaveDialogBuilder.getDataModel(this.owner).setPoints(SaveDialogBuilder.getPickerPanel(this.owner)
              .getRows());
      }
    }

  private static char[] decodeChars(String str)
    {
    // A one-character input is XORed with 16 here and then with key 116 at index 0 in
    // decodeString; inputs of any other length are returned unchanged.
    char[] chars = str.toCharArray();
    boolean shortString = chars.length == 1;
    if (shortString)
      {
      chars[0] = (char) (chars[0] ^ 16);
      }

    return chars;
    }

  /** Decodes an obfuscated string constant in place. */
  private static String decodeString(char[] data)
    {
    char[] copy = data;

    int index = 0;
    boolean remaining = copy.length > index;
    while (remaining)
      {
      char c = copy[index];

      int key;
      // The key repeats every five characters; for example index 7 gives 7 % 5 = 2, so key 76.
      switch (index % 5)
        {
        case 0:
          key = 116;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 104;
          break;
        default:
          key = 16;
          break;
        }
      copy[index] = (char) (c ^ key);
      ++index;

      remaining = copy.length > index;
      }

    // intern returns the pooled instance, so equal results share one String object.
    return (new String(copy)).intern();
    }
  }
