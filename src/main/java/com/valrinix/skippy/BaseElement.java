/*
 * Gives every node kind of the Visitor interface a visit overload that only hands the node to
 * onVisit. A subclass can override onVisit for one catch-all action, or override single overloads
 * for the node kinds it cares about. Alongside the dispatch, each instance keeps two lazily
 * created tables that attach at most one object per node, under the names first and second. A get
 * returns null until something is stored, and a set with null drops the entry. The three static
 * flags are shared by every instance and every subclass.
 */
package com.valrinix.skippy;

import java.util.Hashtable;

public class BaseElement implements Visitor {

    /**
     * Objects stored per node by setFirst; stays null until the first setFirst call, so a visitor
     * that never stores anything allocates no table.
     */
    private Hashtable firstTable;
    /**
     * Objects stored per node by setSecond, kept apart from firstTable so one node can carry two
     * independent values.
     */
    private Hashtable secondTable;

    /**
     * Returns null both before any setFirst call and when the key has no entry. Null is never
     * stored as a value, so null always means "nothing attached".
     */
    @Override
    public Object getFirst(Node2 key) {
        if (firstTable == null) {
            return null;
        } else {
            // Keys are looked up through Node2's equals and hashCode; Hashtable throws
            // NullPointerException for a null key once the table exists.
            return firstTable.get(key);
        }
    }

    /**
     * Stores obj as the first value for key, replacing any earlier one for that node.
     */
    @Override
    public void setFirst(Node2 key, Object obj) {
        if (firstTable == null) {
            // Initial capacity 1 keeps a visitor that tags few nodes small; Hashtable grows the
            // table as entries are added.
            firstTable = new Hashtable(1);
        }
        // Hashtable rejects null values, so a null obj is turned into a removal instead of a put.
        // Removing a key that has no entry does nothing. The table is created before this check,
        // so even a first call with null allocates it.
        if (obj == null) {
            firstTable.remove(key);
            return;
        }
        firstTable.put(key, obj);

        if (removeAfterPut) {
            firstTable.remove(key);
        }
    }


    /**
     * Same lookup as getFirst but over secondTable; a value set through setFirst is never seen
     * here.
     */
    @Override
    public Object getSecond(Node2 key) {
        if (secondTable == null) {
            return null;
        } else {
            return secondTable.get(key);
        }
    }

    /**
     * Mirrors setFirst on the second table, including creation on first use and removal on null.
     */
    @Override
    public void setSecond(Node2 key, Object obj) {
        if (secondTable == null) {
            secondTable = new Hashtable(1);
        }
        // A null obj deletes only the second value for key; any first value stays in place.
        if (obj == null) {
            secondTable.remove(key);
            return;
        }
        secondTable.put(key, obj);

        if (removeAfterPut) {
            secondTable.remove(key);
        }
    }

    /**
     * Default handler that every visit method delegates to.
     */
    public void onVisit(Node2 node) {
    }

    /**
     * Boolean flag to indicate if entries should be removed when setFirst() or setSecond() is called.
     **/
    public static boolean removeAfterPut = false;

    /**
     * When set as the visit of a node begins, the recursive visitors visit at most the first element of its child lists.
     **/
    public static boolean halt = false;

    /**
     * When set as an evaluation begins, its loops stop after their first pass.
     **/
    public static boolean stopEarly = false;
    /**
     * Every overload in this class has this same one-line body. Java picks the overload from the
     * static type of the argument, and each node's visit(Visitable) passes this, so the node's own
     * class chooses the method. onVisit receives only a Node2, so a catch-all override must test
     * the concrete type itself to tell kinds apart. An override of a single overload skips onVisit
     * for that kind unless it calls super.
     */
    @Override
    public void visit(CurveEntryList node) {
        this.onVisit(node);
    }

