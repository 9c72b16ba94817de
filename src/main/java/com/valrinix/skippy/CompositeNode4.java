/*
 * Models a statement node with five single-valued child slots and an ordered list of child nodes,
 * and keeps every child's parent link consistent with the slot or list that holds it. Each setter
 * orphans the current occupant, detaches the incoming node from its old parent through that
 * parent's removeChild, and then adopts it. removeChild and replaceChild search the slots in
 * declaration order, with the list checked between the fourth and fifth slots, and throw a
 * RuntimeException when nothing matches. Any slot may be null.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class CompositeNode4 extends AbstractStatement3 {
    private ReadOnlyNameB head;
    private StringType second;
    private BinaryBase2 third;
    private IntOffset fourth;
    /**
     * This is the live list returned by getChildren, so changes made through it bypass the parent
     * bookkeeping below.
     */
    private final LinkedList children = new LinkedList();
    private AbstractLabel fifth;

    private static String strings = decode(xorChars(
	""));

    public CompositeNode4() {
    }

    public CompositeNode4(
        ReadOnlyNameB head,
        StringType second,
        BinaryBase2 third,
        IntOffset fourth,
        List children,
        AbstractLabel fifth) {

        setHead(head);
        setSecond(second);
        setThird(third);
        setFourth(fourth);
        setChildren(children);
        setFifth(fifth);
    }

    @Override
    public Object clone() {
        // Each child goes through cloneNode or copyList and then into the constructor, whose
        // setters make the new node the parent of those copies.
        return new CompositeNode4(
            (ReadOnlyNameB) cloneNode(head),
            (StringType) cloneNode(second),
            (BinaryBase2) cloneNode(third),
            (IntOffset) cloneNode(fourth),
            (List) copyList(children),
            (AbstractLabel) cloneNode(fifth));
    }

    @Override
    public void visit(Visitable v) {
        ((Visitor) v).visit(this);
    }

    public ReadOnlyNameB getHead() {
        return head;
    }

    /**
     * The setters for second, third, fourth and fifth follow the same three steps: orphan the old
     * value, detach the new value from its previous parent, then adopt it. Passing null only
     * clears the slot.
     */
    public void setHead(ReadOnlyNameB head) {
        if (this.head != null) {
            this.head.setParent(null);
        }
        if (head != null) {
            if (head.getParent() != null) {
		head.getParent().removeChild(head);
            }
            head.setParent(this);
        }
        this.head = head;
    }

    public StringType getSecond() {
        return second;
    }

    public void setSecond(StringType second) {
        if (this.second != null) {
            this.second.setParent(null);
        }
        if (second != null) {
            if (second.getParent() != null) {
		second.getParent().removeChild(second);
            }
            second.setParent(this);
        }
        this.second = second;
    }

    public BinaryBase2 getThird() {
        return third;
    }

    public void setThird(BinaryBase2 third) {
        if (this.third != null) {
            this.third.setParent(null);
        }
        if (third != null) {
            if (third.getParent() != null) {
		third.getParent().removeChild(third);
            }
            third.setParent(this);
        }
        this.third = third;
    }

    public IntOffset getFourth() {
        return fourth;
    }

    public void setFourth(IntOffset fourth) {
        if (this.fourth != null) {
            this.fourth.setParent(null);
        }
        if (fourth != null) {
            if (fourth.getParent() != null) {
		fourth.getParent().removeChild(fourth);
            }
            fourth.setParent(this);
        }
        this.fourth = fourth;
    }

    public LinkedList getChildren() {
        return children;
    }

    public void setChildren(List children) {
	boolean b = Node2.loopGuard != 0;
        this.children.clear();
        // Every element is cast to NamedFraction only after addAll, so an element of another type
        // throws ClassCastException once the list has already been filled.
        this.children.addAll(children);
        for (Iterator i = children.iterator(); i.hasNext();) {
            NamedFraction e = (NamedFraction) i.next();
            if (e.getParent() != null) {
		e.getParent().removeChild(e);
            }
            e.setParent(this);
	    if (b) break;
        }
    }

    public AbstractLabel getFifth() {
        return fifth;
    }

    public void setFifth(AbstractLabel fifth) {
        if (this.fifth != null) {
            this.fifth.setParent(null);
        }
        if (fifth != null) {
            if (fifth.getParent() != null) {
		fifth.getParent().removeChild(fifth);
            }
            fifth.setParent(this);
        }
        this.fifth = fifth;
    }

    @Override
    public String toString() {
        return "" + stringOf(head) + stringOf(second) + stringOf(third) + stringOf(fourth) + joinList(children) + stringOf(fifth);
    }

    @Override
    void removeChild(Node2 child) {
        if (head == child) {
            // Only the slot is cleared and the child's parent link is left alone, because the
            // setters that call this hook reassign that link right afterwards.
            head = null;
            return;
        }
        if (second == child) {
            second = null;
            return;
        }
        if (third == child) {
            third = null;
            return;
        }
        if (fourth == child) {
            fourth = null;
            return;
        }
        // LinkedList.remove compares by equals and removes the first match, while the slots are
        // compared by identity.
        if (children.remove(child)) {
            return;
        }
        if (fifth == child) {
            fifth = null;
            return;
        }
        throw new RuntimeException(strings);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild) {
        if (head == oldChild) {
            setHead((ReadOnlyNameB) newChild);
            return;
        }
        if (second == oldChild) {
            setSecond((StringType) newChild);
            return;
        }
        if (third == oldChild) {
            setThird((BinaryBase2) newChild);
            return;
        }
        if (fourth == oldChild) {
            setFourth((IntOffset) newChild);
            return;
        }
        // A matched list entry is replaced at the same position; if newChild is null the entry is
        // removed and the old child is orphaned.
        for (ListIterator i = children.listIterator(); i.hasNext();) {
            if (i.next() == oldChild) {
                if (newChild != null) {
                    i.set((NamedFraction) newChild);
                    newChild.setParent(this);
                    oldChild.setParent(null);
                    return;
                }
                i.remove();
                oldChild.setParent(null);
                return;
            }
        }
        // The fifth slot is tested only after the list has been searched, so a node stored in both
        // places is handled as a list entry.
        if (fifth == oldChild) {
            setFifth((AbstractLabel) newChild);
            return;
        }
        throw new RuntimeException(strings);
    }

    // Decoding of the masked string constant.

    private static char[] xorChars(String input) {
	char retval[] = input.toCharArray();

	// A one-character input is XORed here and then again by the case-0 key in decode, so it gets
	// both masks.
	if (retval.length== 1) {
	    retval[0] ^= 97;
	}

	return retval;
    }

    private static String decode(char[] input) {
	// Each character is XORed in place with one of five keys picked by its index modulo 5, so
	// index 7 uses the case-2 key. intern then returns the canonical String instance.
	for (int i=0, limit=input.length; limit>i; i++) {
	    switch (i%5) {
	     case 0:  input[i] ^= '|';  break;
	     case 1:  input[i] ^= 'Q';  break;
	     case 2:  input[i] ^= 8;    break;
	     case 3:  input[i] ^= 'R';  break;
	         default:  input[i] ^= 'a';
	    }
	}

	return new String(input).intern();
    }
}
