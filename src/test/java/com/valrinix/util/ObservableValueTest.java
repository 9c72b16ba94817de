package com.valrinix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObservableValueTest {

    /** The panels and listeners switch flags through setValue (Observable2's form only fired an event). */
    @Test
    public void setValueKeepsTheValueAndResetBringsBackTheFirst() {
        ObservableValue flag = new ObservableValue("flag", Boolean.TRUE);
        flag.setValue(Boolean.FALSE);
        assertEquals(Boolean.FALSE, flag.getValue());
        flag.reset();
        assertEquals(Boolean.TRUE, flag.getValue());
    }
}
