/*
 * Tree node holding a list of ListChildA items followed by a single BaseNode tail. The setters
 * keep parent links consistent, detaching a new child from its old parent through that parent's
 * removeChild before parenting it here. removeChild and replaceChild both search the list before
 * the tail.
 */
package com.valrinix.skippy;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class ListTailNode extends StatementBase2
{

    private final LinkedList items = new LinkedList();
    private BaseNode tail;
    /**
     * Message for the RuntimeException thrown when a child is in neither the list nor the tail; it
     * is computed once at class load.
     */
    private static String errorMessage = decode(toKeyChars(""));

    public ListTailNode()
    {
    }

    /**
     * Items are set before the tail; a null items list throws NullPointerException from addAll.
     */
    public ListTailNode(List items, BaseNode tail)
    {
        setItems(items);
        setTail(tail);
    }

    @Override
    public Object clone()
    {
        return new ListTailNode(copyList(items), (BaseNode)cloneNode(tail));
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((com.valrinix.skippy.Visitor)visitor).visit(this);
    }

    public LinkedList getItems()
    {
        return items;
    }

    /**
     * The loop iterates the argument rather than items, and clear precedes addAll, so
     * setItems(getItems()) leaves items empty.
     */
    public void setItems(List list)
    {
        int guard = Node2.loopGuard;
        items.clear();
        items.addAll(list);
        for(ListChildA item : (List<ListChildA>)list)
        {
            if(item.getParent() != null)
                item.getParent().removeChild(item);
            item.setParent(this);
            if(guard != 0)
                break;
        }
    }

    public BaseNode getTail()
    {
        return tail;
    }

    /**
     * setTail(getTail()) keeps the node attached, since the old tail is released before node's
     * parent is checked.
     */
    public void setTail(BaseNode node)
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

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("").append(joinList(items)).append(stringOf(tail)).toString();
    }

    @Override
    void removeChild(Node2 child)
    {
        // List entries are matched by equals through LinkedList.remove before the tail is compared
        // by identity. The child's own parent is not reset here.
        if(items.remove(child))
            return;
        if(tail == child)
        {
            tail = null;
            return;
        } else
        {
            throw new RuntimeException(errorMessage);
        }
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        // Replacing in place through the iterator keeps the old child's index. A null newChild
        // removes the entry instead, and in both cases the old child loses its parent.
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
                    listiterator.set((ListChildA)newChild);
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
        if(tail == oldChild)
        {
            // The setter handles a null newChild by emptying the tail.
            setTail((BaseNode)newChild);
            return;
        } else
        {
            throw new RuntimeException(errorMessage);
        }
    }

    private static char[] toKeyChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only one-char input is changed; other lengths return the toCharArray result as is.
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x37);
        return chars;
    }

    // XORs each char with a repeating five-value key
    private static String decode(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // Position 3 gives 3 % 5 = 3 and key 58; position 5 wraps to key 80.
            switch(i % 5)
            {
            case 0:
                key = 80;
                break;

            case 1:
                key = 20;
                break;

            case 2:
                key = 108;
                break;

            case 3:
                key = 58;
                break;

            default:
                key = 55;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
