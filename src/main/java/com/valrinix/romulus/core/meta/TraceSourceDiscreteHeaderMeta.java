/*
 * Header metadata whose values are stepped integers, running from the floor of the range's lower
 * bound to the ceiling of its upper bound in steps of the increment. The constructor rejects a
 * zero step. getMemento picks the discrete memento so the increment survives a save and load. The
 * private helpers build the zero-increment message when the class loads.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class TraceSourceDiscreteHeaderMeta extends TraceSourceHeaderMeta{


    /*
    The increment to step through the headers by.
     */
    private int increment = 1;

    public TraceSourceDiscreteHeaderMeta(String headerKey, StandardHeader standardHeader, Range2 valueRange, SortOrder sortOrder, int increment) {
        super(headerKey, standardHeader, valueRange, sortOrder);
        if(increment == 0){
            throw new IllegalArgumentException(incrementZeroMessage);
        }
        this.increment = increment;
    }

    @Override
    public int getIncrement() {
        return increment;
    }

    @Override
    public boolean isDiscrete() {
        return true;
    }

    @Override
    public IntSequence getDiscreteSequence() {
        // For a range of 1.2 to 9.7 with increment 2, this becomes IntSequence(1, 10, 2). Bounds
        // that are not Number instances throw ClassCastException.
        return new IntSequence((int)Math.floor(((Number) getValueRange().getLowerBound()).doubleValue()), (int) Math.ceil(((Number) getValueRange().getUpperBound()).doubleValue()), increment);
    }

    @Override
    public String getRangeDisplaying() {
        String retval = super.getRangeDisplaying();
        // With an increment of 3, the increment's digits are appended to the base text; an
        // increment of 1 or a negative increment adds nothing.
        if(increment > 1){
            retval += ("" + increment + "");
        }
        return retval;
    }

    @Override
    public TraceSourceHeaderMeta.TraceSourceHeaderMetaMemento getMemento() throws SerialisationException {
        return (TraceSourceHeaderMeta.TraceSourceHeaderMetaMemento)Memento.getForInstance(this, TraceSourceDiscreteHeaderMeta$TraceSourceDiscreteHeaderMetaMemento.class);
    }


    /**
     * Initialised when the class loads, before any constructor can use it in the zero-increment
     * check.
     */
    private static String incrementZeroMessage = decodeString(prepareChars(""));

    /**
     * Same scheme as in EnterraTraceSourceMetaData but with its own values: only a one-character
     * input gets this extra XOR.
     */
    private static char[] prepareChars(String decode){
        char[] retval = decode.toCharArray();
        if(retval.length== 1){
            //Change it to something else
            retval[0] = (char) (retval[0]^((char)18));
        }
        return retval;
    }

    /**
     * Each char is XORed in place with one of this class's five values, chosen by its index modulo
     * 5, and the result is interned.
     */
    private static String decodeString(char[] in){
        char[] buffer = in;
        int i = 0;
        for(;i<buffer.length;i++){
            char sourceChar = buffer[i];
            switch (i%5){
                case 0:
                    sourceChar = (char) (sourceChar^((char)10));
                    break;

                case 1:
                    sourceChar = (char) (sourceChar^((char)25));
                    break;

                case 2:
                    sourceChar = (char) (sourceChar^((char)19));
                    break;

                case 3:
                    sourceChar = (char) (sourceChar^((char)29));
                    break;
                default:
                    sourceChar = (char) (sourceChar^((char)18));
                    break;




            }
            buffer[i] = sourceChar;
        }
        return new String(buffer).intern();
    }
}
