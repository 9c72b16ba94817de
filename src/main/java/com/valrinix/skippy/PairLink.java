/*
 * Tree node with two child slots, a left Expression2 and a right BinaryHeaderHolder, that keeps
 * parent links consistent as children are attached, detached or swapped. The setters release the
 * old child, pull the new one out of its former parent through that parent's removeChild, and then
 * adopt it. replaceChild goes through the setters so it gets the same bookkeeping, while
 * removeChild only empties a slot. visit double-dispatches to the Visitor overload for this class.
 */
package com.valrinix.skippy;

public final class PairLink
   extends Expression
{
   public PairLink()
      {
      }

   /**
    * Goes through the setters, so both children get this node as parent and are taken out of any
    * tree they were in.
    */
   public PairLink(Expression2 left, BinaryHeaderHolder right)
      {
         setLeft(left);
         setRight(right);
      }

   @Override
   public Object clone() {
      // Building the copy with the two-argument constructor makes the new node the parent of the
      // cloned children.
      return new PairLink(
         (Expression2) cloneNode(left),
         (BinaryHeaderHolder) cloneNode(right)
         );
   }

   @Override
   public void visit(Visitable v)
   {
      ((Visitor)v).visit(this);
   }

   public Expression2 getLeft()
   {
      return left;
   }

   public void setLeft(Expression2 node)
   {
      // Clears the outgoing child's parent so it no longer claims this node. Setting the current
      // child again clears its parent here, so the removeChild branch is skipped and it is simply
      // re-adopted.
      if(this.left != null)
      {
         this.left.setParent(null);
      }

      if(node != null)
      {
         // A node has at most one parent, so it is detached from its old parent before this node
         // adopts it.
         if(node.getParent() != null)
         {
            node.getParent().removeChild(node);
         }

         node.setParent(this);
      }

      this.left = node;
   }

   public BinaryHeaderHolder getRight()
   {
      return right;
   }

   public void setRight(BinaryHeaderHolder node)
   {
      if(this.right != null)
      {
         this.right.setParent(null);
      }

      if(node != null)
      {
         if(node.getParent() != null)
         {
            node.getParent().removeChild(node);
         }

         node.setParent(this);
      }

      this.right = node;
   }

   @Override
   public String toString()
   {
      // The leading "" makes the + chain string concatenation; the result is the two children's
      // texts joined with no separator.
      return ""
            + stringOf(left)
            + stringOf(right);
   }

   /**
    * Children are matched by identity. Only the slot is cleared; the child's parent link is left
    * to the caller, as the setters do.
    */
   @Override
   void removeChild(Node2 child)
   {
      // Remove the child
      if(this.left == child)
      {
         this.left = null;
         return;
      }
      if(this.right == child)
      {
         this.right = null;
         return;
      }

      throw new RuntimeException(failureMessage);
   }

   /**
    * newChild is cast to the slot's type, so a node of the wrong kind throws ClassCastException
    * before anything changes.
    */
   @Override
   void replaceChild(Node2 oldChild, Node2 newChild)
   {
      // Replace the child
      if(this.left == oldChild)
      {
         setLeft((Expression2) newChild);
         return;
      }
      if(this.right == oldChild)
      {
         setRight((BinaryHeaderHolder) newChild);
         return;
      }

      throw new RuntimeException(failureMessage);
   }

   private Expression2 left;
   private BinaryHeaderHolder right;

   private static char[] decodeChars(String s)
   {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= (char)126;
      }
      return chars;
   }

   private static String decodeString(final char[] chars)
   {
      for(int ii = 0, length = chars.length; length > ii; ++ii)
      {
         int c;
         switch(ii % 5)
         {
         case 0:
            c = 29;
            break;
         case 1:
            c = 45;
            break;
         case 2:
            c = 82;
            break;
         case 3:
            c = 98;
            break;
         default:
            c = 126;
         }

         chars[ii] ^= (char)c;
      }

      return new String(chars).intern();
   }

   /**
    * Message for the RuntimeException thrown by removeChild and replaceChild when the given node
    * is in neither slot; it is computed once when the class is loaded.
    */
   private static String failureMessage =
         decodeString(decodeChars(""));
}
