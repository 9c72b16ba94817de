/*
 * An AST node holding, in this order, a list of items, an optional head, a second list called
 * tail, and an optional last expression; toString concatenates them in that order. List setters
 * replace the list contents and then adopt each element, while the single-child setters detach,
 * remove from the old parent, and adopt. removeChild and replaceChild search items, head, tail and
 * last in that order and throw when nothing matches. A non-zero Node2.loopGuard makes the adoption
 * loops stop after the first element, and it makes joinList and copyList stop there too.
 */
package com.valrinix.skippy;

public final class Sequence extends AbstractNodeA {
                                      /**
                                       * The list is final, so getItems always returns the same
                                       * live list. Changes made directly through that list bypass
                                       * the parent-link bookkeeping done by the setters.
                                       */
                                      private final java.util.LinkedList items = new java.util.LinkedList();

                                      private IntPairLiteral head;

                                      /**
                                       * Final for the same reason as items: getTail hands out this
                                       * live list.
                                       */
                                      private final java.util.LinkedList tail = new java.util.LinkedList();

                                      private Expression2 last;

                                      /**
                                       * Starts with both lists empty and with head and last null.
                                       */
                                      public Sequence() {
                                        super();
                                      }

                                      public Sequence(java.util.List items, IntPairLiteral head, java.util.List tail, Expression2 last) {
                                        super();
                                        // Children are set in field order through the setters,
                                        // which give every adopted child this node as its parent.
                                        setItems(items);
                                        setHead(head);
                                        setTail(tail);
                                        setLast(last);
                                      }

                                      @Override
                                      public Object clone() {
                                        // The copy is built through the constructor, so its
                                        // setters run and set parent links for every child it
                                        // receives. head and last go through cloneNode, while the
                                        // lists go through copyList.
                                        return new Sequence(copyList(items), (IntPairLiteral) cloneNode(head), copyList(tail), (Expression2) cloneNode(last));
                                      }

                                      @Override
                                      public void visit(Visitable v) {
                                        ((Visitor) v).visit(this);
                                      }

                                      public java.util.LinkedList getItems() {
                                        // Returns the internal list itself, not a copy.
                                        return items;
                                      }

                                      public void setItems(java.util.List items) {
                                        // The guard is read once into a local, so a change to
                                        // Node2.loopGuard during the loop has no effect on it.
                                        int loopGuard = Node2.loopGuard;
                                        this.items.clear();
                                        // Every element is added before the adoption loop runs.
                                        // With a non-zero guard, the list therefore holds all the
                                        // elements even though only the first one is adopted.
                                        this.items.addAll(items);
                                        for (java.util.Iterator iter = items.iterator(); iter.hasNext();) {
                                          // Each element is cast to NamedFraction, so any other
                                          // node type throws ClassCastException here.
                                          com.valrinix.skippy.NamedFraction next = (com.valrinix.skippy.NamedFraction) iter.next();
                                          // The element leaves its previous parent before it is
                                          // adopted, so it is not referenced as a child by two
                                          // nodes.
                                          if (next.getParent() != null) {
                                            next.getParent().removeChild(next);
                                          }
                                          next.setParent(this);
                                          // With a non-zero guard and three elements, only the
                                          // first is detached from its old parent and given this
                                          // node as parent.
                                          if (loopGuard != 0) {
                                            break;
                                          }
                                        }
                                      }

                                      public IntPairLiteral getHead() {
                                        return head;
                                      }

                                      public void setHead(IntPairLiteral head) {
                                        // The current head is detached so it no longer points back
                                        // here after it is replaced.
                                        if (this.head != null) {
                                          this.head.setParent(null);
                                        }
                                        if (head != null) {
                                          if (head.getParent() != null) {
                                            head.getParent().removeChild(head);
                                          }
                                          head.setParent(this);
                                        }
                                        // The field is assigned last. Setting the current head
                                        // again clears its parent, finds no parent to remove it
                                        // from, and adopts it again.
                                        this.head = head;
                                      }

                                      public java.util.LinkedList getTail() {
                                        return tail;
                                      }

                                      public void setTail(java.util.List tail) {
                                        // Same guard handling as setItems: it is read once, and a
                                        // non-zero value stops adoption after the first element.
                                        int loopGuard = Node2.loopGuard;
                                        this.tail.clear();
                                        // As in setItems, every element is added before the loop,
                                        // whatever the guard value.
                                        this.tail.addAll(tail);
                                        for (java.util.Iterator iter = tail.iterator(); iter.hasNext();) {
                                          // Tail elements must also be NamedFraction instances, or
                                          // the cast throws ClassCastException.
                                          com.valrinix.skippy.NamedFraction next = (com.valrinix.skippy.NamedFraction) iter.next();
                                          if (next.getParent() != null) {
                                            next.getParent().removeChild(next);
                                          }
                                          next.setParent(this);
                                          if (loopGuard != 0) {
                                            break;
                                          }
                                        }
                                      }

                                      public Expression2 getLast() {
                                        return last;
                                      }

