/*
 * Assigns each visited node type its own integer from 0 to 77, one per visit overload, and leaves
 * it in typeCode for the caller to read. A caller visits one node and then reads the field; each
 * visit overwrites it, so after visiting several nodes only the last code remains. This class sets
 * typeCode for no node type it does not override here.
 */
package com.valrinix.skippy;

/**
 * Codes rise by one in declaration order, and no two overloads share a code; callers telling node
 * types apart by number depend on these exact values.
 */
class TypeCodeVisitor extends BaseElement {
    @Override
    public void visit(IntRangeLabel node) {
        // 0 is also the int default of typeCode, so a fresh visitor reads the same as one that has
        // just visited an IntRangeLabel.
        typeCode = 0;
    }

    @Override
    public void visit(ListNodeB node) {
        typeCode = 1;
    }

    @Override
    public void visit(ReadOnlyIntRange node) {
        typeCode = 2;
    }

    @Override
    public void visit(EmptyValue node) {
        typeCode = 3;
    }

    @Override
    public void visit(IntPairLiteral2 node) {
        // Codes follow method order, not names: IntPairLiteral2 gets 4 while IntPairLiteral below
        // gets 7.
        typeCode = 4;
    }

    @Override
    public void visit(StringType node) {
        typeCode = 5;
    }

    @Override
    public void visit(IntOffset node) {
        typeCode = 6;
    }

    @Override
    public void visit(IntPairLiteral node) {
        typeCode = 7;
    }

    @Override
    public void visit(IntRangeName node) {
        typeCode = 8;
    }

    @Override
    public void visit(Size node) {
        typeCode = 9;
    }

    @Override
    public void visit(NamedValueNode node) {
        typeCode = 10;
    }

    @Override
    public void visit(EmptyText node) {
        typeCode = 11;
    }

    @Override
    public void visit(IntRange node) {
        // IntRange gets 12 and IntRange2 gets 27, so a name suffix says nothing about the code.
        typeCode = 12;
    }

    @Override
    public void visit(IntRangeLiteral node) {
        typeCode = 13;
    }

    @Override
    public void visit(EmptyStringLiteral node) {
        typeCode = 14;
    }

    @Override
    public void visit(FrozenIntPair node) {
        typeCode = 15;
    }

    @Override
    public void visit(EmptyRange node) {
        typeCode = 16;
    }

    @Override
    public void visit(ReadOnlyIntPair node) {
        typeCode = 17;
    }

    @Override
    public void visit(FixedTextLiteralD node) {
        // The FixedTextLiteral overloads take 18 for D, 20 for B, 35 for C and 44 for A; the
        // letters do not follow the numbers.
        typeCode = 18;
    }

    @Override
    public void visit(EmptyNameIndex node) {
        typeCode = 19;
    }

    @Override
    public void visit(FixedTextLiteralB node) {
        typeCode = 20;
    }

    @Override
    public void visit(FrozenIntRange node) {
        typeCode = 21;
    }

    @Override
    public void visit(FrozenLabeledIntPair node) {
        typeCode = 22;
    }

    @Override
    public void visit(NamedSlice node) {
        typeCode = 23;
    }

    @Override
    public void visit(NamedRefNode node) {
        typeCode = 24;
    }

    @Override
    public void visit(NamedFraction node) {
        typeCode = 25;
    }

    @Override
    public void visit(LeftOperand node) {
        typeCode = 26;
    }

    @Override
    public void visit(IntRange2 node) {
        typeCode = 27;
    }

    @Override
    public void visit(EmptyLiteral node) {
        typeCode = 28;
    }

    @Override
    public void visit(BoundedIntRange node) {
        typeCode = 29;
    }

    @Override
    public void visit(ReadOnlyNameA node) {
        typeCode = 30;
    }

    @Override
    public void visit(IntRangeNodeB node) {
        typeCode = 31;
    }

    @Override
    public void visit(Terminal node) {
        // Terminal is just one code among the rest, not the lowest or highest.
        typeCode = 32;
    }

    @Override
    public void visit(IntRangeType node) {
        typeCode = 33;
    }

    @Override
    public void visit(SizedIntNode node) {
        typeCode = 34;
    }

