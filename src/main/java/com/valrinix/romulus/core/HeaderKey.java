/*
 * A header token that names a column by one fixed string, returned by getHeader whatever map it is
 * given.
 */
package com.valrinix.romulus.core;

import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class HeaderKey implements HeaderToken {
	private String header;

	public HeaderKey(String name) {
		super();
		this.header = name;
	}

	@Override
	public String getHeader(Map toToken) {
		return header;
	}

	@Override
	public boolean isEquivalentTo(HeaderToken other, Map fromToken) {
		return header.equals(other.getHeader(fromToken));
	}

	@Override
	public boolean isEquivalentTo(HeaderToken column) {
		return equals(column);
	}

	public String getHeaderText() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof HeaderKey))
			return false;

		HeaderKey other = (HeaderKey) obj;

		return new EqualsBuilder().append(header, other.header).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(-359567025, 141124753)
				.append(header).toHashCode();
	}

	@Override
	public String toString() {
		return header;
	}
}
