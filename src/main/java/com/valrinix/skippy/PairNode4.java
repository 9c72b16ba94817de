/*
 * Tree node with two children, a NamedRange and a SlotNode, that keeps parent links consistent in
 * both directions. Each setter first clears the old child's parent link. It then removes the new
 * child from any previous parent through that parent's removeChild and adopts it. removeChild and
 * replaceChild locate the child by reference and fail for a node that is not a child. clone builds
 * a new node from cloneNode copies of both children.
 */
package com.valrinix.skippy;

public final class PairNode4 extends BinaryBase {
    
    private NamedRange first;
    private SlotNode second;
    /**
     * Message used when removeChild or replaceChild receives a node that is neither child.
     */
    private static String str = decodeString(encodeChars(""));
    
    public PairNode4() {
        
    }
    
    public PairNode4(
        NamedRange first,
        SlotNode second
    ) {
        setFirst(first);
        setSecond(second);
    }
    
    public Object clone() {
        // The constructor runs the setters, so the copies are parented to the new node.
        return new PairNode4(
            (NamedRange) cloneNode(first),
            (SlotNode) cloneNode(this.second));
    }
    
    public void visit(Visitable visitor) {
        ((Visitor) visitor).visit(this);
    }
    
    public NamedRange getFirst() {
        return first;
    }
    
    public void setFirst(NamedRange first) {
        // The replaced child no longer points at this node once a new one is set.
        if (this.first != null)
            this.first.setParent((Node2) null);
        if (first != null) {
            // A node has a single parent, so it leaves its old parent before adopting this one. If
            // it was already this node's first child, removeChild nulls the field, and the
            // assignment below sets it again.
            if (first.getParent() != null)
                first.getParent().removeChild(first);
            first.setParent(this);
        }
        this.first = first;
    }
    
    public SlotNode getSecond() {
        return second;
    }
    
    public void setSecond(SlotNode second) {
        // The second child follows the same detach-then-adopt order as setFirst.
        if (this.second != null)
            this.second.setParent((Node2) null);
        if (second != null) {
            if (second.getParent() != null)
                second.getParent().removeChild(second);
            second.setParent(this);
        }
        this.second = second;
    }
    
    public String toString() {
        // Joins the two children's text forms with no separator; the leading "" makes the
        // expression a String concatenation.
        return "" + stringOf(first) + stringOf(second);
    }
    
    @Override
    void removeChild(Node2 child) {
        // Compared with ==, so only the exact child instance matches. The removed child's parent
        // link is left to the caller.
        if (first == child)
            first = null;
        else if (second == child)
            second = null;
        else
            throw new RuntimeException(str);
    }
    
    @Override
    void replaceChild(
        Node2 child,
        Node2 newChild
    ) {
        // Delegates to the setters for the parent bookkeeping. A newChild of the wrong node type
        // fails the cast with ClassCastException.
        if (first == child)
            setFirst((NamedRange) newChild);
        else if (second == child)
            setSecond((SlotNode) newChild);
        else
            throw new RuntimeException(str);
    }
    
    private static char[] encodeChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 35 here and again with 15 by decodeString at index
        // 0.
        if (chars.length == 1)
            chars[0] ^= 35;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key depends on index % 5: 0 → 15, 1 → 120, 2 → 125, 3 → 116, 4 → 35.
            switch (i % 5) {
                default:
                    key = 35;
                    break;
                
                case 3:
                    key = 116;
                    break;
                
                case 2:
                    key = 125;
                    break;
                
                case 1:
                    key = 120;
                    break;
                
                case 0:
                    key = 15;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
