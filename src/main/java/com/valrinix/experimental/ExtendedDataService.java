/*
 * Single servant type joining Ice.Object with both sample sink interfaces.
 */
package com.valrinix.experimental;

public interface ExtendedDataService extends Ice.Object, SampleSink, SampleSink2
{
}
