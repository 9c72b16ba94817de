package com.valrinix.earth;

/** The owner a TraceRecordList is built for (its lost outer class); the list keeps it but calls no member of it. */
class ListHolder {
}
