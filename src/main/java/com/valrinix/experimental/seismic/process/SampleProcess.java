package com.valrinix.experimental.seismic.process;

/**
 * Selects a {@link WindowFactory} for a position and maps start and size
 * indices.  {@link #FORWARD} and {@link #CENTER} use
 * {@link WindowFactory#DEFAULT}, {@link #REVERSE} uses
 * {@link WindowFactory#ALTERNATE}.
 */
public interface SampleProcess {
	/**
	 * Shared singletons. FORWARD and CENTER both use WindowFactory.DEFAULT, and REVERSE uses
	 * ALTERNATE.
	 */
	public static final SampleProcess FORWARD = new ForwardProcess();
	public static final SampleProcess REVERSE = new ReverseProcess();
	public static final SampleProcess CENTER = new CenterProcess();

	public WindowFactory select(int elementIndex, int totalSize, int stepSize);

	public boolean isSkipping();

	public int leadingIndex(int startIndex, int size);

	public int trailingIndex(int startIndex, int size);
}
