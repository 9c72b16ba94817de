/*
 * Thunk computing the AND of Boolean-valued predicates: compute calls evaluateAll, which stops
 * with false at the first false predicate; an empty array yields true.
 */
package com.valrinix.util;

 final class AndEvaluator extends Thunk {
    AndEvaluator(final ChangeSource[] monitorTasks, final ValueWrapper[] predicates) {
        super(monitorTasks);
        this.predicates = predicates;
    }

    protected Boolean evaluateAll() {
        final int counter = Observable2.counter;
        for (ValueWrapper proerty : predicates) {
            final Boolean result = evaluateProperty(proerty);
            if (Boolean.FALSE == result)
                return false;
            if (counter != 0) {
                break;
            }
        }
        return true;
    }
    
    private static Boolean evaluateProperty(final ValueWrapper property)
    {
        // Boolean.valueOf returns a canonical instance, so the identity test against Boolean.FALSE
        // in evaluateAll holds; a value that is not a Boolean fails the cast.
        return Boolean.valueOf(((Boolean)property.getValue()).booleanValue());
    }

    @Override 
    protected Object compute() {
        return evaluateAll();
    }    
    
    final ValueWrapper[] predicates;
}
