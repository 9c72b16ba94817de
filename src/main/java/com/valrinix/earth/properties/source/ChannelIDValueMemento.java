/*
 * Snapshot of a ChannelIDValue: refresh copies the originator's id and value into fields, and
 * buildOriginator creates a new ChannelIDValue from them.
 */
package com.valrinix.earth.properties.source;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class ChannelIDValueMemento extends Memento {

	private Integer channelId;
	private Float channelValue;

	public ChannelIDValueMemento( ChannelIDValue originator) throws SerialisationException {
		super(originator);
	}

	@Override
	protected ChannelIDValue buildOriginator() {
		// Before any refresh both fields are null, which gives a ChannelIDValue with a null id and
		// a null value.
		return new ChannelIDValue(channelId, channelValue);
	}

	@Override
	public void refresh() throws SerialisationException {
		channelId = ((ChannelIDValue) getOriginator()).getChannelId();
		channelValue = ((ChannelIDValue) getOriginator()).getChannelValue();
	}

}
