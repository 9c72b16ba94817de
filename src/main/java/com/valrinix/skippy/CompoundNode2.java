/*
 * Holds a syntax-tree node with five ordered slots: a ZeroSpec, a list of NamedFraction children,
 * an EmptyRange, a second NamedFraction list and a ReadOnlyIntPair. It keeps each child's parent
 * link in step with the slot the child sits in. The single-slot setters release the old child,
 * pull the new one out of its previous parent through removeChild, then adopt it. The list setters
 * copy the given list into the field and reparent its elements. removeChild and replaceChild
 * search the slots in declaration order and throw if the node is not found, while clone and
 * toString walk the slots in that same order.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings("all")
public final class CompoundNode2 extends ResultNode {
  private ZeroSpec first;

  /**
   * Final and refilled in place by setFirstList, so getFirstList hands out the live field, and
   * edits made through it skip the parent bookkeeping.
   */
  private final LinkedList firstList = new LinkedList();

  private EmptyRange second;

  private final LinkedList secondList = new LinkedList();

  private ReadOnlyIntPair third;

  public CompoundNode2() {}

  /**
   * Each argument goes through its setter so every child gets reparented; the two lists are copied
   * into the fields, not kept.
   */
  public CompoundNode2(ZeroSpec first, List _firstList, EmptyRange second, List _secondList, ReadOnlyIntPair third) {
    setFirst(first);
    setFirstList(_firstList);
    setSecond(second);
    setSecondList(_secondList);
    setThird(third);
  }

  @Override
  public Object clone() {
    return new CompoundNode2((ZeroSpec)cloneNode(this.first), copyList(this.firstList), (EmptyRange)cloneNode(this.second), copyList(this.secondList), (ReadOnlyIntPair)cloneNode(this.third));
  }

  @Override
  public void visit(Visitable v) { ((Visitor)v).visit(this); }

  public ZeroSpec getFirst() { return this.first; }

  /**
   * Order matters here: the old child is released first, then the new one is detached from its
   * current parent (which calls that parent's removeChild) and only then adopted, so a node is
   * never held under two parents. Passing null simply empties the slot.
   */
  public void setFirst(ZeroSpec first) {
    if (this.first != null) this.first.setParent(null);
    if (first != null) {
      if (first.getParent() != null) first.getParent().removeChild(first);
      first.setParent(this);
    }
    this.first = first;
  }

  public LinkedList getFirstList() { return this.firstList; }

  /**
   * The field is cleared and refilled from the argument, so the caller's list object is not
   * retained. Elements must be NamedFraction, or the cast below throws ClassCastException after
   * the field has already been refilled.
   */
  public void setFirstList(List firstList) {
    int loopGuard = Node2.loopGuard;
    this.firstList.clear();
    this.firstList.addAll(firstList);
    Iterator i = firstList.iterator();
    for (;;) {
      if (!i.hasNext()) break;
      NamedFraction child = (NamedFraction)i.next();
      // An element still owned by another node is removed from that node before this one becomes
      // its parent.
      if (child.getParent() != null) child.getParent().removeChild(child);
      child.setParent(this);
      if (loopGuard != 0) break;
    }
  }

  public EmptyRange getSecond() { return this.second; }

  public void setSecond(EmptyRange second) {
    if (this.second != null) this.second.setParent(null);
    if (second != null) {
      if (second.getParent() != null) second.getParent().removeChild(second);
      second.setParent(this);
    }
    this.second = second;
  }

  public LinkedList getSecondList() { return this.secondList; }

  /**
   * Same copy-then-reparent steps as setFirstList, applied to secondList.
   */
  public void setSecondList(List secondList) {
    int loopGuard = Node2.loopGuard;
    this.secondList.clear();
    this.secondList.addAll(secondList);
    Iterator i = secondList.iterator();
    for (;;) {
      if (!i.hasNext()) break;
      NamedFraction child = (NamedFraction)i.next();
      if (child.getParent() != null) child.getParent().removeChild(child);
      child.setParent(this);
      if (loopGuard != 0) break;
    }
  }

  public ReadOnlyIntPair getThird() { return this.third; }

  public void setThird(ReadOnlyIntPair third) {
    if (this.third != null) this.third.setParent(null);
    if (third != null) {
      if (third.getParent() != null) third.getParent().removeChild(third);
      third.setParent(this);
    }
    this.third = third;
  }

  @Override
  public String toString() {
    return "" + stringOf(this.first) + joinList(this.firstList) + stringOf(this.second) + joinList(this.secondList) + stringOf(this.third);
  }

  /**
   * Only unlinks the slot and leaves the child's parent alone, since the setters that call this
   * set the new parent themselves right afterwards.
   */
  @Override
  void removeChild(Node2 child) {
    if (this.first == child) {
      this.first = null;
      return;
    }

    if (this.firstList.remove(child)) return;

    if (this.second == child) {
      this.second = null;
      return;
    }

    if (this.secondList.remove(child)) return;

    if (this.third == child) {
      this.third = null;
      return;
    }


    // Reached only when the node is in none of the five slots.
    throw new RuntimeException(cipherText);
  }

  /**
   * Single slots delegate to their setter, which handles both parent links. List slots are edited
   * in place through a ListIterator so position is kept: replacing b in [a, b, c] gives [a, new,
   * c]. A null newChild removes the list element instead.
   */
  @Override
  void replaceChild(Node2 oldChild, Node2 newChild) {
    if (this.first == oldChild) {
      setFirst((ZeroSpec)newChild);
      return;
    }

    {
      ListIterator li = this.firstList.listIterator();
      for (;;) {
        if (!li.hasNext()) break;
        if (li.next() == oldChild) {
          if (newChild != null) {
            li.set((NamedFraction)newChild);
            newChild.setParent(this);
            oldChild.setParent(null);
          } else {
            li.remove();
            oldChild.setParent(null);
          }
          return;
        }
      }
    }

    if (this.second == oldChild) {
      setSecond((EmptyRange)newChild);
      return;
    }

    {
      ListIterator li = this.secondList.listIterator();
      for (;;) {
        if (!li.hasNext()) break;
        if (li.next() == oldChild) {
          if (newChild != null) {
            li.set((NamedFraction)newChild);
            newChild.setParent(this);
            oldChild.setParent(null);
          } else {
            li.remove();
            oldChild.setParent(null);
          }
          return;
        }
      }
    }

    if (this.third == oldChild) {
      setThird((ReadOnlyIntPair)newChild);
      return;
    }


    throw new RuntimeException(cipherText);
  }
  private static char[] decodeChars(String s) {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 68);
    }
    return c;
  }
  private static String decodeString(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 1 : (i % 5 == 1 ? 105 : (i % 5 == 2 ? 34 : (i % 5 == 3 ? 116 : 68)))));
    }
    return new String(c).intern();
  }
  /**
   * Message for the exceptions thrown by removeChild and replaceChild, computed once when the
   * class loads.
   */
  private static String cipherText = decodeString(decodeChars(""));
}
