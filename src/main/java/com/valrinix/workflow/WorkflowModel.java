/*
 * Observable, ordered list of process steps forming one workflow, with a name, a unique key that
 * decides equality, changed and dirty flags, and arguments for step hosts. Steps enter through
 * appendAll, insert, copyFrom or replaceWith. They leave through closeAll or closeStack, which
 * first call processClosing on each host. Most mutations end in fireChanged so observers update.
 * createInstance builds hosts through a chain of constructors. Each explicit iteration over an
 * entry list runs inside a synchronized block on that list.
 */
package com.valrinix.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.swing.ProgressTask;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Container;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Observable;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ogdl.IGraph;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang.exception.NestableRuntimeException;

public class WorkflowModel extends Observable implements MementoProvider {
	private static final String defaultName;
	private String uniqueKey;
	private String name;
	/**
	 * Synchronized list, so iterating it must hold its lock, as the loops here do.
	 */
	protected List entries = Collections
			.synchronizedList(new ArrayList());
	/**
	 * Model-level flag set by setChanged2, separate from Observable's own changed state;
	 * closeStack reads it to decide whether the first entry survives.
	 */
	private boolean changed = false;
	private boolean dirty = false;
	/**
	 * Their runtime classes select the reflective method called in copyFrom and replaceWith, and
	 * createInstance tries them as constructor arguments. Elements must be non-null, since
	 * argTypes calls getClass on each.
	 */
	private Object[] args;
	private Container container = null;
	private WorkflowCaretaker parent;
	private boolean busy = false;
	/**
	 * Holds the negation of the class's desired assertion status, so the null checks in appendAll
	 * and closeAll throw AssertionError only while assertions are enabled.
	 */
	static final boolean assertionsEnabled;
	private static String[] strings;

	public WorkflowModel() {
		this((WorkflowCaretaker) null);
	}

	public WorkflowModel(WorkflowCaretaker parent) {
		this.uniqueKey = IdGenerator.getInstance().nextId();
		this.name = defaultName;
		this.parent = parent;
	}

	/**
	 * Shares the other's key, so the copy equals the original. Steps are appended as new Step
	 * wrappers via copyFrom; the container and busy flag start fresh.
	 */
	public WorkflowModel(WorkflowModel other) {
		this.uniqueKey = other.getUniqueKey();
		this.name = other.getName();
		this.args = other.args;
		this.changed = other.changed;
		this.parent = other.parent;
		this.dirty = other.dirty;
		this.copyFrom(other);
	}

	/**
	 * Appends rather than replaces. For each source step, if the host has an accessible method
	 * named strings[1] whose parameters match the runtime classes of this.args, it is invoked with
	 * this.args. A failure there aborts with a RuntimeException, leaving the steps already added
	 * in place.
	 */
	public void copyFrom(WorkflowModel other) {
		int breakFlag = AbstractWorkflow.breakFlag;
		synchronized (other.entries) {
			Iterator iterator = other.entries.iterator();

			while (true) {
				if (!iterator.hasNext()) {
					break;
				}

				Step step = (Step) iterator.next();
				ProcessHost host = step.getParent();
				Method method = MethodUtils.getAccessibleMethod(host.getClass(),
						strings[1], argTypes(this.args));
				if (method != null) {
					try {
						method.invoke(host, this.args);
					} catch (Exception e) {
						throw new RuntimeException(strings[0], e);
					}
				}

				this.entries.add(new Step(step));
				// A nonzero AbstractWorkflow.breakFlag makes this and the other loops in the class
				// stop after their first element.
				if (breakFlag != 0) {
					break;
				}
			}
		}

		this.fireChanged();
	}

	public void addInstance(ProcessNode node) {
		ProcessHost host = this.createInstance(node);
		Step step = new Step(host, node);
		this.appendAll(new Step[] { step });
	}

	/**
	 * Tries, in order, a SingleProcessHolder constructor run through a progress dialog, a
	 * constructor matching this.args, one taking the parent caretaker, then the no-arg
	 * constructor. Only the last three paths set the parent workflow and node arguments. Any
	 * exception, including a ClassCastException for node arguments on a non-AuxiliaryWorkflow
	 * host, is rethrown wrapped.
	 */
	public ProcessHost createInstance(ProcessNode node) {
		try {
			ProcessHost host = null;
			Constructor constructor = ConstructorUtils.getAccessibleConstructor(node
					.getProcessClass(), new Class[] { SingleProcessHolder.class });
			if (constructor != null) {
				host = this.createViaConstructor(constructor);
			} else {
				try {
					host = (ProcessHost) ConstructorUtils.invokeConstructor(node
							.getProcessClass(), this.args);
				} catch (NoSuchMethodException e) {
				}

				// A NoSuchMethodException leaves host null so the next form is tried; other
				// reflection failures reach the outer catch.
				if (host == null) {
					try {
						host = (ProcessHost) ConstructorUtils.invokeConstructor(node
								.getProcessClass(),
								new Object[] { this.parent });
					} catch (NoSuchMethodException e) {
					}
				}

				if (host == null) {
					host = (ProcessHost) node.getProcessClass().newInstance();
				}

				if (host instanceof AbstractWorkflow) {
					((AbstractWorkflow) host).setParentWorkflow(this);
				}

				if (node.getArgs() != null) {
					((AuxiliaryWorkflow) host).setAux(node.getArgs());
				}
			}

			return host;
		} catch (Exception e) {
			throw new NestableRuntimeException(strings[7], e);
		}
	}

