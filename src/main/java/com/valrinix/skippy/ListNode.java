/*
 * Tree node with five single children (head, tail, extra, label, footer) and an ordered list of
 * NamedFraction items, each child pointing back to this node as parent. The single-child setters
 * detach the old child and take the new one from any former parent, and setItems adopts every list
 * element the same way. removeChild and replaceChild search by identity in declaration order,
 * checking the items between label and footer, and throw with the class message when nothing
 * matches. clone deep-copies every child through the constructor.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class ListNode extends AbstractCondition
{
    private Sentinel head;
    private StringType tail;
    private Expression2 extra;
    private IntOffset label;
    /**
     * The list object is final and owned here; setItems refills it rather than replacing it, so a
     * reference obtained from getItems sees later changes.
     */
    private final LinkedList items = new LinkedList();
    private AbstractLabel footer;
    // obfuscated string, decoded when the class loads
    private static String message = decodeString(prepareChars(""));
    public ListNode ()
    {
    }
    /**
     * The setters run in field order, so each argument is re-parented to the new node.
     */
    public ListNode (Sentinel head,
                     StringType tail,
                     Expression2 extra,
                     IntOffset label,
                     List items,
                     AbstractLabel footer)
    {
        setHead(head);
        setTail(tail);
        setExtra(extra);
        setLabel(label);
        setItems(items);
        setFooter(footer);
    }
    @Override
    public Object clone ()
    {
        // copyList builds the item list that the new node's setItems then adopts.
        ListNode result = new ListNode((Sentinel)cloneNode(head),
                                       (StringType)cloneNode(tail),
                                       (Expression2)cloneNode(extra),
                                       (IntOffset)cloneNode(label),
                                       copyList(items),
                                       (AbstractLabel)cloneNode(footer));
        return result;
    }

    @Override
    public void visit (Visitable visitor)
    {
        ((Visitor)visitor).visit(this);
    }
    public Sentinel getHead ()
    {
        return head;
    }
    public void setHead (Sentinel head)
    {
        // Detach the current head first; null just empties the slot.
        if (this.head != null)
            this.head.setParent(null);
        if (head != null)
        {
            // Taking the child from its old parent stops that parent from still holding it after
            // the move.
            if (head.getParent() != null)
                head.getParent().removeChild(head);
            head.setParent(this);
        }
        this.head = head;
    }

    public StringType getTail ()
    {
        return tail;
    }
    public void setTail (StringType tail)
    {
        if (this.tail != null)
            this.tail.setParent(null);
        if (tail != null)
        {
            if (tail.getParent() != null)
                tail.getParent().removeChild(tail);
            tail.setParent(this);
        }
        this.tail = tail;
    }

    public Expression2 getExtra ()
    {
        return extra;
    }
    public void setExtra (Expression2 extra)
    {
        if (this.extra != null)
            this.extra.setParent(null);
        if (extra != null)
        {
            if (extra.getParent() != null)
                extra.getParent().removeChild(extra);
            extra.setParent(this);
        }
        this.extra = extra;
    }

    public IntOffset getLabel ()
    {
        return label;
    }
    public void setLabel (IntOffset label)
    {
        if (this.label != null)
            this.label.setParent(null);
        if (label != null)
        {
            if (label.getParent() != null)
                label.getParent().removeChild(label);
            label.setParent(this);
        }
        this.label = label;
    }
    public LinkedList getItems ()
    {
        // Returns the live internal list, not a copy; editing it directly bypasses the parent
        // bookkeeping.
        return items;
    }
    public void setItems (List items)
    {
        // Clearing before addAll replaces the contents instead of appending to them.
        this.items.clear();
        this.items.addAll(items);
        // Each element must be a NamedFraction or the cast throws; one already under another
        // parent is taken out of it first.
        for (Iterator it = items.iterator(); it.hasNext();)
        {
            NamedFraction item = (NamedFraction)it.next();
            if (item.getParent() != null)
                item.getParent().removeChild(item);
            item.setParent(this);
        }
    }
    public AbstractLabel getFooter ()
    {
        return footer;
    }
    public void setFooter (AbstractLabel footer)
    {
        if (this.footer != null)
            this.footer.setParent(null);
        if (footer != null)
        {
            if (footer.getParent() != null)
                footer.getParent().removeChild(footer);
            footer.setParent(this);
        }
        this.footer = footer;
    }
    @Override
    public String toString ()
    {
        // Joins all child strings in field order, with joinList covering the items between label
        // and footer.
        return "" + stringOf(head) +stringOf(tail) +stringOf(extra) +stringOf(label) +joinList(items) +stringOf(footer);
    }
    @Override
    void removeChild (Node2 child)
    {
        // Slots are checked in a fixed order and the matching one is cleared by identity, leaving
        // the child's parent link to the caller.
        if (head == child)
        {
            head = null;
            return;
        }
        if (tail == child)
        {
            tail = null;
            return;
        }
        if (extra == child)
        {
            extra = null;
            return;
        }
        if (label == child)
        {
            label = null;
            return;
        }
        // LinkedList.remove(Object) matches with equals, removes only the first match and returns
        // true if it found one.
        if (items.remove(child))
            return;
        if (footer == child)
        {
            footer = null;
            return;
        }

        throw new RuntimeException(message);
    }
    @Override
    void replaceChild (Node2 oldChild,
                       Node2 newChild)
    {
        if (head == oldChild)
        {
            setHead((Sentinel)newChild);
            return;
        }
        if (tail == oldChild)
        {
            setTail((StringType)newChild);
            return;
        }
        if (extra == oldChild)
        {
            setExtra((Expression2)newChild);
            return;
        }
        if (label == oldChild)
        {
            setLabel((IntOffset)newChild);
            return;
        }
        // Items are scanned by identity. A non-null replacement is put in at the same position and
        // given this node as parent, while null deletes the entry. Either way oldChild loses its
        // parent.
        for (ListIterator it = items.listIterator(); it.hasNext();)
            if (it.next() == oldChild)
                if (newChild != null)
                {
                    it.set((NamedFraction)newChild);
                    newChild.setParent(this);
                    oldChild.setParent(null);
                    return;
                }
                else
                {
                    it.remove();
                    oldChild.setParent(null);
                    return;
                }
        if (footer == oldChild)
        {
            setFooter((AbstractLabel)newChild);
            return;
        }

        // Reached only when oldChild is in no slot and not in the item list.
        throw new RuntimeException(message);
    }
    private static char[] prepareChars (String instr)
    {
        char[] chars = instr.toCharArray();
        // Only a single-character input gets this extra XOR before decoding.
        if (chars.length == 1) chars[0] ^=  0x4b;
        return chars;
    }
    private static String decodeString (char[] chars)
    {
        // result aliases chars, so decoding happens in place.
        char[] result = chars;
        int len = chars.length;
        for (int i = 0; i < len; ++i)
        {
            // the XOR key repeats every 5 characters
            result[i] = (char)(result[i] ^
                               (
                                i % 5 == 0 ?  0x59 :  //89
                                i % 5 == 1 ?  0x63 :  //99
                                i % 5 == 2 ?  0x4d :  //77
                                i % 5 == 3 ?  0x6f :  //111
                                /*i % 5 == 4*/  0x4b    //75
                               ));
        }
        return new String(result).intern();
    }
}
