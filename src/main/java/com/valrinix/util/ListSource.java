package com.valrinix.util;

/** A source of items one can go through (an observable list, a data model's nodes), as the hover panel reads its wells. */
public interface ListSource<T> extends Iterable<T> {
}
