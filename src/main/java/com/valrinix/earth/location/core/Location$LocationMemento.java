/*
 * Holds the serialised state of a Coordinate. refresh stores the memento of the point's axes and a
 * copy of its ordinate array. buildOriginator restores the axes as a Space and asks that Space to
 * create a point from the ordinates. The separate value1 to value4 fields are read only when data
 * is null.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class Location$LocationMemento extends Memento
{
    private Memento cs;
    /**
     * Older ordinate slots. An unused slot holds NaN, so the first NaN marks how many ordinates
     * the point has.
     */
    private double value1, value2, value3, value4;
    private double[] data;

    public Location$LocationMemento(Coordinate originator) throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        Coordinate point = (Coordinate) this.getOriginator();
        this.cs = Coordinate.getAxesOf(point).getMemento();
        // A point with more than four axes throws UnsupportedOperationException here, after cs has
        // already been assigned.
        if (Coordinate.getAxesOf(point).size() > 4)
        {
            throw new UnsupportedOperationException(text);
        }

        this.data = Coordinate.getOrdinatesOf(point);
    }

    @Override
    public Coordinate buildOriginator()
    {
        int i = CoordinateSystem.counter;
        // Worked case with CoordinateSystem.counter at 0: value1=10, value2=20 and value3=NaN give
        // the ordinates {10, 20}.
        if (this.data == null)
        {
            // older mementos store the ordinates in separate fields, unused ones as NaN
            if (Double.isNaN(value2)) {
                this.data = new double[] { value1 };
                if (i == 0) return ((Space)this.cs.getOriginator()).toPoint(this.data);
            }
            if (Double.isNaN(value3)) {
                this.data = new double[] { value1, value2 };
                if (i == 0) return ((Space)this.cs.getOriginator()).toPoint(this.data);
            }
            if (Double.isNaN(value4)) {
                this.data = new double[] { value1, value2, value3 };
                if (i != 0) this.data = new double[] { value1, value2, value3, value4 };
            } else {
                this.data = new double[] { value1, value2, value3, value4 };
            }
        }
        // cs must restore to a Space. The ordinates are now held in data, so later calls skip the
        // older-field branch.
        return ((Space)this.cs.getOriginator()).toPoint(this.data);
    }

    private static String decodeString(char[] deobfuscatedChars)
    {
        int i;
        char[] runningOutChars;
        char q;
        int n = (runningOutChars = deobfuscatedChars).length;
		for (i = 0; n > i; i++)
        {
			q = runningOutChars[i];
			switch (i % 5) {
				case 0: 
					q = (char)(q ^ 0x57);
					break;
				case 1: 
					q = (char)(q ^ 0x3C);
					break;
				case 2: 
					q = (char)(q ^ 0x3E);
					break;
				case 3: 
					q = (char)(q ^ 0x50);
					break;
				default: 
					q = (char)(q ^ 0x39);
			}
			deobfuscatedChars[i] = q;
        }
        return new String(deobfuscatedChars).intern();
    }

    private static char[] toXorChars(String s) {
		char[] charArray = s.toCharArray();
	    if (charArray.length== 1) { 
	    	charArray[0] ^= 57; 
	    	}
	    return charArray;
	}

	private static String text = decodeString(toXorChars(""));

}
