/*
 * Writes each non-null field that a reflection provider visits as XML under the current writer
 * node, using the outer converter's mapper for node names and attributes. A field that the mapper
 * marks as an implicit collection is written either as one node per item, named and typed by the
 * mapping, or handed whole to the marshalling context. Any other field becomes one node, with a
 * class attribute when its runtime class differs from the field type's default implementation. The
 * shared writtenNames set lets a later field with an already-written name carry an attribute
 * naming its defining class.
 */
package com.valrinix.util.serialisation;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

class FieldWriterVisitor implements ReflectionProvider.Visitor {
    final Object target;
    final MarshallingContext context;
    final Set writtenNames;
    final HierarchicalStreamWriter writer;
    final ReflectionMementoConverter outer;

    FieldWriterVisitor(ReflectionMementoConverter outer, Object target, MarshallingContext context, Set writtenNames, HierarchicalStreamWriter writer) {
        this.outer = outer;
        this.target = target;
        this.context = context;
        this.writtenNames = writtenNames;
        this.writer = writer;
    }

    /**
     * Null values are skipped completely, so they produce no node and their names are not
     * recorded.
     */
    public void visit(String name, Class fieldType, Class definedIn, Object value) {
        // The static flag is read once, so one value governs the whole visit.
        boolean suspended = SerialisationException.suspended;
        if (value != null) {
            // The mapping is looked up by the target's runtime class and the field name; null
            // means an ordinary field.
            Mapper.ImplicitCollectionMapping implicitCollectionDefForFieldName = ReflectionMementoConverter.mapperOf(outer).getImplicitCollectionDefForFieldName(target.getClass(), name);
            if (implicitCollectionDefForFieldName != null) {
                if (implicitCollectionDefForFieldName.getItemFieldName() != null) {
                    Iterator iterator = ((ArrayList) value).iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        writeField(implicitCollectionDefForFieldName.getItemFieldName(), implicitCollectionDefForFieldName.getItemType(), definedIn, next);
                        if (suspended) break;
                    }
                    if (!suspended) {
                        return;
                    }
                }
                // With no item name, the collection is converted directly inside the current node,
                // without a node of its own.
                context.convertAnother(value);
                if (!suspended) {
                    return;
                }
            }
            writeField(name, fieldType, definedIn, value);
            // The name is recorded only after writing, so only a later field with the same name
            // gets the defining-class attribute.
            writtenNames.add(name);
        }
    }

    private void writeField(String name, Class fieldType, Class definedIn, Object value) {
        writer.startNode(ReflectionMementoConverter.mapperOf(outer).serializedMember(definedIn, name));
        Class actualType = value.getClass();
        // For example, if the mapper gives ArrayList for a List field, an ArrayList value gets no
        // class attribute and a LinkedList value does.
        Class defaultType = ReflectionMementoConverter.mapperOf(outer).defaultImplementationOf(fieldType);
        if (!actualType.equals(defaultType)) {
            String serializedClassName = ReflectionMementoConverter.mapperOf(outer).serializedClass(actualType);
            writer.addAttribute(ReflectionMementoConverter.mapperOf(outer).attributeForImplementationClass(), serializedClassName);
        }
        if (writtenNames.contains(name)) {
            writer.addAttribute(ReflectionMementoConverter.mapperOf(outer).attributeForClassDefiningField(), ReflectionMementoConverter.mapperOf(outer).serializedClass(definedIn));
        }
        // The value's contents go inside the open node, so endNode must follow.
        context.convertAnother(value);
        writer.endNode();
    }

}
