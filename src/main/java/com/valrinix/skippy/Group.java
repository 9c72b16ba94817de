/*
 * Syntax tree node that wraps one optional inner statement and keeps the parent link between them
 * consistent. The setter detaches any previous inner node and removes the new one from its old
 * parent before claiming it; the constructor and clone both go through it. removeChild and
 * replaceChild act only when handed the current inner node by identity, and otherwise throw with a
 * message built at class load. The text form is just the inner node's text.
 */
package com.valrinix.skippy;

public final class Group extends BaseNode {
                                      /**
                                       * The single child; it is null after the no-argument
                                       * constructor or after a removal.
                                       */
                                      private StatementBase inner;

                                      public Group() {
                                        super();
                                      }

                                      /**
                                       * Goes through setInner, so a passed statement is moved here
                                       * from any previous parent.
                                       */
                                      public Group(StatementBase inner) {
                                        super();
                                        setInner(inner);
                                      }

                                      @Override
                                      public Object clone() {
                                        // The inner node is copied with cloneNode, and the new
                                        // group becomes the parent of the copy.
                                        return new Group((StatementBase) cloneNode(inner));
                                      }

                                      @Override
                                      public void visit(Visitable v) {
                                        ((Visitor) v).visit(this);
                                      }

                                      public StatementBase getInner() {
                                        return inner;
                                      }

                                      public void setInner(StatementBase inner) {
                                        // The outgoing inner node loses its back link first, so it
                                        // no longer points at this group.
                                        if (this.inner != null) {
                                          this.inner.setParent(null);
                                        }
                                        if (inner != null) {
                                          // Removing the node from its old parent keeps it from
                                          // being listed under two parents. If that parent is this
                                          // group, removeChild clears inner before it is
                                          // reassigned below.
                                          if (inner.getParent() != null) {
                                            inner.getParent().removeChild(inner);
                                          }
                                          inner.setParent(this);
                                        }
                                        this.inner = inner;
                                      }

                                      @Override
                                      public String toString() {
                                        // The output equals stringOf(inner); no delimiters are
                                        // added.
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(stringOf(inner));
                                        return sb.toString();
                                      }

                                      @Override
                                      void removeChild(Node2 n) {
                                        // Identity comparison: an equal but distinct node is not
                                        // treated as the child. The removed node's parent link is
                                        // left for the caller, such as setInner, to reset.
                                        if (inner == n) {
                                          inner = null;
                                          return;
                                        }
                                        throw new RuntimeException(errorMessage);
                                      }

                                      @Override
                                      void replaceChild(Node2 old, Node2 replacement) {
                                        if (inner == old) {
                                          // The replacement must be a StatementBase or the cast
                                          // throws; null empties the slot through the setter.
                                          setInner((StatementBase) replacement);
                                          return;
                                        }
                                        throw new RuntimeException(errorMessage);
                                      }

                                      
/**
 * Built at class load in two steps: a one-character input first gets an extra XOR, then every
 * character is XORed by its position.
 */
private static String errorMessage = decodeText(decodeChars(""));
                    // First decoding step: single-character keys get their first character flipped.
                    private static char[] decodeChars(String key) {
                        int _sz = key.toCharArray().length;
                        // Only a length of 1 triggers the XOR with 44; any other input comes back
                        // as a fresh char array.
                        if (_sz == 1) {
                            char[] chars = key.toCharArray();
                            chars[0] ^= (char)(44);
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
                                            // Keys by i mod 5 are 32, 3, 37, 52 and 44; for
                                            // example, index 6 uses 3.
                                            switch (i % 5) {
                                                case 0:
                                                    _offset = 32;
                                                    break;
                                                case 1:
                                                    _offset = 3;
                                                    break;
                                                case 2:
                                                    _offset = 37;
                                                    break;
                                                case 3:
                                                    _offset = 52;
                                                    break;
                                                default:
                                                    _offset = 44;
                                                    break;
                                            }
                                            
                            char _replacement = (char)(_c ^ _offset);
                            buf[i] = _replacement;
                        }
                        String _result = new String(buf);
                        // Interning returns the canonical shared instance of the text.
                        return _result.intern();
                    }

}
