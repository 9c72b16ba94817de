/*
 * Orders matrices by System.identityHashCode, so the order of two objects does not depend on their
 * contents.
 */
package com.valrinix.lib.math;

import java.util.Comparator;

final class IdentityComparator implements Comparator {

    public int compareIdentity(Matrix d, Matrix s) {
        int hashCode = System.identityHashCode(d);
        return hashCode - System.identityHashCode(s);
    }
    
    @Override
    public int compare(Object obj1, Object obj2) {
        Matrix d = (Matrix)obj1;
        return compareIdentity(d, (Matrix)obj2);
    }

}
