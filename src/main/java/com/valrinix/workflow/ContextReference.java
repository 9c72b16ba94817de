package com.valrinix.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * Reference to a value in the context, resolved through a value store.
 */
public class ContextReference implements WorkflowResultSource, MementoProvider {

	private final WorkflowClass key;

	private WorkflowModel context;

	private boolean shared;

	private static String[] strings = { decode(prepare("")), decode(prepare("")) };

	/**
	 * Simple constructor, for a root-level reference.
	 * 
	 * @param key
	 *            the reference key.
	 */
	public ContextReference(WorkflowClass key) {
		this(key, null, false);
	}

	/**
	 * Constructor with a specific context, to store a local reference.
	 * 
	 * @param key
	 *            the reference key to the value in context.
	 * @param context
	 *            the Workflow that contains this reference.
	 * @param shared
	 *            whether this reference is shared.
	 */
	public ContextReference(WorkflowClass key, WorkflowModel context, boolean shared) {
		this.context = context;
		this.key = key;
		this.shared = shared;
	}

	@Override
	public WorkflowModel getContext() {
		return context;
	}

	public void setContext(WorkflowModel context) {
		this.context = context;
	}

	@Override
	public WorkflowClass getKey() {
		return key;
	}

	@Override
	public Object accept(ValueStore valueStore) {
		return valueStore.resolveValue(this);
	}

	@Override
	public boolean equals(Object object) {
		return EqualsBuilder.reflectionEquals(this, object);
	}

	@Override
	public String toString() {
		String result = key.getClassName();
		if (context != null) {
			int localIndex = context.getParent().indexOfWorkflow(context);
			if (localIndex >= 0)
				result = result + strings[1] + context.getName() + strings[0]
						+ (localIndex + 1) + "]";
		}
		return result;
	}

	public boolean isRoot() {
		return context == null;
	}

	@Override
	public ContextReference toReference() {
		return this;
	}

	/**
	 * Returns this reference as a serializable memento.
	 * 
	 * @return this reference as a memento.
	 * @throws SerialisationException
	 */
	public WorkflowLatestResultMemento toMemento() throws SerialisationException {
		return (WorkflowLatestResultMemento) com.valrinix.util.serialisation.Memento
				.getForInstance(this, WorkflowLatestResultMemento.class);
	}

	/** The memento of the latest result this reference points at (toMemento's other names). */
	public WorkflowLatestResultMemento getLatestResultMemento() throws SerialisationException {
		return toMemento();
	}

	public WorkflowLatestResultMemento createMemento() throws SerialisationException {
		return toMemento();
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	@Override
	public WorkflowLatestResultMemento getMemento()
			throws com.valrinix.util.serialisation.SerialisationException {
		return toMemento();
	}

	// First step of decoding the stored string constants.
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x3c;
		}
		return cs;
	}

	// Decodes a string constant with a rotating XOR key.
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 85;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 60;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
