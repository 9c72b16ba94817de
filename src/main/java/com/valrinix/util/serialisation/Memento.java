package com.valrinix.util.serialisation;

import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

@SuppressWarnings("unchecked")
public abstract class Memento {
	private transient WeakReference originatorReference;

	public static Memento getForInstance(MementoProvider instance, Class mementoType) throws SerialisationException {
		synchronized(instance) {
			if (!createdMementos.containsKey(instance))
				createMemento(instance, mementoType);
			Memento mem = (Memento) createdMementos.get(instance);
			mem.refresh();
			return mem;
		}
	}

	// Walks up the originator's class hierarchy until a matching memento constructor is found.
	private static void createMemento(MementoProvider instance, Class mementoType) {
		Constructor con = null;
		Class type = instance.getClass();
		while (true) {
			try {
				con = mementoType.getConstructor(new Class[] { type });
				break;
			} catch (SecurityException | NoSuchMethodException e) {
			}
			type = type.getSuperclass();
			if (type == null)
				break;
		}
		if (con == null)
			throw new RuntimeException(message(3) + instance.getClass().getName());
		try {
			Memento m = (Memento) con.newInstance(new Object[] { instance });
			createdMementos.put(instance, m);
		} catch (Exception e) {
			throw new RuntimeException(message(2), e);
		}
	}

	public Memento(MementoProvider originator) throws SerialisationException {
		super();
		assert originator != null;
		originatorReference = new WeakReference(originator);
	}

	public Memento() { }
	public abstract void refresh() throws SerialisationException;

	/** The originator rebuilt from this memento. Subclasses build it in buildOriginator; some also name the untyped form createOriginator or buildOriginator_2. */
	protected MementoProvider createOriginator() {
		return buildOriginator_2();
	}

	protected MementoProvider buildOriginator_2() {
		return buildOriginator();
	}

	protected abstract MementoProvider buildOriginator();

	public final MementoProvider getOriginator() {
		if (Thread.currentThread().isInterrupted())
			throw new WrappedInterruptedException(message(6));
		synchronized (this) {
			MementoProvider originator;
			if (originatorReference == null
					|| (originator = (MementoProvider) originatorReference.get()) == null) {
				try {
					originator = createOriginator();
					originatorReference = new WeakReference(originator);
				} catch (WrappedInterruptedException e) {
					throw new ValidationException(message(5));
				} catch (Exception e) {
					throw new ValidationException(message(4), e);
				}
			}
			return originator;
		}
	}

	public static Memento getMementoFor(Object originator) throws SerialisationException {
		if (Thread.currentThread().isInterrupted())
			throw new WrappedInterruptedException(message(1));
		if (originator == null) {
			return null;
		} else if (originator instanceof MementoProvider) {
			return ((MementoProvider)originator).getMemento();
		} else {
			throw new RuntimeException(message(0) + originator.getClass().getName());
		}
	}

	@Override
	public String toString() {
		try {
			return new ReportingSerializer().checkedToXmlAuto(this);
		} catch (RuntimeException e) {
			return ReflectionToStringBuilder.reflectionToString(this);
		}
	}

	public static List buildMementoes(List originators) {
		List result = new ArrayList();
		boolean brk = SerialisationException.suspended;
		try {
			Iterator it = originators.iterator();
			do {	
				if (!it.hasNext()) 
					break;
				result.add( ((MementoProvider)it.next()).getMemento() );
			} while (!brk);
		} catch (SerialisationException e) {
			throw new RuntimeException(e);
		}
		return result;
	}

	public static List buildOriginators(List mementoes) {
		List result = new ArrayList();
		boolean brk = SerialisationException.suspended;
		Iterator it = mementoes.iterator();
		do { 
			if (!it.hasNext())
				break;
			result.add( ((Memento)it.next()).getOriginator() );
			brk = SerialisationException.suspended;
		} while (!brk);
		return result;
	}

	public static Map createdMementos = new WeakHashMap();
	public static int counter = 0;
	public static int guardCounter = 0;
	public static int controlFlag = 0;
	public static int flowCounter, flowFlag, flagCounter, flag, flags, guardCount, debugFlag, changeCount, state, mode;
	public static int count, debugCounter, checkFlag, modeCounter, flowState, createCount, loopFlag, stateCounter, debugLevel, sequence,
		controlCounter, revision, debugMode, traceMode, checkValue, loopGuard, status, level, stateFlag, toggleFlag, setDebug, flowGuard,
		flipFlag;
	private static String[] messages = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
	};
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '8';
		}
		return chars;
	}
	// Decodes the obfuscated message table.
	private static String xorDecode(char[] chars) {
		char[] result = chars;
		int key;
		for (int i = 0; chars.length > i; i++) {
			switch (i % 5) {
			case 0: key = '~'; break;
			case 1: key = '`'; break;
			case 2: key = '\f'; break;
			case 3: key = '\u0003'; break;
			default: key = '8';
			}
			result[i] ^= key;
		}
		return new String(result).intern();
	}
	
	private static String message(int i) {
		return messages[i];
	}
}
