/*
 * Tree node holding a BinaryBase2 head followed by a list of DataSource2 items. setHead and
 * setItems keep parent links consistent by detaching a new child from its old parent through that
 * parent's removeChild. removeChild and replaceChild let other nodes pull children back out,
 * checking the head before the list.
 */
package com.valrinix.skippy;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class HeadedListNode extends ExpressionBase
{

    private BinaryBase2 head;
    private final LinkedList items = new LinkedList();
    /**
     * Built once at class load from toKeyChars and decode, and used only as the message of the
     * RuntimeException for an unknown child.
     */
    private static String errorMessage = decode(toKeyChars(""));

    public HeadedListNode()
    {
    }

    public HeadedListNode(BinaryBase2 head, List items)
    {
        setHead(head);
        setItems(items);
    }

    @Override
    public Object clone()
    {
        return new HeadedListNode((BinaryBase2)cloneNode(head), copyList(items));
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((com.valrinix.skippy.Visitor)visitor).visit(this);
    }

    public BinaryBase2 getHead()
    {
        return head;
    }

    /**
     * The old head is released before node is claimed, so setHead(getHead()) leaves the same node
     * attached.
     */
    public void setHead(BinaryBase2 node)
    {
        if(head != null)
            head.setParent(null);
        if(node != null)
        {
            if(node.getParent() != null)
                node.getParent().removeChild(node);
            node.setParent(this);
        }
        head = node;
    }

    public LinkedList getItems()
    {
        return items;
    }

    /**
     * Passing getItems() itself empties the list, because clear runs before addAll reads the
     * argument. A null list throws NullPointerException from addAll.
     */
    public void setItems(List list)
    {
        int guard = Node2.loopGuard;
        items.clear();
        items.addAll(list);
        for(DataSource2 item : (List<DataSource2>)list)
        {
            if(item.getParent() != null)
                item.getParent().removeChild(item);
            item.setParent(this);
            if(guard != 0)
                break;
        }
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("").append(stringOf(head)).append(joinList(items)).toString();
    }

    @Override
    void removeChild(Node2 child)
    {
        // The head is checked by identity first; list removal then matches by equals. The removed
        // child's parent pointer is left as it was.
        if(head == child)
        {
            head = null;
            return;
        }
        if(items.remove(child))
            return;
        else
            throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        if(head == oldChild)
        {
            setHead((BinaryBase2)newChild);
            return;
        }
        // A non-null replacement takes the old child's index, so the order of items is preserved;
        // a null one removes the entry. Either way the old child's parent is cleared.
        ListIterator listiterator = items.listIterator();
        do
        {
            if(!listiterator.hasNext())
                break;
            Object obj = listiterator.next();
            if(obj == oldChild)
            {
                if(newChild != null)
                {
                    listiterator.set((DataSource2)newChild);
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
        // Reached only when oldChild is neither the head nor any list entry.
        throw new RuntimeException(errorMessage);
    }

    /**
     * Only a one-char input is changed here; empty and longer input comes back as the plain
     * toCharArray result.
     */
    private static char[] toKeyChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0xe);
        return chars;
    }

    // XORs each char with a repeating five-value key
    private static String decode(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // Example: position 6 gives 6 % 5 = 1 and key 41.
            switch(i % 5)
            {
            case 0:
                key = 33;
                break;

            case 1:
                key = 41;
                break;

            case 2:
                key = 38;
                break;

            case 3:
                key = 125;
                break;

            default:
                key = 14;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
