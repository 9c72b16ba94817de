/*
 * Holds the observable settings for a trace display: primary, secondary, name, scale and offset
 * values, each starting from an entry in the class's string table. The primary value is also
 * exposed mapped through Mnemonic.stringToMnemonic, and the secondary value through a filter built
 * by SingleRecordLoader. A FileSelectionListener is registered on the secondary value, so each
 * change to it reaches that listener.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

public class TraceSettings {
  public final ObservableValue primaryProperty;
  public final ValueWrapper primaryValue;
  public final ObservableValue secondaryProperty;
  public final ObservableValue nameProperty;
  public final ObservableValue scaleProperty;
  public final ObservableValue offsetProperty;
  public final ValueWrapper selectedValue;
  private ChangeListener changeListener;
  private static String[] strings;
  
  public TraceSettings()
  {
    this.primaryProperty = new ObservableValue(strings[2]);
    this.primaryValue = this.primaryProperty.map(Mnemonic.stringToMnemonic);
    this.secondaryProperty = new ObservableValue(strings[1]);
    this.nameProperty = new ObservableValue(strings[0]);
    this.scaleProperty = new ObservableValue(strings[3]);
    this.offsetProperty = new ObservableValue(strings[4]);
    
    // SingleRecordLoader and FileSelectionListener receive this object while the constructor is
    // still running, so any fields assigned later are not yet set when they get it.
    this.selectedValue = this.secondaryProperty.filter(new SingleRecordLoader(this));
    
    this.changeListener = new FileSelectionListener(this);
    
    this.secondaryProperty.addChangeListener(this.changeListener);
  }
  
  /**
   * A single character is XORed with 0x42 before unscramble applies its positional key; longer
   * input passes through unchanged.
   */
  private static char[] toScrambledChars(String a)
  {
    char[] chars = a.toCharArray();
    if (chars.length ==  1)
    {
      chars[0] = ((char)(chars[0] ^ 0x42));
    }
    return chars;
  }
  
  // Removes the positional XOR mask from an encoded string constant.
  private static String unscramble(char[] chars)
  {
    int length = chars.length;
    int i = 0;
    
    int length2 = length;
    while (length2 > i)
    {
      switch (i % 5)
      {
      case 0: 
        chars[i] = ((char)(chars[i] ^ 0x31));
        break;
      case 1: 
        chars[i] = ((char)(chars[i] ^ 0x6F));
        break;
      case 2: 
        chars[i] = ((char)(chars[i] ^ 0x1C));
        break;
      case 3: 
        chars[i] = ((char)(chars[i] ^ 0x39));
        break;
      default: 
        chars[i] = ((char)(chars[i] ^ 0x42));
      }
      i++;
      length2 = length;
    }
    return new String(chars).intern();
  }
  
  /**
   * Filled at class load, before any constructor reads the table for its starting values.
   */
  static
  {
    strings = new String[] { unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")) };
  }
}
