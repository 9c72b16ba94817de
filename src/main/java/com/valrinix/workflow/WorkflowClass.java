package com.valrinix.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * A tuple wrapping the classname and loaded class.
 *
 */
public class WorkflowClass implements Comparable, MementoProvider {
    /**
     * The name of the class
     */
    private final String className;

    /**
     * The loaded class
     */
    private final Class targetClass;

    /**
     * Create a new class wrapper for the supplied arguments
     *
     * @param className   The name of the target class
     * @param targetClass The loaded class at runtime
     */
    public WorkflowClass( final String className, final Class targetClass ) {
        this.className = className;
        this.targetClass = targetClass;
    }

    /**
     * @return The class name
     */
    public String getClassName() {
        return className;
    }

    /**
     * @return The class name, as the keys' users name it
     */
    public String getName() {
        return className;
    }

    /**
     * @return The loaded class
     */
    public Class getTargetClass() {
        return targetClass;
    }

    /**
     * @return The class name
     */
    @Override
    public String toString() {
        return className;
    }

    @Override
    public int hashCode() {
        return className.hashCode() + 13 * targetClass.hashCode();
    }

    @Override
    public boolean equals( final Object o ) {

        if ( this == o ) return true;

        if ( !( o instanceof WorkflowClass ) ) return false;

        final WorkflowClass that =
                (WorkflowClass) o;

        return className.equals( that.className ) && targetClass.equals( that.targetClass );
    }

    /**
     * Compares the supplied instance against this one by class name.
     *
     * @param o the target of the comparison
     * @return the result of comparing the class names lexicographically
     */
    public int compareByName(WorkflowClass o) {
        return className.compareTo( o.className );
    }

    @Override
    public Memento getMemento_2() throws SerialisationException {
        return Memento.getForInstance(this, WorkflowClassMemento.class );
    }

    @Override
    public int compareTo(Object o) {
        return this.compareByName((WorkflowClass)o);
    }
}
