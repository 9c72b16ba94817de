/*
 * Static helpers that move objects between originators and their mementos: singly, across arrays,
 * lists, collections and maps, and across threads. Copying and string encoding go through one
 * shared XStream built by ReportingSerializer, so an object is copied by writing it to XML and
 * reading it back. The map helpers hand converter pairs to CollectionUtils2.transformMap. The
 * parallel list helper starts one ParallelFetchTask per memento, and each task logs through this
 * class's logger.
 */
package com.valrinix.util.serialisation;

import com.valrinix.util.CollectionUtils2;
import com.valrinix.util.Converter2;
import com.valrinix.util.IdentityTransform;
import com.valrinix.util.ThreadPools;
import com.thoughtworks.xstream.XStream;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.SystemUtils;

public class Mementos {

	/**
	 * Created once in the static block and shared by every helper in this class.
	 */
	private static XStream xstream;

	private static final Logger logger;

	private static String[] encodedStrings = {xorToString(xorChars("")), xorToString(xorChars(""))};

	static {
		xstream = new ReportingSerializer().getXStream();
		logger = Logger.getLogger(Mementos.class.getName());
	}

	/**
	 * A MementoProvider is copied through its memento, so the copy is rebuilt by getOriginator
	 * rather than by reflecting over the original. A SerialisationException there becomes an
	 * unchecked RuntimeException. Any other object is round-tripped as it stands.
	 */
	public static Object deepCopy(Object in) {
		if (in instanceof MementoProvider) {
			try {
				return ((Memento) xstream.fromXML(xstream.toXML(((MementoProvider) in).getMemento()))).getOriginator();
			} catch (SerialisationException e) {
				throw new RuntimeException(e);
			}
		}
		return xstream.fromXML(xstream.toXML(in));
	}

	public static String encodeOriginator(final MementoProvider originator)
			throws UnsupportedEncodingException, SerialisationException {
		// The XML is URL-encoded with the platform file encoding, so decodeOriginator must run
		// with the same encoding to read it back.
		return URLEncoder.encode(xstream.toXML(originator.getMemento()), SystemUtils.FILE_ENCODING);
	}

	public static MementoProvider decodeOriginator(final String encoded) throws UnsupportedEncodingException,
			SerialisationException {		
		String decoded = URLDecoder.decode(encoded, SystemUtils.FILE_ENCODING);
		return ((Memento) xstream.fromXML(decoded)).getOriginator();
	}

	/**
	 * A null list gives an empty array. Each element must be a MementoProvider, or the cast
	 * throws.
	 */
	public static Memento[] listToMementos(final List list) throws SerialisationException {
		if (list == null) {
			return new Memento[0];
		}
		final Memento[] mementos = new Memento[list.size()];
		for (int i = 0; i < mementos.length; i++) {
			mementos[i] = ((MementoProvider) list.get(i)).getMemento();
		}
		return mementos;
	}

	public static Memento[] arrayToMementos(final MementoProvider[] list) throws SerialisationException {
		if (list == null) {
			return new Memento[0];
		}
		final Memento[] mementos = new Memento[list.length];
		for (int i = 0; i < mementos.length; i++) {
			// Null entries stay null at the same index instead of failing.
			mementos[i] = list[i] == null ? null : list[i].getMemento();
		}
		return mementos;
	}

	/**
	 * Output keeps the input's order and length, with null for each null memento. Null or empty
	 * input gives a new, modifiable empty list.
	 */
	public static List mementosToOriginators(final Memento[] memento) {
		if (memento == null || memento.length == 0) {
			return new ArrayList();
		}
		final List list = new ArrayList(memento.length);
		for (int i = 0; i < memento.length; i++) {
			if (memento[i] != null) {
				list.add(memento[i].getOriginator());
			} else {
				list.add(null);
			}
		}
		return list;
	}

	public static List transformCollection(final Collection c, final MementoFactory type) {
		final List mementos = new ArrayList();
		for (final Iterator i = c.iterator(); i.hasNext();) {
			mementos.add(type.toMemento(i.next()));
		}
		return mementos;
	}

	public static List transformCollectionWith(final Collection c, final OriginatorFactory type) {
		// The factory first turns each element into an originator, and the adapter then takes its
		// memento. A null originator yields a null entry.
		return transformCollection(c, new OriginatorMementoAdapter(type));
	}

	public static List transformList(final List mementos, final Restorer restorer) {
		final List result = new ArrayList();
		for (final Iterator i = mementos.iterator(); i.hasNext();) {
			result.add(restorer.restore((Memento) i.next()));
		}
		return result;
	}

	/**
	 * The map helpers differ only in the pair of converters they give transformMap. Here
	 * OriginatorToMemento goes first and the identity transform second.
	 */
	public static Map copyMap(final Map originators) {
		return CollectionUtils2.transformMap(originators, new OriginatorToMemento(), new IdentityTransform());
	}

	public static Map copyMapWith(final Map originators, final Converter2 restorer) {
		return CollectionUtils2.transformMap(originators, new OriginatorToMemento(), restorer);
	}

	public static Map copyMapToMementos(final Map in) {
		return CollectionUtils2.transformMap(in, new OriginatorToMemento(), new OriginatorToMemento());
	}

	public static Map mapOfMementoValues(final Map in) {
		return CollectionUtils2.transformMap(in, new MementoToOriginator(), new MementoToOriginator());
	}

	public static Map copyMapToMementosWith(final Map in, final Converter2 converter) {
		return CollectionUtils2.transformMap(in, new MementoToOriginator(), converter);
	}

	public static Map mapToOriginators(final Map in) {
		return CollectionUtils2.transformMap(in, new MementoToOriginator(), new IdentityTransform());
	}

	public static List listToOriginatorsParallel(final List mementos) {
		if (mementos == null || mementos.size() == 0) {
			// Unlike the other list helpers, empty input returns the shared immutable empty list,
			// so callers cannot add to it.
			return Collections.EMPTY_LIST;
		}
		final Thread[] threads = new Thread[mementos.size()];
		// Pre-sized to one slot per memento so each task can set its own index. Synchronization
		// guards those concurrent writes.
		final List px = Collections.synchronizedList(CollectionUtils2.newNullList(threads.length));
		// The first memento's class name is used only to label threads and log messages.
		final String clazz = ((Memento) mementos.get(0)).getClass().getName();

		// one thread per memento; each writes its originator back at its own index
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(new ParallelFetchTask(mementos, i, px, clazz), (encodedStrings[1] + i + encodedStrings[0] + clazz));
			threads[i].start();
		}
		// Every thread is joined before returning, so all tasks have finished. A slot whose task
		// failed keeps the value newNullList put there. With three mementos, threads 0 to 2 fill
		// indexes 0 to 2.
		for (int i = 0; i < threads.length; i++) {
			ThreadPools.join(threads[i]);
		}
		return px;
	}

	static Logger logger() {
		return logger;
	}

	private static char[] xorChars(final String s) {
		char[] t = s.toCharArray();
		if ( t.length == 1 ) {
			t[0] ^= 118;
		}
		return t;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, then interns the result.
	 */
	private static String xorToString(final char[] chars) {
		for (int zInt = 0, z = chars.length; zInt < z; zInt++) {
			int key;
			switch (zInt % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 118;
					break;
			}
			chars[zInt] ^= key;
		}
		return new String(chars).intern();
	}
}
