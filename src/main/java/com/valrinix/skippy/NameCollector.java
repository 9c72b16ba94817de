/*
 * Visits expression nodes and records names: a list-parent node contributes its target's name and
 * then visits each of its items, while a binary node contributes only its second operand's name.
 * getNames wraps the collected names, duplicates included, in a NameTable.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * a utility class used in the evaluator
 */
public class NameCollector extends ExpressionEvaluator {
    public NameCollector(ExpressionEvaluator host, Interpreter ip) {super(ip); this.owner=host;}

    public NameTable getNames() {return new NameTable(names);}

    @Override
    public void visit(final ListParentNode node) {
        names.add(node.getTarget().getName());
        for (ExprNode item : (LinkedList<ExprNode>)node.getItems())
            item.accept(this);
    }

    @Override
    public void visit(BinaryNode node) {
        names.add(node.getSecond().getName());
    }

    /**
     * Names in visit order; an ArrayList keeps duplicates.
     */
    List names=new ArrayList();

    final ExpressionEvaluator owner;
}
