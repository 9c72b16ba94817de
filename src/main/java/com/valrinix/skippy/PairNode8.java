/*
 * Models a tree node with two child slots, left and right, and keeps each child's parent link
 * matching the slot that holds it. The setters orphan the old value, detach the new one from its
 * previous parent, and then adopt it. removeChild and replaceChild throw a RuntimeException for a
 * node that is in neither slot.
 */
package com.valrinix.skippy;

public final class PairNode8 extends ParentNode {
    private Terminal left;
    private NamedRange right;

    private static String strings = decode(xorChars(
	""));

    public PairNode8() {
    }

    public PairNode8(
        Terminal left,
        NamedRange right) {

        setLeft(left);
        setRight(right);
    }

    @Override
    public Object clone() {
        // The copied children pass through the constructor's setters, which make the new pair
        // their parent.
        return new PairNode8(
            (Terminal) cloneNode(left),
            (NamedRange) cloneNode(right));
    }

    @Override
    public void visit(Visitable v) {
        ((Visitor) v).visit(this);
    }

    public Terminal getLeft() {
        return left;
    }

    public void setLeft(Terminal left) {
        if (this.left != null) {
            this.left.setParent(null);
        }
        if (left != null) {
            if (left.getParent() != null) {
		left.getParent().removeChild(left);
            }
            left.setParent(this);
        }
        this.left = left;
    }

    public NamedRange getRight() {
        return right;
    }

    public void setRight(NamedRange right) {
        if (this.right != null) {
            this.right.setParent(null);
        }
        if (right != null) {
            if (right.getParent() != null) {
		right.getParent().removeChild(right);
            }
            right.setParent(this);
        }
        this.right = right;
    }

    @Override
    public String toString() {
        return "" + stringOf(left) + stringOf(right);
    }

    @Override
    void removeChild(Node2 child) {
        // The left slot is tested first, so a node held in both slots is taken from left only. The
        // child's parent link is left for the calling setter to reassign.
        if (left == child) {
            left = null;
            return;
        }
        if (right == child) {
            right = null;
            return;
        }
        throw new RuntimeException(strings);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild) {
        if (left == oldChild) {
            setLeft((Terminal) newChild);
            return;
        }
        if (right == oldChild) {
            setRight((NamedRange) newChild);
            return;
        }
        throw new RuntimeException(strings);
    }

    // Decoding of the masked string constant.

    private static char[] xorChars(String input) {
	char retval[] = input.toCharArray();

	// A one-character input is masked here and then again by the case-0 key in decode.
	if (retval.length== 1) {
	    retval[0] ^= 39;
	}

	return retval;
    }

    private static String decode(char[] input) {
	// The characters are XORed in place with keys chosen by index modulo 5, so index 4 uses the
	// default key. The result is interned.
	for (int i=0, limit=input.length; limit>i; i++) {
	    switch (i%5) {
	     case 0:  input[i] ^= 'p';  break;
	     case 1:  input[i] ^= 4;    break;
	     case 2:  input[i] ^= 'R';  break;
	     case 3:  input[i] ^= 28;   break;
	         default:  input[i] ^= 39;
	    }
	}

	return new String(input).intern();
    }
}
