/*
 * Tree node with a single DataSourceFactory child, kept consistent with the child's parent link.
 * setOperand clears the old operand's parent link, removes the new operand from any previous
 * parent and then adopts it. removeChild and replaceChild work only for that exact child instance
 * and throw otherwise. clone builds a new node from a cloneNode copy of the operand.
 */
package com.valrinix.skippy;

public final class UnaryNode3 extends LeafNode {
    
    private DataSourceFactory operand;
    /**
     * Message used when removeChild or replaceChild receives a node that is not the operand.
     */
    private static String s0 = decodeString(encodeChars(""));
    
    public UnaryNode3() {
        
    }
    
    public UnaryNode3(DataSourceFactory operand) {
        setOperand(operand);
    }
    
    public Object clone() {
        // The constructor runs setOperand, so the copy is parented to the new node.
        return new UnaryNode3((DataSourceFactory) cloneNode(operand));
    }
    
    public void visit(Visitable visitor) {
        ((Visitor) visitor).visit(this);
    }
    
    public DataSourceFactory getOperand() {
        return operand;
    }
    
    public void setOperand(DataSourceFactory operand) {
        if (this.operand != null)
            this.operand.setParent((Node2) null);
        if (operand != null) {
            // A node has a single parent, so it leaves its old parent before adopting this one. If
            // it already was this operand, removeChild nulls the field, and the assignment below
            // sets it again.
            if (operand.getParent() != null)
                operand.getParent().removeChild(operand);
            operand.setParent(this);
        }
        this.operand = operand;
    }
    
    public String toString() {
        // The leading "" makes the expression a String concatenation.
        return "" + stringOf(operand);
    }
    
    void removeChild(Node2 child) {
        // Compared with ==, so only the same instance matches. The child's parent link is not
        // touched here.
        if (operand == child)
            operand = null;
        else
            throw new RuntimeException(s0);
    }
    
    void replaceChild(
        Node2 child,
        Node2 newChild
    ) {
        // The cast throws ClassCastException if newChild is not a DataSourceFactory.
        if (operand == child)
            setOperand((DataSourceFactory) newChild);
        else
            throw new RuntimeException(s0);
    }
    
    private static char[] encodeChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 105 here and again with 71 by decodeString at index
        // 0.
        if (chars.length == 1)
            chars[0] ^= 105;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            // The key depends on index % 5: 0 → 71, 1 → 46, 2 → 24, 3 → 103, 4 → 105.
            switch (i % 5) {
                default:
                    key = 105;
                    break;
                
                case 3:
                    key = 103;
                    break;
                
                case 2:
                    key = 24;
                    break;
                
                case 1:
                    key = 46;
                    break;
                
                case 0:
                    key = 71;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
