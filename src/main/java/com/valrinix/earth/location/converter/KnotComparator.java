package com.valrinix.earth.location.converter;

import java.util.Comparator;

final class KnotComparator implements Comparator {
    /**
     * Compares knots and Double keys by their response value.
     * 
     * @param arg0 One of two objects to compare. If it isn't an instance of a Double, then it needs to be a ValuedPosition.
     * @param arg1 The other object to compare, with the same requirements.
     * 
     * @return A negative, zero or positive value, as per the general contract of Comparator.
     * @throws ClassCastException The specified objects' types prevent them from being compared by this
     * Comparator, as per the general contract of Comparator.
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        double lhs = arg0 instanceof Double ? ((Double) arg0).doubleValue() : ValuedPosition.extractValue((ValuedPosition)arg0);
        double rhs = arg1 instanceof Double ? ((Double) arg1).doubleValue() : ValuedPosition.extractValue((ValuedPosition)arg1);
        return Double.compare(lhs, rhs);
    }
}
