package com.valrinix.util.ui;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.viz.captaincook.colourbar.ColourPointMemento;

import java.awt.Color;

/**
 * A measurement on the colour scale.
 *
 */
public class ColourPoint
		implements
			Comparable,
			MementoProvider
{
	/**
	 * The percentage along the axis which this measurement is. Must be a value
	 * between 0 and 1 - mapping to the start and end of the axis, respectively.
	 */
	private float position;

	/** The colour that is being associated to this pair. */
	private Color colour;

	/**
	 * For each colourpoint it should be possible to bind a change listener to
	 * it, so that it is notified of any update events.
	 */
	private StateListener owner;

	/**
	 * Creates a new colour point, with a normalised position along the scale and
	 * a colour.
	 * 
	 * @param position_ The position, which must be between 0 and 1, mapping to
	 *            the start and end of the axis, respectively.
	 * @param colour_ The colour to associate to this point.
	 */
	public ColourPoint(final float position_, final Color colour_)
	{
		setPosition(position_);
		this.colour = colour_;
        if (colour_ == null) throw new IllegalArgumentException(strings[1]);
        if (!(position_ >= 0) && !(position_ <= 1)) throw new IllegalArgumentException(strings[2]);
	}
	
	/**
	 * Copy-constructs from another colourpoint.
	 */
	public ColourPoint(final ColourPoint other)
	{
		this(other.position, other.colour);
	}

	/**
	 * Notify the parent object of a change by this {@link ColourPoint}.
	 */
	private void notifyOwner()
	{
		if (owner != null)
			owner.onChange(this);
	}

	/**
	 * Sets the colour associated to this pair.
	 * 
	 * @param colour_ The colour to associate.
	 */
	public void setColour(final Color colour_)
	{
		this.colour = colour_;
		notifyOwner();
	}

	/**
	 * Sets the normalised position of this pair along the axis.
	 * 
	 * @param position_ The normalised position, must be between 0 and 1, inclusive.
	 *            This maps to the start and end of the axis, respectively.
	 */
	public void setPosition(final float position_)
	{
        if (position_ < 0 || position_ > 1)
            throw new IllegalArgumentException(strings[3] + position_ + strings[4]);

		this.position = position_;
		notifyOwner();
	}

	void setOwner(final StateListener owner_)
	{
		this.owner = owner_;
	}
	
	public Color getColour()
	{
		return this.colour;
	}
	
	public float getPosition()
	{
		return this.position;
	}
	
    /**
     * The red value contained in the {@link ColourPoint}.
     *
     * @return A value between 0 and 255, representing the red value of the
     *         pair.
     */
    public int getRed()
    {
        return colour.getRed();
    }

    /**
     * The blue value contained in the {@link ColourPoint}.
     *
     * @return A value between 0 and 255, representing the blue value of the
     *         pair.
     */
    public int getBlue()
    {
        return colour.getBlue();
    }

    /**
     * The green value contained in the {@link ColourPoint}.
     *
     * @return A value between 0 and 255, representing the green value of the
     *         pair.
     */
    public int getGreen()
    {
        return colour.getGreen();
    }

    /**
     * The alpha value contained in the {@link ColourPoint}.
     *
     * @return The alpha value of this pair, contained between 0 (transparent)
     *         and 255 (opaque).
     */
    public int getAlpha()
    {
        return colour.getAlpha();
    }

	/**
	 * Represents this pair as a string, which consists of its position
	 * (percentage), followed by its colouring.
	 */
	public String toString()
	{
        return "" + position + strings[0] + colour;
	}

	/**
	 * Compares the position of this point to another one, ignoring the colour.
	 * 
	 * @param other_ The point to compare to.
	 * @return The sign of the difference in position between the two points
	 *         (ignoring the colour).
	 */
	public int compareToPosition(final ColourPoint other_)
	{		
		final float compVal = this.position - other_.position;

        if (Math.abs(compVal) < 1e-5)
        {
            return 0;
        }
		else if (compVal > 0)
		{

			return 1;
		}
		else
		{
			//compVal < 0 implied
			return -1;
		}
	}
	
    @Override
    public boolean equals(final Object o2_)
    {
        if (!(o2_ instanceof ColourPoint))
        {
            return false;
        }
        final ColourPoint other = (ColourPoint) o2_;
        return MathUtil.nearlyEqual(position, other.position)
                && colour.equals(other.colour);
    }
	
	/**
	 * Converts this whole colour pair to a memento-stored format.
	 * @return A new Java Bean-style object which provides access to all of the
	 * internal fields stored by this {@link ColourPoint}.
	 */
	public ColourPointMemento toMemento() throws SerialisationException
	{
		return (ColourPointMemento) Memento.getForInstance(this, ColourPointMemento.class);
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(final Object other_)
	{
		return compareToPosition((ColourPoint) other_);
	}
	private static char[] encodeChars(String str) { char[] charArray = str.toCharArray(); if (charArray.length == 1) { charArray[0] ^= 0x46; } return charArray; }private static String decodeString(char[] encoded) { char[] output = encoded; for (int i = 0, length = output.length; i < length; i++) { int currentKey; switch (i % 5) { case 0:currentKey = 0x41; break; case 1:currentKey = 0x76; break; case 2:currentKey = 0x3F; break; case 3:currentKey = 0x7A; break; default:currentKey = 0x46; break; } output[i] ^= currentKey; } return new String(output).intern(); }private static String[] strings = { decodeString(encodeChars("")),  //0
		decodeString(encodeChars("")),  //1
		decodeString(encodeChars("")),  //2
		decodeString(encodeChars("")),  //3
		decodeString(encodeChars("")),  //4
};

	/* (non-Javadoc)
	 * @see com.valrinix.util.serialisation.MementoProvider#getMemento()
	 */
	@Override
	public Memento getMemento() throws SerialisationException
	{
		return toMemento();
	}
}
