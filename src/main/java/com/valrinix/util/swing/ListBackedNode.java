/*
 * Adapts a non-empty list into a TreeStyle whose only real content is a TriStateCheckPanel built
 * from that list and returned as the editor component. Row queries report no rows, dragging is off
 * and the root is visible. Node lookup and selection are unsupported and throw.
 */
package com.valrinix.util.swing;

import java.awt.Component;
import java.util.List;

public class ListBackedNode implements TreeStyle {

   private final TriStateCheckPanel view;
   /**
    * Exception text for the unsupported operations, computed at class load with a five-step XOR
    * mask and interned.
    */
   private static String message;

   static {
      char[] chars = "".toCharArray();
      if(chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 4);
      }

      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         byte mask;
         switch(i % 5) {
         case 0:
            mask = 82;
            break;
         case 1:
            mask = 81;
            break;
         case 2:
            mask = 33;
            break;
         case 3:
            mask = 98;
            break;
         default:
            mask = 4;
         }

         chars[i] = (char)(c ^ mask);
      }

      message = (new String(chars)).intern();
   }

   public ListBackedNode(List list) {
      // An empty list is rejected before the panel is built.
      if(list.size() == 0) {
         throw new IllegalArgumentException();
      } else {
         this.view = new TriStateCheckPanel(this, list);
      }
   }

   /**
    * Row access is inert: no row is returned, and every lookup maps to index zero.
    */
   @Override
   public Object getRow(int index) {
      return null;
   }

   @Override
   public int getRowCount() {
      return 0;
   }

   @Override
   public int indexOfRow(Object row) {
      return 0;
   }

   @Override
   public boolean isDragEnabled() {
      return false;
   }

   @Override
   public Debug getNodeInfo(Object node) {
      throw new UnsupportedOperationException(message);
   }

   @Override
   public void setSelected(Object node) {
      throw new UnsupportedOperationException(message);
   }

   @Override
   public Component getEditorComponent() {
      return this.view;
   }

   @Override
   public List getNodesFor(Component component) {
      return null;
   }

   @Override
   public boolean isRootVisible() {
      return true;
   }
}
