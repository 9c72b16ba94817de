/*
 * Supplies a per-thread SeismicForwardModel built by a VolumeTraceCache.
 */
package com.valrinix;

import com.valrinix.earth.seismic.SeismicForwardModel;

class ThreadLocalKernel extends ThreadLocal
{
	final VolumeTraceCache owner;

	ThreadLocalKernel(VolumeTraceCache cache)
	{
		this.owner = cache;
	}

	protected SeismicForwardModel createKernel()
	{
		return VolumeTraceCache.getContext(this.owner);
	}

	public SeismicForwardModel getKernel() {
		// The thread's stored kernel is returned only while the cache's seismic source equals its
		// context holder's value; otherwise each call builds a fresh kernel that is not stored.
		if ((VolumeTraceCache.getSeismicSource(this.owner) != null) && 
			(VolumeTraceCache.getSeismicSource(this.owner).equals(VolumeTraceCache.getContextHolder(this.owner).get()))) {
			return (SeismicForwardModel)super.get();
		}
		return createKernel();
	}

	@Override
	public Object get() {
		return getKernel();
	}

	@Override
	protected Object initialValue()
	{
		return createKernel();
	}
}
