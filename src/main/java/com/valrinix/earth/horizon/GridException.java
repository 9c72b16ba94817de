/*
 * Unchecked exception for grid errors that carries only a message.
 */
package com.valrinix.earth.horizon;

public class GridException extends RuntimeException {

    public GridException(String string) {
        super(string);
    }

}
