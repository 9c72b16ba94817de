/*
 * Base for a labeled source that belongs to a SelectionPanel and supplies a primary and a
 * secondary ScrollGridView, which subclasses provide.
 */
package com.valrinix.experimental.viewer;

abstract class AbstractSectionSource implements Labeled
{

    final SelectionPanel owner;

    AbstractSectionSource(final SelectionPanel owner)
    {

        this.owner = owner;
    }


    abstract ScrollGridView primarySection();

    abstract ScrollGridView secondarySection();
}