    /**
     * Forwarded to the shared default handler like every other kind.
     */
    @Override
    public void visit(CompositeNode4 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ConditionNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(MultiChildNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ReturnNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(HeadedListNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Bindings node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ProductRelation node) {
        this.onVisit(node);
    }

    @Override
    public void visit(QuadNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryNode3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Negation node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Binding node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ValueNode3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ForStatement2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExprBaseE node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildNodeB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TypedSlotNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TripleOperandNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TripleNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(DefaultSettingsEntry node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ConditionalNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Panel node) {
        this.onVisit(node);
    }

    @Override
    public void visit(StatementNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListParentNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRangeLabel node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListNodeB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ReadOnlyIntRange node) {
        this.onVisit(node);
    }

    @Override
    public void visit(EmptyValue node) {
        this.onVisit(node);
    }

    @Override
    public void visit(GroupNodeA node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedRangeType node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntPairLiteral2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(StringType node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntOffset node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntPairLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRangeName node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Size node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedValueNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(EmptyText node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRange node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRangeLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(EmptyStringLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FrozenIntPair node) {
        this.onVisit(node);
    }

    @Override
    public void visit(EmptyRange node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ReadOnlyIntPair node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedTextLiteralD node) {
        this.onVisit(node);
    }

    @Override
    public void visit(EmptyNameIndex node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedTextLiteralB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FrozenIntRange node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FrozenLabeledIntPair node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedSlice node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedRefNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PentaNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(LeftOperand node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRange2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(EmptyLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BoundedIntRange node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ReadOnlyNameA node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRangeNodeB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Terminal node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRangeType node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SizedIntNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedTextLiteralC node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IndexedNameOne node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SymbolNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SpanLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListNode5 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedValueB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TextNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairLink node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TextValue node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SizedRealNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedTextLiteralA node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ConstantText node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SpecHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedValueC node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Interval node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ScaledIntRange node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Sentinel node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedText node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ReadOnlyNameB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRangeNodeC node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedRangeBoth node) {
        this.onVisit(node);
    }

    @Override
    public void visit(HolderC node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ConstantUnit node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ZeroSpec node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedSpecB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExpressionChild node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedIntLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntSpec node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Position node) {
        this.onVisit(node);
    }

    @Override
    public void visit(DefaultRange node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Separator node) {
        this.onVisit(node);
    }

    @Override
    public void visit(RangeSpecC node) {
        this.onVisit(node);
    }

    @Override
    public void visit(OneSpecB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IntRangeNodeA node) {
        this.onVisit(node);
    }

    @Override
    public void visit(OneSpec node) {
        this.onVisit(node);
    }

    @Override
    public void visit(DefaultLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PositionLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ReadOnlyNamedIntPair node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ValueHolderB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IndexedNameTwo node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedRange node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedIndex node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedSpec node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TextLiteral node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedOther node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode5 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Group2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(QuadLink node) {
        this.onVisit(node);
    }

    @Override
    public void visit(OperandHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListTailNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildWrapper node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ItemHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(WrapperNode3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(OperandNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryExpression node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Group node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ParenthesizedNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Grouping node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExprWrapper node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExprHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TernaryNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(CompositeNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(IfNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BlockStatement node) {
        this.onVisit(node);
    }

    @Override
    public void visit(UnaryNode6 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExprHolderB node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode6 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Composite2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryNode5 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(QuadNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairRelation node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairRelation2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(OptionalNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TernaryNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(UnaryNode5 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ParenExpression node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExpressionStatement node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildNodeA node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildHolderNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Holder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SingleOperandNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(WrapperNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(OneSlotNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(UnaryNode3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ReturnStatement node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ElementHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode7 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExprBaseD node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ForStatement node) {
        this.onVisit(node);
    }

    @Override
    public void visit(CompoundNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(HeadListTailNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NamedFraction node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BlockNode3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Sequence node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Block2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Switch node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SwitchStatement node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ThreeSlotNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryNode7 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BlockNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Chain node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ParameterWrapper node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode4 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListNode4 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedValueA node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode9 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Block node) {
        this.onVisit(node);
    }

    @Override
    public void visit(CompoundNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(CompositeBlock node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BlockNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListNode3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(FixedRangeHigh node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SevenSlotNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryNode6 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(QuadNode4 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(QuadNode5 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SixChildNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(WrapperNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Lookup node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ThrowStatement node) {
        this.onVisit(node);
    }

    @Override
    public void visit(UnaryNode4 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExpressionNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(XAxisSettings node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ArrayAccessNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(UnaryNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(UnaryExpression node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ZAxisSettings node) {
        this.onVisit(node);
    }

    @Override
    public void visit(UnaryNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(StatementWrapper node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ThrowStatement2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SingleChildNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ValueNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Unary node) {
        this.onVisit(node);
    }

    @Override
    public void visit(EntryHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(QuadNode3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(CompositeNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(NineChildNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairNode8 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Pair node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryNode4 node) {
        this.onVisit(node);
    }

    /**
     * Overriding only some overloads still leaves every other kind routed to onVisit, so a
     * subclass handles the kinds it overrides and falls back for the rest.
     */
    @Override
    public void visit(LocatorProcessor node) {
        this.onVisit(node);
    }


    /**
     * The overloads from here on follow the same forwarding pattern for further node kinds. A new
     * node kind added to Visitor needs a matching overload here, or this class no longer compiles
     * as a Visitor.
     */
    @Override
    public void visit(ApplyAction2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BaselineComponent node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryPair node) {
        this.onVisit(node);
    }

    @Override
    public void visit(BinaryWrapper node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildHolder2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildListNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildWrapper2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildWrapper3 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ChildWrapper6 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Constants node) {
        this.onVisit(node);
    }

    @Override
    public void visit(Deletion node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ExtendedListNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(HeaderField node) {
        this.onVisit(node);
    }

    @Override
    public void visit(InnerHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ListBodyNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(MultiListNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PairWrapper node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PhaseTerm node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PointElement node) {
        this.onVisit(node);
    }

    @Override
    public void visit(PropertyTypeHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(QuadChildNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SWaveTerm node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SimpleWrapper node) {
        this.onVisit(node);
    }

    @Override
    public void visit(SlotHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TripleChildNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(TripleChildNode2 node) {
        this.onVisit(node);
    }

    @Override
    public void visit(WrappedChildNode node) {
        this.onVisit(node);
    }

    @Override
    public void visit(WrapperHolder node) {
        this.onVisit(node);
    }

    @Override
    public void visit(ZeroSpecHolder node) {
        // Last forwarding overload; like the others, it does nothing unless onVisit is overridden.
        this.onVisit(node);
    }
}
