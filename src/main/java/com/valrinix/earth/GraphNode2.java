/*
 * Models a directed link from a GraphNode key to a target link, where next chains links into a
 * cycle. findPrevious searches the key's edges for the link whose target's next is this one, and
 * getCycle follows next until it comes back here. Equality and hashing both use the key and the
 * target's key, so target must be set before a link is hashed or compared. Display and error text
 * come from decodedStrings.
 */
package com.valrinix.earth;

import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/** A link from a GraphNode to a target, chained to the next link of its cycle. */
class GraphNode2
{
    /**
     * Shared sentinel with a null key and no path.
     */
    public static final GraphNode2 ROOT = new GraphNode2(null);
    public final GraphNode key;
    public final List path;
    public SequencePath shape;
    public GraphNode2 target;
    public GraphNode2 next;
    double weight;
    Color color = Color.BLACK;

    protected GraphNode2(GraphNode key, List path)
    {
        this.key = key;
        this.path = path;
    }
    protected GraphNode2(GraphNode key)
    {
        this(key, null);
    }
    /**
     * Throws NullPointerException if target has not been set.
     */
    public GraphNode targetKey()
    {
        return target.key;
    }

    public GraphNode2 findPrevious()
    {
        boolean bDoRandom = Triangulator.verbose;
        // Returns the target of the first edge whose target's next is this link, or null if there
        // is none. Each element of key.edges must be a GraphNode2.
        for (GraphNode2 edge : (List<GraphNode2>) key.edges)
        {
            if (edge.target.next == this)
            {
                // We've found the previous edge to the same node.
                return edge.target;
            }
            if (bDoRandom) break;
        }
        return null;
    }
    /**
     * Returns a list whose ordering goes from the focus node to the previous one in
     * the cycle.
     */
    public LinkedList getCycle()
    {
        boolean bDoRandom = Triangulator.verbose;
        LinkedHashSet<GraphNode2> ret = new LinkedHashSet<GraphNode2>();
        ret.add(this);
        // Starting from next, each link is appended in order until the walk returns here.
        // LinkedHashSet keeps that order and spots repeats, so a→b→c→a gives [a, b, c].
        GraphNode2 entry = this.next;
        while (entry != this)
        {
            if (!ret.add(entry))
            {
                // The chain loops without coming back to this node.
                throw new RuntimeException(decodedStrings[1]);
            }
            ret.add(entry);
            entry = entry.next;
            if (bDoRandom) break;
        }
        return new LinkedList<GraphNode2>(ret);
    }

    @Override
    public String toString()
    {
        return String.format(decodedStrings[0], key, (target == null) ? "" : target.key);
    }

    @Override
    public int hashCode()
    {
        // The product is symmetric, so links a→b and b→a hash alike even though equals treats them
        // as different.
        return key.hashCode() * 17 * targetKey().hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (!(obj instanceof GraphNode2)) return false;
        GraphNode2 other = (GraphNode2) obj;
        // Compares by value: links with equal keys and equal target keys are equal even if their
        // path, weight or next differ.
        if (!key.equals(other.key)) return false;
        if (!targetKey().equals(other.targetKey())) return false;
        return true;
    }

private static String[] decodedStrings = {
decodeString(toXorChars("")),
decodeString(toXorChars(""))};
/**
 * A one-character string is XORed once here and again in decodeString.
 */
private static char[] toXorChars(String str)
{
    char[] ret = str.toCharArray();
    if (ret.length == 1) ret[0] ^= 114;
    return ret;
}

private static String decodeString(char[] chrs)
{
    // XORs each char with a key that cycles every five positions; the result is interned.
    char xor = 0;
    for (int i = 0, len = chrs.length; i < len; i++)
    {
        switch(i % 5)
        {
            case 0: xor = 36; break; // $
            case 1: xor = 104; break; // h
            case 2: xor = 42; break; // *
            case 3: xor = 101; break; // e
            case 4: xor = 114; break; // r
        }
        chrs[i] ^= xor;
    }
    return new String(chrs).intern();
}
}
