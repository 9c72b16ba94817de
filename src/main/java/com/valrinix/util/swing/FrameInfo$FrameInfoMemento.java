/*
 * Snapshots a FrameState's location and size as four ints and rebuilds a FrameState from them.
 * refresh copies the current values out of the originator, and buildOriginator makes a new
 * FrameState from the stored ints, so the result reflects the last refresh.
 */
package com.valrinix.util.swing;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Dimension;
import java.awt.Point;

public class FrameInfo$FrameInfoMemento extends Memento {

	public FrameInfo$FrameInfoMemento(FrameState originator) throws SerialisationException
	{
		super(originator);
	}

	protected FrameState buildOriginator()
	{
		return new FrameState(new Point(locationX,locationY),
				new Dimension(w,h));
	}
	public void refresh() throws SerialisationException
	{
		FrameState originator = (FrameState)getOriginator();
		// Point coordinates come back as doubles and are cast to int.
		locationX=(int) FrameState.getLocation(originator).getX(); locationY=(int) FrameState.getLocation(originator).getY();
		w=FrameState.getSize(originator).width; h=FrameState.getSize(originator).height;
	}
	private int
	locationX,locationY,
	w,h;
}
