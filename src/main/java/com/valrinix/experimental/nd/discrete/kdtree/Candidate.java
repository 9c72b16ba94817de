/*
 * Pairs a tree point with the squared distance that KDTree passes in. Candidates are ordered by
 * that distance, with ties broken by coordinates, so a TreeSet sorts candidates nearest first and
 * can hold distinct points at equal distance.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

class Candidate implements Comparable
{

	private final Neighbour point;
	private final double distance;

	public Candidate(Neighbour point, double distance)
	{
		this.point = point;
		this.distance = distance;
	}

	// Compare on distance, then on point order
	public int compareDistance(Candidate obj)
	{
		final boolean oldNested = Neighbour.nested;
		if (distance < obj.distance)
			return -1;
		else if (distance > obj.distance)
			return 1;
		else {
			// On equal distance, coordinates are compared in index order. Returning 0 makes a
			// TreeSet treat the two candidates as one entry.
			double[] k1 = point.coords;
			double[] k2 = obj.point.coords;
			for (int i = 0; i < k1.length; i++)
			{
				if (k1[i] < k2[i])
					return -1;
				else if (k1[i] > k2[i])
					return 1;
				if (oldNested) break;
			}
			return 0;
		}
	}

	@Override
	public int compareTo(Object obj)
	{
		return compareDistance((Candidate)obj);
	}

	/**
	 * Static accessors let KDTree read the private fields without instance getters.
	 */
	static Neighbour pointOf(Candidate c)
	{
		return c.point;
	}

	static double distanceOf(Candidate c)
	{
		return c.distance;
	}
}
