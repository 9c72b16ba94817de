/*
 * Visitor that, as each node is exited, removes that node's entry from its owning evaluator's
 * context cache.
 */
package com.valrinix.skippy;

class ChildDetachListener extends RecursiveVisitor {
	final ExpressionEvaluator owner;

	ChildDetachListener(ExpressionEvaluator exprEval) {
		owner = exprEval;
	}

	@Override
	public void exitNode(Node2 node) {
		var cache = ExpressionEvaluator.contextCache(owner);
		cache.remove(node);
	}
}
