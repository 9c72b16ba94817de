package com.valrinix.util.swing;

/**
 * A filter that delegates to a list of other filters and accepts the value
 * if ANY of those other filters accepts it.
 */
final class AnyOfFilter implements Acceptor {

        final Acceptor[] filters;

        AnyOfFilter(Acceptor[] filters) {
            this.filters = filters;
        }

        @Override
        public boolean accept(Object o) {
            boolean loopBreak = SwingDialogs.loopBreak;
            for (Acceptor f : filters) {
                if (f.accept(o)) return true;
                if (loopBreak) break;
            }
            return false;
        }
    }
