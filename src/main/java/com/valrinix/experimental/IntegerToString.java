/*
 * Adapts Integer.toString to the functional F interface by casting the incoming object to Integer
 * and returning its decimal text.
 */
package com.valrinix.experimental;

import fj.F;

final class IntegerToString implements F {
        IntegerToString() {
        }

        public String convert(Integer integer) {
            return integer.toString();
        }

        @Override
        public Object f(Object value){
            return this.convert((Integer)value);
        }
    }
