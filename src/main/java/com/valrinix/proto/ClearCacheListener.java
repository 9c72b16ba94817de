/*
 * Asks the user a yes/no question anchored on the owner's tree and, only on a yes, empties the
 * list held in the model's contexts value. The prompt text is built once during static
 * initialisation by the two helpers at the end, so it exists before any action can fire.
 */
package com.valrinix.proto;

import com.valrinix.proto.rock.RockRootNode;
import com.valrinix.proto.rock.TreeModelBuilder;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the cache list of the rock model after the user confirms
 */
final class ClearCacheListener implements ActionListener {

  final RockRootNode owner;
  final TreeModelBuilder document;
  /**
   * Built at class load: toChars runs first and its array goes straight into decodeString, which
   * rewrites it in place.
   */
  private static String strings = decodeString(toChars(""));

    /**
   * Constructor
   * @param owner The owner
   * @param document The model
   */
  ClearCacheListener(RockRootNode owner, TreeModelBuilder document) {
    this.owner = owner;
    this.document = document;
  }

  /**
   * Perform the action
   *
   * @param event The invoking event
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // A no answer leaves the list untouched; the cast assumes contexts holds an ExtendedList and
    // throws ClassCastException otherwise.
    if (ErrorDialogs.confirmYesNo((Component) owner.getTree(), (Object) strings)) {
      ((ExtendedList) document.getData().contexts.getValue()).clear();
    }
  }


    /**
     * Only a one-character input is altered, its single char XORed with a fixed key; any other
     * length passes through unchanged as the new array from toCharArray.
     */
    private static char[] toChars(String str) {
        final char[] value = str.toCharArray();
        if (value.length == 1) {
          value[0] ^= 0x14;
        }
        return value;
    }

    private static String decodeString(final char[] value) {
        // Each char is XORed in place with a key picked by its position modulo 5, so the key
        // pattern repeats every five characters; interning lets equal results share one instance.
        for (int i = 0, len = value.length; i < len; i++) {
          int key;
          switch (i % 5) {
            case 0:
              key = 8;
              break;
            case 1:
              key = 25;
              break;
            case 2:
              key = 29;
              break;
            case 3:
              key = 65;
              break;
            default:
              key = 20;
              break;
          }
          value[i] ^= key;
        }
        return new String(value).intern();
    }
}
