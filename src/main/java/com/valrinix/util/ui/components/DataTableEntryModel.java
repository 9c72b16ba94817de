/*
 * Holds a table's row list with the DataTableEntry that owns it and turns rows into values via
 * getValues. The list is stored without copying, so the caller and getEntries share the same list.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@SuppressWarnings("serial")
public class DataTableEntryModel implements MementoProvider {

	private static final Logger LOG = Logger.getLogger(DataTableEntryModel.class.getName());

	private List entries = new ArrayList();
	private DataTableEntry owner;

	public DataTableEntryModel(DataTableEntry owner, List entries) {
		this.entries = entries;
		this.owner = owner;
	}

	static Logger getLogger() {
		return LOG;
	}

	/** Callers name getEntries also getRows and getItems. */
	public List getRows() {
		return getEntries();
	}

	public List getItems() {
		return getEntries();
	}

	public List getEntries() {
		return entries;
	}

	public void setEntries(List entries) {
		this.entries = entries;
	}

	public DataTableEntry getOwner() {
		return owner;
	}

	public void setOwner(DataTableEntry owner) {
		this.owner = owner;
	}

	@Override
	public Memento getMemento() throws SerialisationException {
    // Serialised through Memento.getForInstance with the nested memento class named here.
    return Memento.getForInstance(this, DataTableEntryModel$DataTableEntryModelMemento.class);
	}

	/** Callers name getValues also getEntry. */
	public List getEntry() throws ValidationException2 {
		return getValues();
	}

	/**
	 * Entries must be ValueSource objects or the cast fails, and null values are skipped. With
	 * DataTableEntry.shortCircuit set the loop stops after the first entry, giving at most one
	 * value.
	 */
	public List getValues() throws ValidationException2 {
    boolean sc=DataTableEntry.shortCircuit;  
    List list = new ArrayList ();
		for (ValueSource vs : (List<ValueSource>)entries)
    {
      Object value = vs.createValue ();
      if (value != null) list.add (value);
      if(sc) break;
    }
    return list;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DataTableEntryModel))
			return false;
		DataTableEntryModel model = (DataTableEntryModel) obj;
		// Owners are compared by class, not identity, so two owners of one class with equal lists
		// make equal models; a null owner on either side throws NullPointerException.
		return new EqualsBuilder().append(this.owner.getClass(),
				model.owner.getClass()).append(this.entries, model.entries)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal models get equal hash codes.
		return new HashCodeBuilder().append(this.owner.getClass()).append(
				this.entries).toHashCode();
	}

	/**
	 * Returns the same Logger as getLogger.
	 */
	static Logger logger() {
		return LOG;
	}

	/**
	 * Package-level access to the private owner and entry list.
	 */
	static DataTableEntry ownerOf(DataTableEntryModel model) {
		return model.owner;
	}

	static List entriesOf(DataTableEntryModel model) {
		return model.entries;
	}
}
