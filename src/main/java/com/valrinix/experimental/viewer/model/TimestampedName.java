/*
 * Pairs a label with a long timestamp and orders instances by timestamp alone. Two names with
 * equal timestamps compare as 0 whatever their labels.
 */
package com.valrinix.experimental.viewer.model;

class TimestampedName
	implements Comparable
{

	public TimestampedName(String s, long l)
	{
		label = s;
		timestamp = l;
	}

	public int compareTimestamp(TimestampedName timestampedname)
	{
		return Long.compare(timestamp, timestampedname.timestamp);
	}

	@Override
	public int compareTo(Object obj)
	{
		return compareTimestamp((TimestampedName)obj);
	}

	final String label;
	final long timestamp;
}
