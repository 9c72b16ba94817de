/*
 * Thunk whose computed value is the logical AND of two wrapped Boolean values, with the dependency
 * sources passed up to Thunk.
 */
package com.valrinix.util;

final class AndExpression
        extends Thunk {
    final ValueWrapper left;
    final ValueWrapper right;

    AndExpression(ChangeSource[] deps, ValueWrapper lhs, ValueWrapper rhs) {
        super(deps);
        this.left = lhs;
        this.right = rhs;
    }


    protected Boolean evaluateBoolean() {
        // && short-circuits, so the right value is not read when the left is false; a null value
        // fails on unboxing.
        return (Boolean) this.left.getValue() && (Boolean) this.right.getValue();
    }


    @Override
    protected Object compute() {
        return evaluateBoolean();
    }
}
