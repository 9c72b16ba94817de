/*
 * An iterable of result rows that also offers criteria queries and its header registry.
 */
package com.valrinix.romulus.core;

public interface HeaderedIterable extends Iterable<ResultRow> {
	Iterable query(Criteria criteria);

	HeaderRegistry getHeader();
}
