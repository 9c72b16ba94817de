package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.Extent;

public interface LineSource
{
	public DugioVolume getHeader();

	public Extent getExtent();

	/** getHeader, as the 4-D sampler names the line's volume. */
	default DugioVolume getLineVolume() {
		return getHeader();
	}
}