    @Override
    public void visit(FixedTextLiteralC node) {
        typeCode = 35;
    }

    @Override
    public void visit(IndexedNameOne node) {
        typeCode = 36;
    }

    @Override
    public void visit(SymbolNode node) {
        typeCode = 37;
    }

    @Override
    public void visit(SpanLiteral node) {
        typeCode = 38;
    }

    @Override
    public void visit(FixedValueA node) {
        typeCode = 39;
    }

    @Override
    public void visit(FixedValueB node) {
        typeCode = 40;
    }

    @Override
    public void visit(TextNode node) {
        typeCode = 41;
    }

    @Override
    public void visit(TextValue node) {
        typeCode = 42;
    }

    @Override
    public void visit(SizedRealNode node) {
        typeCode = 43;
    }

    @Override
    public void visit(FixedTextLiteralA node) {
        typeCode = 44;
    }

    @Override
    public void visit(ConstantText node) {
        typeCode = 45;
    }

    @Override
    public void visit(SpecHolder node) {
        typeCode = 46;
    }

    @Override
    public void visit(FixedValueC node) {
        typeCode = 47;
    }

    @Override
    public void visit(Interval node) {
        typeCode = 48;
    }

    @Override
    public void visit(ScaledIntRange node) {
        typeCode = 49;
    }

    @Override
    public void visit(Sentinel node) {
        // Despite its name, Sentinel takes 50, not a boundary value; the highest code is 77.
        typeCode = 50;
    }

    @Override
    public void visit(FixedText node) {
        typeCode = 51;
    }

    @Override
    public void visit(ReadOnlyNameB node) {
        typeCode = 52;
    }

    @Override
    public void visit(IntRangeNodeC node) {
        typeCode = 53;
    }

    @Override
    public void visit(FixedRangeBoth node) {
        typeCode = 54;
    }

    @Override
    public void visit(Holder node) {
        typeCode = 55;
    }

    @Override
    public void visit(ConstantUnit node) {
        typeCode = 56;
    }

    @Override
    public void visit(ZeroSpec node) {
        // ZeroSpec takes 57, not 0; code 0 belongs to IntRangeLabel.
        typeCode = 57;
    }

    @Override
    public void visit(ListNode node) {
        typeCode = 58;
    }

    @Override
    public void visit(ExpressionChild node) {
        typeCode = 59;
    }

    @Override
    public void visit(NamedIntLiteral node) {
        typeCode = 60;
    }

    @Override
    public void visit(IntSpec node) {
        typeCode = 61;
    }

    @Override
    public void visit(Position node) {
        typeCode = 62;
    }

    @Override
    public void visit(DefaultRange node) {
        typeCode = 63;
    }

    @Override
    public void visit(Separator node) {
        typeCode = 64;
    }

    @Override
    public void visit(RangeSpecC node) {
        typeCode = 65;
    }

    @Override
    public void visit(OneSpecB node) {
        // OneSpecB gets 66 and OneSpec gets 68; neither maps to 1.
        typeCode = 66;
    }

    @Override
    public void visit(IntRangeNodeA node) {
        typeCode = 67;
    }

    @Override
    public void visit(OneSpec node) {
        typeCode = 68;
    }

    @Override
    public void visit(DefaultLiteral node) {
        typeCode = 69;
    }

    @Override
    public void visit(PositionLiteral node) {
        typeCode = 70;
    }

    @Override
    public void visit(ReadOnlyNamedIntPair node) {
        typeCode = 71;
    }

    @Override
    public void visit(ValueHolderB node) {
        typeCode = 72;
    }

    @Override
    public void visit(IndexedNameTwo node) {
        typeCode = 73;
    }

    @Override
    public void visit(BlockNode node) {
        typeCode = 74;
    }

    @Override
    public void visit(NamedIndex node) {
        typeCode = 75;
    }

    @Override
    public void visit(NamedSpec node) {
        typeCode = 76;
    }

    @Override
    public void visit(TextLiteral node) {
        // 77 is the highest code, so a new overload needs a value outside 0 to 77, such as 78, to
        // keep codes distinct.
        typeCode = 77;
    }


    /**
     * Package-private and never reset between visits, so it must be read right after the visit
     * whose code is wanted.
     */
    int typeCode;
}
