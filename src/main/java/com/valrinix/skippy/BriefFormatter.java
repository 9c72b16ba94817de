/*
 * Formatter that renders a Variable2 as its brief() text, casting any other argument to Variable2
 * first.
 */
package com.valrinix.skippy;

final class BriefFormatter implements Formatter2 {
    public String format(Variable2 variable) {
        return variable.brief();
    }
    @Override
    public String format(Object o) {
        return format((Variable2) o);
    }
}
