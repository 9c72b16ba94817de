package com.valrinix.experimental.viewer.model;

/** A list of lines kept in name order; ProductNameComparator orders its entries. */
class SortedHorizonList {
}
