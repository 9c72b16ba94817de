/*
 * Serialisable snapshot of an index location function that stores its name and ordinate index, so
 * an equal function can be rebuilt later.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class IndexLocationFunction$IndexLocationFunctionMemento extends Memento {
 private String name;
 private int index;
public IndexLocationFunction$IndexLocationFunctionMemento(IndexLocationFunction function) throws SerialisationException { super(function); }
@Override
public void refresh() throws SerialisationException {
// Copies the originator's current name and index into this snapshot.
name = IndexLocationFunction.nameOf((IndexLocationFunction) getOriginator());
index = IndexLocationFunction.indexOf((IndexLocationFunction) getOriginator());
}
/**
 * Creates a new function from the fields set by the last refresh, not the original object.
 */
public IndexLocationFunction buildOriginator() { return new IndexLocationFunction(name, index); }
@Override
public MementoProvider buildOriginator_2() { return buildOriginator(); }
}
