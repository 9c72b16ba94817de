package com.valrinix.util;

/** A value a computed value takes its data from and follows (Thunk.setSources), e.g. a well's path along a unit. */
public interface DataSource extends ChangeSource {
}
