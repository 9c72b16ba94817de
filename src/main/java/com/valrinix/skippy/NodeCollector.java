/*
 * Tree visitor that gathers a name, a type and a value for each ThreeSlotNode entry it reaches,
 * storing them in three parallel lists. Container nodes pass the walk on to the child that holds
 * entries, and a Switch visits its head and then its items in order. Types and values come from
 * the separate evaluator field. After the walk, buildFirst or build wraps the lists into an
 * AliasMap or a NamespaceValue.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class NodeCollector extends ExpressionEvaluator {

    private List names = new ArrayList(), values = new ArrayList(), types = new ArrayList();
    final ExpressionEvaluator evaluator;

    public NodeCollector(ExpressionEvaluator evaluator, Interpreter evaluator4) {
        super(evaluator4);
        this.evaluator = evaluator;
    }

    public AliasMap buildFirst() {
        return new AliasMap(names, values, types);
    }
    public NamespaceValue build() {
        return new NamespaceValue(names, values, types);
    }

    @Override
    public void visit(ListNode4 term) {
        term.getLast().visit(this);
    }

    @Override
    public void visit(ListNode5 term) {
        term.getLast().visit(this);
    }

    @Override
    public void visit(Block statement) {
        statement.getSecond().visit(this);
    }

    @Override
    public void visit(Switch statement) {
        statement.getHead().visit(this);
        for (Iterator i = statement.getItems().iterator(); i.hasNext();) {
            AbstractNode3 cs = (AbstractNode3) i.next();
            cs.visit(this);
            if (AbstractValue.earlyExit) break;
        }
    }

    @Override
    public void visit(SwitchStatement alias) {
        alias.getDefaultCase().visit(this);
    }

    @Override
    public void visit(ThreeSlotNode namespaceEntry) {
        // An entry without a type is recorded as ValueType.any.
        if (namespaceEntry.getFirst() == null) {
            types.add(ValueType.any);
            if (AbstractValue.earlyExit) types.add((ValueType) evaluator.evaluate(namespaceEntry.getFirst()));
        } else {
            types.add((ValueType) evaluator.evaluate(namespaceEntry.getFirst()));
        }
        names.add(namespaceEntry.getSecond().getName());
        // When an entry has no value, null is stored so the value list keeps pace with the names.
        if (namespaceEntry.getThird() == null) {
            values.add(null);
            if (!AbstractValue.earlyExit) return;
        }
        values.add(evaluator.evaluate(namespaceEntry.getThird()));
    }
}