	/**
	 * The result is read after display() returns. A returned Exception is rethrown, so
	 * createInstance wraps it like any other failure.
	 */
	private ProcessHost createViaConstructor(Constructor constructor) throws Exception,
			InstantiationException, IllegalAccessException,
			InvocationTargetException {
		ProgressTask task = new ConstructorTask(this, constructor);
		ProgressDialog dialog = new ProgressDialog(new JFrame(), strings[6]);
		dialog.setTask(task);
		dialog.display();
		Object result = task.getResult();
		if (result instanceof Exception) {
			throw (Exception) result;
		} else {
			return  (ProcessHost) result;
		}
	}

	public void appendAll(Step[] steps) {
		int breakFlag = AbstractWorkflow.breakFlag;
		// With assertions disabled, a null array instead fails at steps.length.
		if (!assertionsEnabled && steps == null) {
			throw new AssertionError();
		}
		int position = this.entries.size();

		// New steps go before a trailing entry whose node label equals strings[8], so it stays
		// last. For example, [A, B, T] plus [X, Y] gives [A, B, X, Y, T]. Entries without a node
		// never count as trailing.
		if (position > 0 && ((Step) this.entries.get(position - 1)).getNode() != null
				&& ((Step) this.entries.get(position - 1)).getNode().getLabel()
						.equals(strings[8])) {
			--position;
		}
		Step[] all = steps;
		int length = steps.length;

		 
		for (int i = 0; i < length; ++i) {
			Step step = all[i];
			this.entries.add(position++, step);
			if (breakFlag != 0) {
				break;
			}
		}

		this.fireChanged();
	}

	/**
	 * Leaves the changed and dirty flags alone; an out-of-range index makes the list throw.
	 */
	public void insert(int index, Step step) {
		this.entries.add(index, step);
		this.fireChanged();
	}

	/**
	 * processClosing runs before removal by equality, so the host of a step not in the list is
	 * still closed.
	 */
	public void closeAll(Step[] steps) {
		int breakFlag = AbstractWorkflow.breakFlag;
		if (!assertionsEnabled && steps == null) {
			throw new AssertionError();
		}
		Step[] all = steps;
		int length = steps.length;

		for (int i = 0; i < length; ++i) {
			Step step = all[i];
			step.getParent().processClosing();
			this.entries.remove(step);
			if (breakFlag != 0) {
				break;
			}
		}

		this.fireChanged();
	}

	/**
	 * The flags are set before the host is built, so they stay set even if creation throws.
	 */
	public void startNew(ProcessNode node) throws Exception {
		this.setChanged2(true);
		this.dirty = true;
		this.addInstance(node);
	}

	public void push(Step step) {
		this.setChanged2(true);
		this.dirty = true;
		this.appendAll(new Step[] { step });
	}

