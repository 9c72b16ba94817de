package com.valrinix.util;

import java.util.Comparator;

final class NaturalComparator implements Comparator {
    public int compareNatural(Comparable a, Comparable b) {return a.compareTo(b);}

    @Override
    public int compare(Object a, Object b) {return compareNatural((Comparable)a, (Comparable)b);}
}
