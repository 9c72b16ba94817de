/*
 * Syntax-tree node with exactly four single children, typed FixedValueC, StringType, BinaryBase2
 * and IntOffset, and no list slots. The setters keep the tree's parent links consistent.
 * removeChild and replaceChild compare children by identity in first-to-fourth order, which is
 * also the order clone and toString follow. A visitor reaches this node through visit, which
 * dispatches to the Visitor overload for this class.
 */
package com.valrinix.skippy;

public final class QuadNode4 extends ExprBaseA
{
    /**
     * Four single-child slots, where null means empty.
     */
    private FixedValueC _first;
    private StringType _second;
    private BinaryBase2 _third;
    private IntOffset _fourth;

    public QuadNode4()
    {
    }

    /**
     * Each setter removes its argument from any earlier parent, so passing another node's child
     * moves it here.
     */
    public QuadNode4(FixedValueC first, StringType second, BinaryBase2 third, IntOffset fourth)
    {
        setFirst(first);
        setSecond(second);
        setThird(third);
        setFourth(fourth);
    }

    @Override
    public Object clone()
    {
        // Each cloned child is adopted by the new node through the constructor's setters.
        return new QuadNode4(
            (FixedValueC) cloneNode(_first),
            (StringType) cloneNode(_second),
            (BinaryBase2) cloneNode(_third),
            (IntOffset) cloneNode(_fourth)
        );
    }

    @Override
    public void visit(Visitable visitor)
    {
        ((Visitor) visitor).visit(this);
    }

    public FixedValueC getFirst()
    {
        return _first;
    }

    public void setFirst(FixedValueC node)
    {
        // Release the old first child so its parent link no longer names this node.
        if(this._first != null)
        {
            this._first.setParent(null);
        }

        if(node != null)
        {
            // Detach from the previous parent before adopting, which keeps one parent per child.
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._first = node;
    }

    public StringType getSecond()
    {
        return _second;
    }

    public void setSecond(StringType node)
    {
        // The second, third and fourth setters repeat this release, detach and adopt order.
        if(this._second != null)
        {
            this._second.setParent(null);
        }

        if(node != null)
        {
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._second = node;
    }

    public BinaryBase2 getThird()
    {
        return _third;
    }

    public void setThird(BinaryBase2 node)
    {
        if(this._third != null)
        {
            this._third.setParent(null);
        }

        if(node != null)
        {
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._third = node;
    }

    public IntOffset getFourth()
    {
        return _fourth;
    }

    public void setFourth(IntOffset node)
    {
        if(this._fourth != null)
        {
            this._fourth.setParent(null);
        }

        if(node != null)
        {
            if(node.getParent() != null)
            {
                node.getParent().removeChild(node);
            }

            node.setParent(this);
        }

        this._fourth = node;
    }

    @Override
    public String toString()
    {
        // Concatenation in slot order, first to fourth.
        return ""
            + stringOf(_first)
            + stringOf(_second)
            + stringOf(_third)
            + stringOf(_fourth);
    }

    @Override
    void removeChild(Node2 child)
    {
        // Identity checks run in slot order; only the field is cleared, and the child's parent
        // link is left to the caller, as the setters do.
        if(_first == child)
        {
            _first = null;
            return;
        }

        if(_second == child)
        {
            _second = null;
            return;
        }

        if(_third == child)
        {
            _third = null;
            return;
        }

        if(_fourth == child)
        {
            _fourth = null;
            return;
        }

        // Thrown when child is not in any of the four slots.
        throw new RuntimeException(errorMessage);
    }

    @Override
    void replaceChild(Node2 oldChild, Node2 newChild)
    {
        // Each match delegates to the typed setter: a newChild of the wrong node type throws
        // ClassCastException, and null empties the slot.
        if(_first == oldChild)
        {
            setFirst((FixedValueC) newChild);
            return;
        }

        if(_second == oldChild)
        {
            setSecond((StringType) newChild);
            return;
        }

        if(_third == oldChild)
        {
            setThird((BinaryBase2) newChild);
            return;
        }

        if(_fourth == oldChild)
        {
            setFourth((IntOffset) newChild);
            return;
        }

        throw new RuntimeException(errorMessage);
    }
    private static String errorMessage = decode(prepare(""));

    private static char[] prepare(String staticString) {
        char[] out = staticString.toCharArray();
        if (out.length == 1)
            out[0] ^= 0x16;
        return out;
    }
    // XOR-decodes an entry of the string table.
    private static String decode(char[] out) {
        for (int i = 0, m = out.length; i < m; ++i)
            out[i] ^= "D#*;\u0016".charAt(i % 5);
        return new String(out).intern();
    }
}
