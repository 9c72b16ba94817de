/*
 * Wraps another GraphSettingsStore and forwards graph handling to it: applying a node, fetching
 * and releasing the current graph, and building the panel all go to the delegate. The constructor
 * adopts the delegate's base file, so the named read helpers, which route to inherited loaders,
 * resolve settings in the same place.
 */
package com.valrinix.util;

import com.valrinix.util.ui.MessageList;

import ogdl.IGraph;

public class DelegatingGraphSource extends GraphSettingsStore
{
   protected final GraphSettingsStore delegate;
   private static String strings = xorDecode(toXorChars(""));
   
   public DelegatingGraphSource(GraphSettingsStore delegate)
   {
      this.delegate = delegate;
      // Copies the delegate's base file, so setting reads made through this wrapper resolve
      // against the same file as the delegate.
      setBaseFile(delegate.baseFile);
   }

   /** The group loader's (ProductLoader's) names: an int, a float and a colour (the colour a range's end is
       drawn in) read from the setting of the key. */
   protected void readNamedInt(String key, ObservableValue target) { loadInt(key, target); }

   protected void readNamedFloat(String key, ObservableValue target) { loadFloat(key, target); }

   /** A Range2 setting read under the binding's own name. */
   protected void readRange(ObservableValue target) { readRange(target, Range2.EXTENDED); }

   protected void readNamedRange(String key, ObservableValue target) { loadColor(key, target); }

   protected void readEnum(ObservableValue target, Enum[] values) { loadEnumBinding(target, values); }
   
   protected void applyNode(IGraph graph)
   {
      this.delegate.applyNode(graph);
   }

   protected IGraph getCurrentGraph()
   {
      return this.delegate.getCurrentGraph();
   }

   protected void releaseGraph()
   {
      this.delegate.releaseGraph();
   }
   
   public String toString()
   {
      // Prefixes the delegate's own text with the static string decoded when the class loads.
      return strings + this.delegate + "";
   }
   
   public MessageList getPanel()
   {
      return this.delegate.getPanel() ;
   }

  /**
   * Only a one-character input is altered, by an XOR with 2; any other length passes through
   * unchanged.
   */
  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length ==  1)
      chars[0] = ((char)(chars[0] ^ '\002'));
    return chars;
  }
  
  private static String xorDecode(char[] chars)
  {
    int i = 0; for (int j = chars.length; i < j; i++) {
      // The key cycles with the index mod 5, so index 7 (7 mod 5 = 2) is XORed with 7.
      int key = 
      
        i % 5 == 0 ? '\b' : 
        i % 5 == 1 ? '\002' : 
        i % 5 == 2 ? '\007' : 
        i % 5 == 3 ? '\026' : 
        2;	
      
      chars[i] = ((char)(chars[i] ^ key));
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
   }
}
