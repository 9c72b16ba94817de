/*
 * Accepts a number when another workflow result, evaluated at that number, falls inside dataRange;
 * depthRange supplies only the bounds. bindContext must be called before accepts, because it
 * resolves resultSource against a ValueStore into the function that accepts uses. function is
 * transient, and WorkflowFunctionFilterMemento does not store it, so a rebuilt filter has to be
 * bound again.
 */
package com.valrinix.util.filter;

import com.valrinix.process.function.UnivariateFunction;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.ValueStore;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

/**
 * Filtering results in a workflow by value of
 * another process. The depth range gives the bounds of this filter,
 * and the dataRange is the range of function values we accept
 */
public class FunctionFilter implements BoundedFilter {

    /**
     * The range of function values that is accepted.
     */
    final Range2 dataRange;
    /**
     * The range of inputs; its lower and upper bounds become getLower and getUpper.
     */
    final Range2 depthRange;
    final Locatable resultSource;
    /**
     * Stays null until bindContext sets it.
     */
    private transient UnivariateFunction function;

    public FunctionFilter(final Range2 depthRange,
                          final Range2 dataRange,
                          final Locatable resultSource) {
        super();
        this.depthRange = depthRange;
        this.dataRange = dataRange;
        this.resultSource = resultSource;
    }

    public void bindContext(final ValueStore context) {
        // Whatever resultSource resolves to in this context must be a UnivariateFunction, or the
        // cast throws.
        function = (UnivariateFunction) resultSource.accept(context);
    }

    public boolean isAccepted(final Double object) {
        // The input is truncated to an int before evaluation; for example, 12.9 is evaluated as
        // 12.
        double value = function.evaluate2(object.intValue());
        // results that are not a number are never accepted
        if (Double.isNaN(value)) {
            return false;
        }
        return dataRange.contains(Double.valueOf(value));
    }

    public Range2 getDataRange() {
        return dataRange;
    }

    /**
     * Returns the lower bound of depthRange, and getLower returns this value.
     */
    public Double getDepthMax() {
        return (Double) depthRange.getLowerBound();
    }

    /**
     * Returns the upper bound of depthRange, and getUpper returns this value.
     */
    public Double getDepthMin() {
        return (Double) depthRange.getUpperBound();
    }

    public Locatable getResultSource() {
        return resultSource;
    }

    public WorkflowCaretakerAwareMemento getMemento() throws SerialisationException {
        return (WorkflowFunctionFilterMemento) Memento.getForInstance(this, WorkflowFunctionFilterMemento.class);
    }

    public Comparable getUpper() {
        return getDepthMin();
    }

    public Comparable getLower() {
        return getDepthMax();
    }

    @Override
    public boolean accepts(final Object object) {
        // The argument must be a Double, or the cast throws.
        return isAccepted((Double) object);
    }

    public String toString() {
        // Before bindContext has run, function appears here as "null".
        return strings[1] + depthRange + strings[2] + function + strings[0] + dataRange;
    }

    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();

        if(chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ '\u001c');
        }

        return chars;
    }

    /**
     * XORs each character in place with a key picked by index modulo 5; for example, index 6 gives
     * 6 % 5 = 1, which selects 'Z'. The result is interned.
     */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i<len; i++)
            switch (i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 'g'); break;
                case 1: chars[i] = (char) (chars[i] ^ 'Z'); break;
                case 2: chars[i] = (char) (chars[i] ^ '}'); break;
                case 3: chars[i] = (char) (chars[i] ^ '\"'); break;
                default: chars[i] = (char) (chars[i] ^ '\u001c'); break;
            }
        return new String(chars).intern();
    }

}