	/**
	 * Differs from Observable.setChanged, which fireChanged needs for notification.
	 */
	public void setChanged2(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Closes every current entry, adopts the other's key, name and flags, and calls the
	 * args-matched method on its hosts as copyFrom does. It then adds the other's Step objects
	 * themselves, not copies, so this model now equals the other.
	 */
	public void replaceWith(WorkflowModel other) {
		int breakFlag = AbstractWorkflow.breakFlag;
		this.closeStack(true);
		this.uniqueKey = other.getUniqueKey();
		this.name = other.getName();
		synchronized (other.entries) {
			Iterator iterator = other.entries.iterator();

			while (true) {
				if (!iterator.hasNext()) {
					break;
				}

				Step step = (Step) iterator.next();
				ProcessHost host = step.getParent();
				Method method = MethodUtils.getAccessibleMethod(host.getClass(),
						strings[1], argTypes(this.args));
				if (method != null) {
					try {
						method.invoke(host, this.args);
					} catch (Exception e) {
						throw new RuntimeException(strings[0], e);
					}
				}

				if (breakFlag != 0) {
					break;
				}
			}
		}

		this.changed = other.changed;
		this.dirty = other.dirty;
		this.entries.addAll(other.entries);
		this.fireChanged();
	}

	public void clear() {
		this.closeStack(false);
	}

	/**
	 * Closes and removes the entries; unless {@code all} is set, the first
	 * entry is kept while the model is marked as changed.
	 */
	private void closeStack(boolean all) {
		int breakFlag = AbstractWorkflow.breakFlag;
		int index = 0;
		synchronized (this.entries) {
			Iterator iterator = this.entries.iterator();

			while (true) {
				if (!iterator.hasNext()) {
					break;
				}

				Step step = (Step) iterator.next();
				// With [A, B, C], all false and changed true, only A survives; with changed false,
				// every entry is closed.
				if ((all || index++ != 0 || !this.changed || breakFlag != 0)) {
					step.getParent().processClosing();
					iterator.remove();
				}

				if (breakFlag != 0) {
					break;
				}
			}
		}

		this.fireChanged();
	}

	/**
	 * A null array gives no types, which selects a no-argument method.
	 */
	private Class[] argTypes(Object[] values) {
		int breakFlag = AbstractWorkflow.breakFlag;
		if (values == null) {
			return new Class[0];
		} else {
			Class[] types = new Class[values.length];
			 
			for (int i = 0; i < values.length; ++i) {
				types[i] = values[i].getClass();
				if (breakFlag != 0) {
					break;
				}
			}

			return types;
		}
	}

	/**
	 * Unmodifiable snapshot copied under the lock; later model changes don't appear in it.
	 */
	public List getEntries() {
		int breakFlag = AbstractWorkflow.breakFlag;
		ArrayList copy = new ArrayList(this.entries.size());
		synchronized (this.entries) {
			Iterator iterator = this.entries.iterator();

			while (true) {
				if (!iterator.hasNext()) {
					break;
				}

				Step step = (Step) iterator.next();
				copy.add(step);
				if (breakFlag != 0) {
					break;
				}
			}
		}

		return Collections.unmodifiableList(copy);
	}

	public Step peek() {
		return this.entries.size() == 0 ? null : (Step) this.entries
				.get(this.entries.size() - 1);
	}

	/**
	 * Swaps the step with its predecessor: moveUp(C) on [A, B, C] gives [A, C, B].
	 */
	public void moveUp(Step step) {
		if (!this.canMoveUp(step)) {
			throw new RuntimeException(strings[5]);
		} else {
			int index = this.entries.indexOf(step);
			this.entries.remove(index);
			this.entries.add(index - 1, step);
			this.fireChanged();
		}
	}

	public void moveDown(Step step) {
		if (!this.canMoveDown(step)) {
			throw new RuntimeException(strings[5]);
		} else {
			int index = this.entries.indexOf(step);
			this.entries.remove(index);
			this.entries.add(index + 1, step);
			this.fireChanged();
		}
	}

	/**
	 * For a step in the list, true only when it is not last and both it and its successor are
	 * exportable.
	 */
	public boolean canMoveDown(Step step) {
		if (!step.isExportable()) {
			return false;
		} else {
			int index = this.entries.indexOf(step);
			return index >= -1 && index != this.entries.size() - 1 ? ((Step) this.entries
					.get(index + 1)).isExportable() : false;
		}
	}

	/**
	 * True only when the step is in the list, not first, and both it and its predecessor are
	 * exportable.
	 */
	public boolean canMoveUp(Step step) {
		if (!step.isExportable()) {
			return false;
		} else {
			int index = this.entries.indexOf(step);
			return index <= 0 ? false : ((Step) this.entries.get(index - 1))
					.isExportable();
		}
	}

	public boolean canSelect(Step step) {
		return !step.isCloneable() ? false : true;
	}

	public boolean canRun(Step step) {
		return !step.isValid() ? false : true;
	}

	/**
	 * An empty list fails and a single entry passes, enabled or not. Otherwise disabled steps are
	 * skipped: the first enabled step's type must take no arguments, and each enabled step must
	 * accept the next one's type. For [A, B (disabled), C], the check is A, then A against C.
	 */
	public boolean isCompatibleChain() {
		int breakFlag = AbstractWorkflow.breakFlag;
		if (this.entries.size() == 0) {
			return false;
		} else if (this.entries.size() == 1) {
			return true;
		} else {
			synchronized (this.entries) {
				Iterator iterator = this.entries.iterator();
				Step previous = this.nextEnabled(iterator);
				if (!MethodLookup.takesNoArgs(previous.getType())) {
					return false;
				} else {
					for (Step next = this.nextEnabled(iterator); next != null; next = this
							.nextEnabled(iterator)) {
						if (!previous.isTypeAssignable(next.getType())) {
							return false;
						}

						previous = next;
						if (breakFlag != 0) {
							break;
						}
					}
				}
			}

			return true;
		}
	}

	/**
	 * Consumes the caller's iterator, returning the next enabled step or null once it is
	 * exhausted.
	 */
	private Step nextEnabled(Iterator iterator) {
		int breakFlag = AbstractWorkflow.breakFlag;
		while (iterator.hasNext()) {
			Step step = (Step) iterator.next();
			if (step.isEnabled()) {
				return step;
			}

			if (breakFlag != 0) {
				break;
			}
		}

		return null;
	}

	/**
	 * Observable notifies only after setChanged, and notifyObservers clears that flag again.
	 */
	private void fireChanged() {
		this.setChanged();
		this.notifyObservers();
	}

	public void setEntryEnabled(Step step, boolean enabled) {
		if (enabled != step.isEnabled()) {
			step.setEnabled(enabled);
			this.fireChanged();
		}

	}

	public void setName(String name) {
		this.name = name;
		this.fireChanged();
	}

	public String getName() {
		return this.name;
	}

	public String getUniqueKey() {
		return this.uniqueKey;
	}

	public void regenerateKey() {
		this.uniqueKey = IdGenerator.getInstance().nextId();
	}

	/**
	 * Both replaceAll patterns are regular expressions: strings[2] is stripped from the name, and
	 * strings[3] from the whole concatenation.
	 */
	public String getFullKey() {
		return (strings[4] + this.name.replaceAll(strings[2], "")
				+ "" + this.getUniqueKey()).replaceAll(strings[3], "");
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	/**
	 * Clears the static createdMementos registry first, so each call builds from an empty
	 * registry.
	 */
	public WorkflowMemento toMemento() throws SerialisationException {
		Memento.createdMementos.clear();
		return (WorkflowMemento) Memento.getForInstance(this,
				WorkflowMemento.class);
	}

	@Override
	public String toString() {
		return this.getName();
	}

	/**
	 * On first use, opens a visible, non-modal 400 by 300 dialog owned by the focused frame and
	 * keeps its content pane.
	 */
	public Container getContainer() {
		if (this.container == null) {
			JDialog dialog = new JDialog(GraphicsUtils.getFocusedFrame(), false);
			this.container = dialog.getContentPane();
			dialog.setSize(400, 300);
			dialog.setVisible(true);
		}

		return this.container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public WorkflowCaretaker getParent() {
		return this.parent;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isBusy() {
		return this.busy;
	}

	/**
	 * Equality and hash rest only on the key. regenerateKey therefore changes identity, which
	 * breaks lookups while the model sits in a hash-based collection.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WorkflowModel)) {
			return false;
		} else {
			WorkflowModel other = (WorkflowModel) o;
			return this.getUniqueKey().equals(other.getUniqueKey());
		}
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(this.getUniqueKey());
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Never empties the list, and does not call fireChanged.
	 */
	public boolean removeTop() {
		if (this.entries.size() > 1) {
			this.entries.remove(this.entries.size() - 1);
			return true;
		} else {
			return false;
		}
	}

	public void writeTo(AbstractWriter writer, String title) {
		(new WorkflowStateWriter(this, writer)).writeReport(title);
	}

	public boolean buildGraph(GraphSettingsStore settings, IGraph graph,
			WorkflowCaretaker caretaker) {
		return (new WorkflowLoader(this, settings)).load(graph, caretaker);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return this.toMemento();
	}

	/**
	 * Writes the field directly, without fireChanged, and returns the value.
	 */
	static String SetLabelOf(WorkflowModel model, String name) {
		model.name = name;
		return name;
	}

	static String SetKeyOf(WorkflowModel model, String key) {
		model.uniqueKey = key;
		return key;
	}

	static String GetKeyOf(WorkflowModel model) {
		return model.uniqueKey;
	}

	private static char[] scrambleChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length ==  1) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ 'F');
		}

		return chars;
	}

	/**
	 * Each char is XORed in place with a key chosen by its position mod 5, then the result is
	 * interned.
	 */
	private static String unscramble(char[] chars) {
		int length = chars.length;
		char[] buffer = chars;

		for (int i = 0; i < length; ++i) {
			char c = buffer[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 70;
			}

			buffer[i] = (char) (c ^ key);
		}

		return (new String(buffer)).intern();
	}

	static {
		 String[] values = new String[9];
		defaultName = unscramble(scrambleChars(""));
		values[0] = unscramble(scrambleChars(""));
		values[1] = unscramble(scrambleChars(""));
		values[2] = unscramble(scrambleChars(""));
		values[3] = unscramble(scrambleChars(""));
		values[4] = unscramble(scrambleChars(""));
		values[5] = unscramble(scrambleChars(""));
		values[6] = unscramble(scrambleChars(""));
		values[7] = unscramble(scrambleChars(""));
		values[8] = unscramble(scrambleChars(""));
		strings = values;
		assertionsEnabled = !WorkflowModel.class.desiredAssertionStatus();
	}
}
