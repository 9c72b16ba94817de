/*
 * Tree node with four typed child slots (BinaryBase2, FixedValueA, NamedFraction,
 * AbstractDeclaration) that maintains parent links as children move. Each setter releases the old
 * occupant, detaches the incoming node from its former parent, and adopts it. replaceChild routes
 * through those setters, and removeChild only empties the matching slot. Because the class itself
 * extends BinaryBase2, a QuadLink can sit in the first slot of another QuadLink, which allows
 * left-nested chains.
 */
package com.valrinix.skippy;

public final class QuadLink
   extends BinaryBase2
{
   public QuadLink()
      {
      }

   /**
    * The four setters run in slot order, so each child ends up parented here and removed from
    * wherever it was.
    */
   public QuadLink(BinaryBase2 first, FixedValueA second, NamedFraction third, AbstractDeclaration fourth)
      {
         setFirst(first);
         setSecond(second);
         setThird(third);
         setFourth(fourth);
      }

   @Override
   public Object clone() {
      // Each child is cloned separately and fed to the four-argument constructor, so the copy's
      // children point back to the copy.
      return new QuadLink(
         (BinaryBase2) cloneNode(first),
         (FixedValueA) cloneNode(second),
         (NamedFraction) cloneNode(third),
         (AbstractDeclaration) cloneNode(fourth)
         );
   }

   @Override
   public void visit(Visitable v)
   {
      ((Visitor)v).visit(this);
   }

   public BinaryBase2 getFirst()
   {
      return first;
   }

   /**
    * If node is the current first child, its parent is nulled below, so it is simply re-adopted
    * without a removeChild call.
    */
   public void setFirst(BinaryBase2 node)
   {
      if(this.first != null)
      {
         this.first.setParent(null);
      }

      if(node != null)
      {
         if(node.getParent() != null)
         {
            // Asks the former parent to drop its reference so the node is never held by two
            // parents.
            node.getParent().removeChild(node);
         }

         node.setParent(this);
      }

      this.first = node;
   }

   public FixedValueA getSecond()
   {
      return second;
   }

   /**
    * Same release, detach and adopt steps as setFirst, for the FixedValueA slot.
    */
   public void setSecond(FixedValueA node)
   {
      if(this.second != null)
      {
         this.second.setParent(null);
      }

      if(node != null)
      {
         if(node.getParent() != null)
         {
            node.getParent().removeChild(node);
         }

         node.setParent(this);
      }

      this.second = node;
   }

   public NamedFraction getThird()
   {
      return third;
   }

   /**
    * Same steps for the NamedFraction slot; a null node just empties the slot after releasing the
    * old child.
    */
   public void setThird(NamedFraction node)
   {
      if(this.third != null)
      {
         this.third.setParent(null);
      }

      if(node != null)
      {
         if(node.getParent() != null)
         {
            node.getParent().removeChild(node);
         }

         node.setParent(this);
      }

      this.third = node;
   }

   public AbstractDeclaration getFourth()
   {
      return fourth;
   }

   /**
    * Same steps for the AbstractDeclaration slot.
    */
   public void setFourth(AbstractDeclaration node)
   {
      if(this.fourth != null)
      {
         this.fourth.setParent(null);
      }

      if(node != null)
      {
         if(node.getParent() != null)
         {
            node.getParent().removeChild(node);
         }

         node.setParent(this);
      }

      this.fourth = node;
   }

   @Override
   public String toString()
   {
      // Concatenates the four children's texts in slot order with no separators.
      return ""
            + stringOf(first)
            + stringOf(second)
            + stringOf(third)
            + stringOf(fourth);
   }

   /**
    * Slots are checked first to fourth by identity, and the first match is cleared; the child's
    * parent link is left as it is. A node held in no slot makes it throw.
    */
   @Override
   void removeChild(Node2 child)
   {
      // Remove the child
      if(this.first == child)
      {
         this.first = null;
         return;
      }
      if(this.second == child)
      {
         this.second = null;
         return;
      }
      if(this.third == child)
      {
         this.third = null;
         return;
      }
      if(this.fourth == child)
      {
         this.fourth = null;
         return;
      }

      throw new RuntimeException(failureMessage);
   }

   /**
    * Slots are checked in the same order. The cast to the slot's type throws ClassCastException
    * for a node of the wrong kind, and the setter does the parent bookkeeping.
    */
   @Override
   void replaceChild(Node2 oldChild, Node2 newChild)
   {
      // Replace the child
      if(this.first == oldChild)
      {
         setFirst((BinaryBase2) newChild);
         return;
      }
      if(this.second == oldChild)
      {
         setSecond((FixedValueA) newChild);
         return;
      }
      if(this.third == oldChild)
      {
         setThird((NamedFraction) newChild);
         return;
      }
      if(this.fourth == oldChild)
      {
         setFourth((AbstractDeclaration) newChild);
         return;
      }

      throw new RuntimeException(failureMessage);
   }

   private BinaryBase2 first;
   private FixedValueA second;
   private NamedFraction third;
   private AbstractDeclaration fourth;

   private static char[] decodeChars(String s)
   {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= (char)120;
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
            c = 51;
            break;
         case 1:
            c = 10;
            break;
         case 2:
            c = 74;
            break;
         case 3:
            c = 82;
            break;
         default:
            c = 120;
         }

         chars[ii] ^= (char)c;
      }

      return new String(chars).intern();
   }

   /**
    * Exception message shared by removeChild and replaceChild for a node found in no slot; it is
    * set once when the class loads.
    */
   private static String failureMessage =
         decodeString(decodeChars(""));
}
