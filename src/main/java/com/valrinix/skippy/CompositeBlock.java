/*
 * Models a tree node with seven ordered child slots: a ZeroSpec, a NamedFraction list, an
 * EmptyRange, a second NamedFraction list, an AbstractElement2, a third NamedFraction list and a
 * ReadOnlyIntPair. The single-slot setters release the displaced child. They then pull the new one
 * out of its old parent, through that parent's removeChild, before claiming it. removeChild and
 * replaceChild search the slots in the same order, as do the constructor and toString.
 */
package com.valrinix.skippy;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class CompositeBlock extends ResultNode
{

    private ZeroSpec head;
    /**
     * The item lists are final and refilled in place, so a reference from getHeadItems stays live
     * across setHeadItems. The setters and replaceChild cast elements to NamedFraction.
     */
    private final LinkedList headItems = new LinkedList();
    private EmptyRange body;
    private final LinkedList bodyItems = new LinkedList();
    private AbstractElement2 tail;
    private final LinkedList tailItems = new LinkedList();
    private ReadOnlyIntPair footer;
    /**
     * Text for the RuntimeException thrown when removeChild or replaceChild finds no matching
     * slot; it is computed once at class load.
     */
    private static String errorMessage = decode(toKeyChars(""));

    public CompositeBlock()
    {
    }

    /**
     * Runs every setter in slot order. A null single child leaves its slot empty, but a null list
     * throws NullPointerException from addAll.
     */
    public CompositeBlock(ZeroSpec head, List headItems, EmptyRange body, List bodyItems, AbstractElement2 tail, List tailItems, ReadOnlyIntPair footer)
    {
        setHead(head);
        setHeadItems(headItems);
        setBody(body);
        setBodyItems(bodyItems);
        setTail(tail);
        setTailItems(tailItems);
        setFooter(footer);
    }

    @Override
    public Object clone()
    {
        return new CompositeBlock((ZeroSpec)cloneNode(head), copyList(headItems), (EmptyRange)cloneNode(body), copyList(bodyItems), (AbstractElement2)cloneNode(tail), copyList(tailItems), (ReadOnlyIntPair)cloneNode(footer));
    }

    /**
     * A Visitable that is not a Visitor fails the cast with ClassCastException; otherwise
     * Visitor.visit is called with this node.
     */
    @Override
    public void visit(Visitable visitor)
    {
        ((com.valrinix.skippy.Visitor)visitor).visit(this);
    }

    public ZeroSpec getHead()
    {
        return head;
    }

    /**
     * The current head is released first, so setHead(getHead()) finds the node parentless, skips
     * removeChild and just reattaches it.
     */
    public void setHead(ZeroSpec node)
    {
        if(head != null)
            head.setParent(null);
        if(node != null)
        {
            // If node sits in another slot of this block, this block's own removeChild empties
            // that slot. For example, setHead(getBody()) nulls body, so the node never occupies
            // two slots.
            if(node.getParent() != null)
                node.getParent().removeChild(node);
            node.setParent(this);
        }
        head = node;
    }

    public LinkedList getHeadItems()
    {
        return headItems;
    }

    /**
     * Clears and refills the list, then the loop detaches items from their earlier parents and
     * parents them here. Entries dropped by clear get no call.
     */
    public void setHeadItems(List list)
    {
        int guard = Node2.loopGuard;
        // clear runs before addAll reads the argument, so passing getHeadItems() itself leaves the
        // list empty.
        headItems.clear();
        headItems.addAll(list);
        for(NamedFraction item : (List<NamedFraction>)list)
        {
            if(item.getParent() != null)
                item.getParent().removeChild(item);
            item.setParent(this);
            if(guard != 0)
                break;
        }
    }

    public EmptyRange getBody()
    {
        return body;
    }

    public void setBody(EmptyRange node)
    {
        if(body != null)
            body.setParent(null);
        if(node != null)
        {
            if(node.getParent() != null)
                node.getParent().removeChild(node);
            node.setParent(this);
        }
        body = node;
    }

    public LinkedList getBodyItems()
    {
        return bodyItems;
    }

    /**
     * Same clear, addAll and reparent sequence as setHeadItems, for bodyItems.
     */
    public void setBodyItems(List list)
    {
        int guard = Node2.loopGuard;
        bodyItems.clear();
        bodyItems.addAll(list);
        for(NamedFraction item : (List<NamedFraction>)list)
        {
            if(item.getParent() != null)
                item.getParent().removeChild(item);
            item.setParent(this);
            if(guard != 0)
                break;
        }
    }

    public AbstractElement2 getTail()
    {
        return tail;
    }

    public void setTail(AbstractElement2 node)
    {
        if(tail != null)
            tail.setParent(null);
        if(node != null)
        {
            if(node.getParent() != null)
                node.getParent().removeChild(node);
            node.setParent(this);
        }
        tail = node;
    }

    public LinkedList getTailItems()
    {
        return tailItems;
    }

    /**
     * As with setHeadItems, passing getTailItems() itself empties the list.
     */
    public void setTailItems(List list)
    {
        int guard = Node2.loopGuard;
        tailItems.clear();
        tailItems.addAll(list);
        for(NamedFraction item : (List<NamedFraction>)list)
        {
            if(item.getParent() != null)
                item.getParent().removeChild(item);
            item.setParent(this);
            if(guard != 0)
                break;
        }
    }

    public ReadOnlyIntPair getFooter()
    {
        return footer;
    }

    public void setFooter(ReadOnlyIntPair node)
    {
        if(footer != null)
            footer.setParent(null);
        if(node != null)
        {
            if(node.getParent() != null)
                node.getParent().removeChild(node);
            node.setParent(this);
        }
        footer = node;
    }

    @Override
    public String toString()
    {
        // Appends the slots in declaration order with no separator added here: single children via
        // stringOf, lists via joinList.
        return (new StringBuilder()).append("").append(stringOf(head)).append(joinList(headItems)).append(stringOf(body)).append(joinList(bodyItems)).append(stringOf(tail)).append(joinList(tailItems)).append(stringOf(footer)).toString();
    }

    @Override
    void removeChild(Node2 child)
    {
        // Clears only the first matching slot, in declaration order. Fields compare by identity,
        // and list entries by equals through LinkedList.remove. The child's parent pointer is left
        // for the caller, as setHead sets it right after.
        if(head == child)
        {
            head = null;
            return;
        }
        if(headItems.remove(child))
            return;
        if(body == child)
        {
            body = null;
            return;
        }
        if(bodyItems.remove(child))
            return;
        if(tail == child)
        {
            tail = null;
            return;
        }
        if(tailItems.remove(child))
            return;
        if(footer == child)
        {
            footer = null;
            return;
        } else
        {
            throw new RuntimeException(errorMessage);
        }
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        // Single slots go through their setters, so a null newChild empties the slot and detaches
        // the old child. A wrongly typed newChild fails the cast.
        if(head == oldChild)
        {
            setHead((ZeroSpec)newChild);
            return;
        }
        // Scanning with a ListIterator keeps the old child's index: replacing the second of three
        // items leaves the new node second.
        ListIterator listiterator = headItems.listIterator();
        do
        {
            if(!listiterator.hasNext())
                break;
            Object obj = listiterator.next();
            if(obj == oldChild)
            {
                // Either branch clears the old child's parent; a null newChild removes the entry,
                // shrinking the list by one.
                if(newChild != null)
                {
                    listiterator.set((NamedFraction)newChild);
                    newChild.setParent(this);
                    ((Node2) (obj)).setParent(null);
                } else
                {
                    listiterator.remove();
                    ((Node2) (obj)).setParent(null);
                }
                return;
            }
        } while(true);
        if(body == oldChild)
        {
            setBody((EmptyRange)newChild);
            return;
        }
        listiterator = bodyItems.listIterator();
        do
        {
            if(!listiterator.hasNext())
                break;
            Object obj1 = listiterator.next();
            if(obj1 == oldChild)
            {
                if(newChild != null)
                {
                    listiterator.set((NamedFraction)newChild);
                    newChild.setParent(this);
                    ((Node2) (obj1)).setParent(null);
                } else
                {
                    listiterator.remove();
                    ((Node2) (obj1)).setParent(null);
                }
                return;
            }
        } while(true);
        if(tail == oldChild)
        {
            setTail((AbstractElement2)newChild);
            return;
        }
        listiterator = tailItems.listIterator();
        do
        {
            if(!listiterator.hasNext())
                break;
            Object obj2 = listiterator.next();
            if(obj2 == oldChild)
            {
                if(newChild != null)
                {
                    listiterator.set((NamedFraction)newChild);
                    newChild.setParent(this);
                    ((Node2) (obj2)).setParent(null);
                } else
                {
                    listiterator.remove();
                    ((Node2) (obj2)).setParent(null);
                }
                return;
            }
        } while(true);
        if(footer == oldChild)
        {
            setFooter((ReadOnlyIntPair)newChild);
            return;
        } else
        {
            throw new RuntimeException(errorMessage);
        }
    }

    /**
     * Only a one-char input is changed, by XOR with the constant decode uses in its default case;
     * other lengths pass through unchanged.
     */
    private static char[] toKeyChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 77);
        return chars;
    }

    // XORs each char with a repeating five-value key
    private static String decode(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key is chosen by position modulo 5: position 7 gives 7 % 5 = 2 and key 81.
            switch(i % 5)
            {
            case 0:
                key = 88;
                break;

            case 1:
                key = 35;
                break;

            case 2:
                key = 81;
                break;

            case 3:
                key = 17;
                break;

            default:
                key = 77;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern returns the canonical instance, so equal results share one String object.
        return (new String(chars)).intern();
    }

}
