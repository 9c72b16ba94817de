package com.valrinix.util;

/** Three whole numbers compared in order (a wavelet set's start index, end index and count), usable as a sorted-map key. */
public final class Version implements Comparable {
	private final int first, second, third;

	public Version(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int compareTo(Object o) {
		Version v = (Version) o;
		if (first != v.first) return first < v.first ? -1 : 1;
		if (second != v.second) return second < v.second ? -1 : 1;
		return third < v.third ? -1 : third == v.third ? 0 : 1;
	}

	public boolean equals(Object o) {
		return o instanceof Version && compareTo(o) == 0;
	}

	public int hashCode() {
		return (first * 31 + second) * 31 + third;
	}
}