                                      public void setLast(Expression2 last) {
                                        // Follows the same detach, remove, adopt order as setHead.
                                        if (this.last != null) {
                                          this.last.setParent(null);
                                        }
                                        if (last != null) {
                                          if (last.getParent() != null) {
                                            last.getParent().removeChild(last);
                                          }
                                          last.setParent(this);
                                        }
                                        // Setting the current last expression again leaves it
                                        // attached here, as with setHead.
                                        this.last = last;
                                      }

                                      @Override
                                      public String toString() {
                                        StringBuilder sb = new StringBuilder();
                                        // joinList appends elements with no separator and stops
                                        // after the first one when loopGuard is non-zero; a null
                                        // head or last contributes an empty string.
                                        sb.append(joinList(items));
                                        sb.append(stringOf(head));
                                        sb.append(joinList(tail));
                                        sb.append(stringOf(last));
                                        return sb.toString();
                                      }

                                      @Override
                                      void removeChild(Node2 n) {
                                        // LinkedList.remove(Object) matches by equals, not by
                                        // identity, removes only the first match, and returns true
                                        // only when something was removed. head and last are
                                        // compared with ==.
                                        if (items.remove(n)) {
                                          // Only the list entry is dropped; the node's parent link
                                          // is left unchanged.
                                          return;
                                        }
                                        if (head == n) {
                                          head = null;
                                          return;
                                        }
                                        if (tail.remove(n)) {
                                          return;
                                        }
                                        if (last == n) {
                                          last = null;
                                          return;
                                        }
                                        // Reached only when n is in neither list and is neither
                                        // head nor last.
                                        throw new RuntimeException(errorMessage);
                                      }

                                      @Override
                                      void replaceChild(Node2 old, Node2 replacement) {
                                        // A ListIterator lets the matching element be replaced or
                                        // removed at its own position, keeping the order of the
                                        // other items.
                                        for (java.util.ListIterator iter = items.listIterator(); iter.hasNext();) {
                                          Object next = iter.next();
                                          // The list search here uses identity, unlike
                                          // removeChild, which relies on equals.
                                          if (next == old) {
                                            // A non-null replacement takes the old element's
                                            // position and becomes its child; the old element is
                                            // then detached.
                                            if (replacement != null) {
                                              // The replacement is cast to NamedFraction, so a
                                              // node of another type throws ClassCastException.
                                              iter.set((com.valrinix.skippy.NamedFraction) replacement);
                                              replacement.setParent(this);
                                              old.setParent(null);
                                              return;
                                            }
                                            // A null replacement deletes the entry and shortens
                                            // the list. For example, replacing the second of three
                                            // items with null leaves two items.
                                            iter.remove();
                                            old.setParent(null);
                                            return;
                                          }
                                        }
                                        if (head == old) {
                                          // The head slot goes through setHead, so the replacement
                                          // is cast to IntPairLiteral and goes through the normal
                                          // detach and adopt steps.
                                          setHead((IntPairLiteral) replacement);
                                          return;
                                        }
                                        // tail is searched only after items and head, and gets the
                                        // same in-place set or remove handling.
                                        for (java.util.ListIterator iter = tail.listIterator(); iter.hasNext();) {
                                          Object next = iter.next();
                                          if (next == old) {
                                            if (replacement != null) {
                                              iter.set((com.valrinix.skippy.NamedFraction) replacement);
                                              replacement.setParent(this);
                                              old.setParent(null);
                                              return;
                                            }
                                            iter.remove();
                                            old.setParent(null);
                                            return;
                                          }
                                        }
                                        if (last == old) {
                                          // The last slot goes through setLast, so the replacement
                                          // is cast to Expression2; null clears the slot.
                                          setLast((Expression2) replacement);
                                          return;
                                        }
                                        // Reached only when old is in neither list and is neither
                                        // head nor last.
                                        throw new RuntimeException(errorMessage);
                                      }

                                      
/**
 * Built at class load and used as the message for both not-found errors.
 */
private static String errorMessage = decodeText(decodeChars(""));
                    // First decoding step: single-character keys get their first character flipped.
                    private static char[] decodeChars(String key) {
                        // Each toCharArray call returns a fresh array, so the result never shares
                        // storage with the key string.
                        int _sz = key.toCharArray().length;
                        if (_sz == 1) {
                            char[] chars = key.toCharArray();
                            chars[0] ^= (char)(110);
                            return chars;
                        }
                        return key.toCharArray();
                    }

                    // Second decoding step: XOR with a repeating five-value key.
                    private static String decodeText(char[] buf) {
                        int _len = buf.length;
                        for (int i = 0; i < _len; i++) {
                            char _c = buf[i];
                            int _offset;
                                            switch (i % 5) {
                                                case 0:
                                                    _offset = 79;
                                                    break;
                                                case 1:
                                                    _offset = 69;
                                                    break;
                                                case 2:
                                                    _offset = 53;
                                                    break;
                                                case 3:
                                                    _offset = 112;
                                                    break;
                                                default:
                                                    _offset = 110;
                                                    break;
                                            }
                                            
                            // Casting back to char keeps 16 bits; every key is below 128, so only
                            // the low seven bits of a char can change.
                            char _replacement = (char)(_c ^ _offset);
                            buf[i] = _replacement;
                        }
                        String _result = new String(buf);
                        // Interning makes equal messages share a single String instance.
                        return _result.intern();
                    }

}
