package com.valrinix.util.swing;

final class AndMatcher implements Acceptor {
    final Acceptor[] predicates;

    /**
     * Creates a new AndMatcher object.
     */
    AndMatcher(Acceptor[] predicates) {
        this.predicates = predicates;
    }

    /**
     * Accepts the data only if every predicate accepts it.
     */
    public boolean accept(Object data) {
        for (final Acceptor condition : predicates) {
            if (!condition.accept(data)) {
                return false;
            }
        }

        return true;
    }
}
