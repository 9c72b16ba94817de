package com.valrinix.proto.rock;

/** The owner a TreeModelProvider is made for (its lost outer class, as ContextTree is TreeModelSource's); the provider keeps it but calls no member of it. */
class AnalysisResult {
}
