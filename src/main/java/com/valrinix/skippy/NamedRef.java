package com.valrinix.skippy;

/** Leaf node referring to a {@link Slot}, printed as its label. */
public class NamedRef extends LeafNode {

    /** My referenced element. */
    private Slot target;
    /** My text, returned by {@link #toString()}. */
    private String label;
    private static String errorMessage = decodeString(toXorChars(""));

    /** Constructor requires all my arguments. */
    public NamedRef(Slot target, String label) {
        this.target = target;
        this.label = label;
    }

    public Slot getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public Object clone() {
        return new NamedRef(target, label);
    }

    @Override
    void removeChild(Node2 child) {
        throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild) {
        throw new RuntimeException(errorMessage);
    }

    @Override
    public void visit(Visitable visitor) {
        ((LeafVisitor) visitor).visit(this);
    }

    /* String decoding helpers. */
    private static char[]toXorChars(String text){char[]chars=text.toCharArray();if(chars.length== 1){chars[0]^=73;}return chars;}private static String decodeString(char[]chars){for(int i=0;i<chars.length;i++){chars[i]^=new int[]{6,38,88,115,73}[i%5];}return new String(chars).intern();}
}
