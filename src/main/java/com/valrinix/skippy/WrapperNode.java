/*
 * Syntax-tree leaf node holding one optional ResultNode child and keeping that child's parent link
 * consistent. setChild releases the old child, detaches the new one from any previous parent
 * through that parent's removeChild, then adopts it. replaceChild goes through setChild, while
 * removeChild only clears the field. clone wraps a copy of the child, and toString prints the
 * child alone.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class WrapperNode extends LeafNode {
  private ResultNode child;

  public WrapperNode() {}

  public WrapperNode(ResultNode child) {
    setChild(child);
  }

  @Override
  public Object clone() {
    return new WrapperNode((ResultNode)cloneNode(this.child));
  }

  @Override
  public void visit(Visitable v) { ((Visitor)v).visit(this); }

  public ResultNode getChild() { return this.child; }

  public void setChild(ResultNode child) {
    if (this.child != null) this.child.setParent(null);
    if (child != null) {
      if (child.getParent() != null) child.getParent().removeChild(child);
      child.setParent(this);
    }
    this.child = child;
  }

  @Override
  public String toString() {
    return "" + stringOf(this.child);
  }

  @Override
  void removeChild(Node2 child) {
    if (this.child == child) {
      this.child = null;
      return;
    }


    // Thrown when asked to remove a node that is not this wrapper's child; replaceChild throws the
    // same message for an unknown oldChild.
    throw new RuntimeException(cipherText);
  }

  @Override
  void replaceChild(Node2 oldChild, Node2 newChild) {
    if (this.child == oldChild) {
      setChild((ResultNode)newChild);
      return;
    }


    throw new RuntimeException(cipherText);
  }
  private static char[] decodeChars(String s) {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 74);
    }
    return c;
  }
  private static String decodeString(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 56 : (i % 5 == 1 ? 37 : (i % 5 == 2 ? 117 : (i % 5 == 3 ? 55 : 74)))));
    }
    return new String(c).intern();
  }
  private static String cipherText = decodeString(decodeChars(""));
}
