/*
 * XStream converter that writes and reads objects field by field through reflection. Java
 * serialization hooks are applied: writeReplace before writing and readResolve after reading.
 * Class names from XML go through an AliasMapper wrapping the XStream class mapper, so registered
 * aliases redirect lookups. Writing hands each serializable field to a FieldWriterVisitor. Reading
 * creates or reuses the target object, fills each child element that names a known field, and
 * stops with an exception if the thread is interrupted.
 */
package com.valrinix.util.serialisation;

import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.alias.ClassMapper;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.converters.reflection.SerializationMethodInvoker;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashSet;
import java.util.Set;

public class ReflectionMementoConverter implements Converter {

	private ReflectionProvider reflectionProvider;

	private Mapper aliasMapper;

	/**
	 * The constructor replaces this with its argument, so this initial instance is discarded.
	 */
	private SerializationMethodInvoker methodInvoker = new SerializationMethodInvoker();

	/**
	 * Used only to refuse enum types in canConvert.
	 */
	private EnumConverter enumConverter = new EnumConverter();

	private static String[] encodedStrings = {xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};

	public ReflectionMementoConverter(final XStream xstream) {
		this(xstream.getClassMapper(), new Sun14ReflectionProvider(), new SerializationMethodInvoker());
	}

	public ReflectionMementoConverter(final ClassMapper mapper, final ReflectionProvider reflectionProvider,
			final SerializationMethodInvoker methodInvoker) {
		this.aliasMapper = new AliasMapper(mapper);
		this.reflectionProvider = reflectionProvider;
		this.methodInvoker = methodInvoker;
	}

	public void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext context) {
		final Object serialized = methodInvoker.callWriteReplace(source);
		// When writeReplace substituted another class, its name is written as an attribute so that
		// unmarshal instantiates that class instead of the declared type.
		if (serialized.getClass() != source.getClass()) {
			writer.addAttribute(aliasMapper.attributeForReadResolveField(), aliasMapper.serializedClass(serialized
					.getClass()));
		}
		// Holds the field names written so far, shared with the visitor for the whole object.
		final Set writtenNames = new HashSet();
		reflectionProvider.visitSerializableFields(serialized, new FieldWriterVisitor(this, serialized, context,
				writtenNames, writer)
		);
	}

	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		final Object result = instantiate(context, reader.getAttribute(aliasMapper.attributeForReadResolveField()));

		while (reader.hasMoreChildren()) {
			// Checked once per child element, so a long read stops between fields rather than
			// inside one.
			if (Thread.currentThread().isInterrupted()) {
				throw new WrappedInterruptedException(encodedStrings[0]);
			}
			reader.moveDown();

			final String nodeName = aliasMapper.realMember(result.getClass(), reader.getNodeName());
			final Class definedIn = readDefiningClass(reader);
			// Elements that name no field of the target class are skipped, but moveUp still runs
			// so every moveDown stays paired.
			final boolean defined = reflectionProvider.fieldDefinedInClass(nodeName, result.getClass());

			if (defined) {
				final Class type = readFieldType(reader, defined, result, nodeName, definedIn);
				Object value;
				try {
					value = context.convertAnother(result, type);
					reflectionProvider.writeField(result, nodeName, value, definedIn);
				} catch (ConversionException e) {
					// An interruption raised deeper in the tree arrives wrapped by XStream. It is
					// rethrown as is, so callers see the interruption rather than a validation
					// error.
					if (e.getCause() instanceof WrappedInterruptedException) {
						throw (WrappedInterruptedException) e.getCause();
					}
					e.printStackTrace();
					// Other conversion failures print their stack trace and are then reported as a
					// ValidationException that carries the field name.
					throw new ValidationException(encodedStrings[1] + nodeName + "");
				}
			}

			reader.moveUp();
		}

		// readResolve may return a different object, and that object becomes the result.
		return methodInvoker.callReadResolve(result);
	}

	private Class readFieldType(final HierarchicalStreamReader reader, final boolean defined, final Object result,
	                            final String nodeName, final Class definedInCls) {
		// An explicit implementation-class attribute wins. Otherwise the declared field type is
		// mapped to its default implementation, while an undeclared field falls back to an item
		// type or to the element name.
		final String classAttribute = reader.getAttribute(aliasMapper.attributeForImplementationClass());
		if (classAttribute != null) {
			return aliasMapper.realClass(classAttribute);
		} else {
			if (!defined) {
				final Class itemType = aliasMapper.getItemTypeForItemFieldName(result.getClass(), nodeName);
				if (itemType != null) {
					return itemType;
				} else {
					return aliasMapper.realClass(reader.getNodeName());
				}
			} else {
				return aliasMapper.defaultImplementationOf(reflectionProvider.getFieldType(result, nodeName,
						definedInCls));
			}
		}
	}

	private Object instantiate(final UnmarshallingContext context, final String attribute) {
		// An object already supplied by the context is filled in place. Otherwise the class comes
		// from the writeReplace attribute, or else from the type the context requires.
		final Object result = context.currentObject();
		if (result != null) {
			return result;
		}
		if (attribute != null) {
			return reflectionProvider.newInstance(aliasMapper.realClass(attribute));
		} else {
			return reflectionProvider.newInstance(context.getRequiredType());
		}
	}

	private Class readDefiningClass(final HierarchicalStreamReader reader) {
		final String attribute = reader.getAttribute(aliasMapper.attributeForClassDefiningField());
		// Null when the element names no defining class, and that null is passed on to the field
		// lookups.
		return attribute == null ? null : aliasMapper.realClass(attribute);
	}

	public boolean canConvert(final Class type) {
		// Claims non-enum types whose name starts with a fixed prefix held in the string table.
		return !enumConverter.canConvert(type) && type.getName().startsWith(encodedStrings[2]);
	}

	/**
	 * Lets other classes in the package use the same AliasMapper as this converter.
	 */
	static Mapper mapperOf(final ReflectionMementoConverter conv) {
		return conv.aliasMapper;
	}

	private static char[] xorChars(final String s) {
		char[] t = s.toCharArray();
		if ( t.length == 1 ) {
			t[0] ^= 122;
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
					key = 10;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 122;
					break;
			}
			chars[zInt] ^= key;
		}
		return new String(chars).intern();
	}
}
