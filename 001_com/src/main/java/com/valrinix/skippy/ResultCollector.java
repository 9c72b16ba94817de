package com.valrinix.skippy;

import java.util.LinkedList;

/** Collects the values of the items of a list literal, evaluated by the owning evaluator, into a list. */
class ResultCollector extends ExpressionEvaluator {
    private final ListValue results = new ListValue();
    final ExpressionEvaluator evaluator;

    public ResultCollector(ExpressionEvaluator evaluator, Interpreter context) {
        super(context);
        this.evaluator = evaluator;
    }

    public ListValue getResults() {
        return results;
    }

    @Override
    public void visit(CompositeBlock list) {
        list.getTail().accept(this);
    }

    @Override
    public void visit(BlockNode items) {
        results.add(evaluator.evaluate(items.getChild()));
        for (ListNode3 item : (LinkedList<ListNode3>) items.getItems()) {
            item.accept(this);
            if (AbstractValue.earlyExit) break;
        }
    }

    @Override
    public void visit(ListNode3 item) {
        results.add(evaluator.evaluate(item.getTail()));
    }
}
