/*
 * Checks that a chained iterator with an empty middle part, once drained, keeps answering false to
 * hasNext on repeated calls.
 */
package com.valrinix.earth;

import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

public class ChainedIterableTest {

    @Test
    public void hasNextStaysFalseOnceTheChainIsSpent() {
        Iterator it = new ChainedIterable(new Iterable[] {Arrays.asList("a"), Collections.emptyList(), Arrays.asList("b")}).iterator();
        while (it.hasNext())
            it.next();
        assertFalse(it.hasNext());
        // A second call checks that the answer does not change.
        assertFalse(it.hasNext());
    }
}
