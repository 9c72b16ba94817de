/*
 * Describes a lithology by its text, three boolean flags, an IsotropicRock and an optional parent,
 * and serves as a sortable and hashable value, a memento source and a filter criterion. Equality,
 * ordering and the hash all use the same seven fields, with the text compared case-insensitively.
 * The hash is cached, and each setter clears the cache so the next hashCode call recomputes it.
 * Parent links form a chain that getRootLithology climbs until it reaches an entry whose root flag
 * is set.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.filter.Criterion;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A class that can be used to describe a lithology.
 */
public class LithologyDescription implements Comparable, MementoProvider, Criterion {

    /**
     * NONE is also the last element of VALUES, so an identity comparison against an entry taken
     * from VALUES can match it.
     */
    public static final LithologyDescription NONE = new LithologyDescription(xorDecode(toXorChars("")), false);

    /**
     * Nine entries: eight built here with flagOne false, plus NONE.
     */
    public static final LithologyDescription[] VALUES = { 
    	new LithologyDescription(xorDecode(toXorChars("")), false),
        new LithologyDescription(xorDecode(toXorChars("")), false),
        new LithologyDescription(xorDecode(toXorChars("")), false),
        new LithologyDescription(xorDecode(toXorChars("")), false), 
        new LithologyDescription(xorDecode(toXorChars("")), false),
        new LithologyDescription(xorDecode(toXorChars("")), false), 
        new LithologyDescription(xorDecode(toXorChars("")), false),
        new LithologyDescription(xorDecode(toXorChars("")), false), NONE };

    protected String                   text;

    private boolean                    flagOne;

    private boolean                    flagTwo;

    private boolean                    flagThree;

    private IsotropicRock              rock               = IsotropicRock.EMPTY;

    private boolean                    root               = true;

    private LithologyDescription       parent             = null;

    /**
     * Zero means "not computed"; a computed hash that happens to equal zero is simply recomputed
     * on each call.
     */
    private transient int              hash               = 0;

    public LithologyDescription(final String text, final boolean flagOne) {

        this(text, flagOne, false, false);

    }

    
    public LithologyDescription(final String name, final boolean fineGrained, final boolean flagTwo,
            final boolean flagThree) {

        this.setText(name);
        this.setFlagOne(fineGrained);
        this.setFlagTwo(flagTwo);
        this.setFlagThree(flagThree);

    }

    public String getText() {

        return this.text;

    }

    public boolean isFlagOne() {

        return this.flagOne;

    }

    public boolean isFlagTwo() {

        return this.flagTwo;

    }

    public boolean isFlagThree() {

        return this.flagThree;

    }

    public boolean isRoot() {

        return this.root;

    }

    public void setRoot(final boolean state) {

        this.root = state;
        this.hash = 0;
    }

    @Override
    public boolean equals(final Object other) {

        if (other == this)
            return true;

        if (!(other instanceof LithologyDescription))
            return false;

        final LithologyDescription that = (LithologyDescription) other;

        // Comparing parent calls the parent's own equals, so equality recurses up the whole parent
        // chain; rock is compared through its equals.
        return new EqualsBuilder().append(this.text.toLowerCase(), that.text.toLowerCase()).append(
                this.flagOne, that.flagOne).append(this.flagTwo, that.flagTwo).append(this.flagThree,
                that.flagThree).append(this.root, that.root).append(this.parent, that.parent).append(
                this.rock, that.rock).isEquals();

    }

    public int compare(final LithologyDescription other) {

        // Uses the same fields in the same order as equals. CompareToBuilder orders the non-null
        // parent and rock values through compareTo, so at run time those values must be
        // Comparable.
        return new CompareToBuilder().append(this.text.toLowerCase(), other.text.toLowerCase()).append(
                this.flagOne, other.flagOne).append(this.flagTwo, other.flagTwo).append(this.flagThree,
                other.flagThree).append(this.root, other.root).append(this.parent, other.parent).append(
                this.rock, other.rock).toComparison();

    }

    @Override
    public int hashCode() {

        // The cached value reflects the parent's state when it was computed; only this object's
        // own setters clear it.
        if (this.hash == 0) {

            this.hash = new HashCodeBuilder().append(this.text.toLowerCase()).append(this.flagOne)
            .append(this.flagTwo).append(this.flagThree).append(this.root).append(this.parent).append(
                    this.rock).toHashCode();

        }

        return this.hash;

    }

    @Override
    public String toString() {

        return this.text;

    }

    public void setText(final String text) {

        this.text = text;
        this.hash = 0;

    }

    public void setFlagOne(final boolean fineGrained) {

        this.flagOne = fineGrained;
        this.hash = 0;

    }

    public void setFlagTwo(final boolean flagTwo) {

        this.flagTwo = flagTwo;
        this.hash = 0;

    }

    public void setFlagThree(final boolean flagThree) {

        this.flagThree = flagThree;
        this.hash = 0;

    }

    /**
     * @return Returns the rock.
     */
    public IsotropicRock getRock() {
        return this.rock;
    }

    /**
     * @param rock The rock to set.
     */
    public void setRock(final IsotropicRock rock) {
        this.rock = rock;
        this.hash = 0;
    }

    /**
     * setRoot runs before setParent, and setParent then derives root from whether the parent is
     * null. For example, copying from an entry with root false and no parent ends with root true.
     */
    public void copyFrom(final LithologyDescription other) {

        this.setRock(other.rock);
        this.setText(other.text);
        this.setFlagOne(other.flagOne);
        this.setFlagTwo(other.flagTwo);
        this.setFlagThree(other.flagThree);
        this.setRoot(other.root);
        this.setParent(other.parent);

        this.hash = 0;
    }

    public boolean sameAs(final LithologyDescription identifier) {

        return this.equals(identifier);

    }

    public LithologyDescription getRootLithology() {

        // Recurses through parentOf until it reaches an entry with root set. An entry flagged root
        // returns itself even when it has a parent, a state that setRoot(true) allows.
        return this.root ? this : parentOf(this).getRootLithology();

    }

    static LithologyDescription parentOf(final LithologyDescription instance) {

        return instance.parent;

    }

    public LithologyDescription getParent() {

        return this.parent;

    }

    public void setParent(final LithologyDescription parent) {

        this.parent = parent;
        // The root flag follows the link: a non-null parent clears it and null sets it.
        this.root = parent == null;
        this.hash = 0;

    }

    /**
     * Memento.getForInstance supplies the memento of the nested memento class for this object;
     * getMemento delegates here.
     */
    public LithologyDescription$LithologyDescriptionMemento createMemento() throws SerialisationException {

        return (LithologyDescription$LithologyDescriptionMemento) Memento.getForInstance(this,
                LithologyDescription$LithologyDescriptionMemento.class);

    }

    @Override
    public int compareTo(final Object arg0) {

        return compare((LithologyDescription) arg0);

    }

    @Override
    public Memento getMemento() throws SerialisationException {

        return createMemento();

    }

    @Override
    public boolean accepts(final Object item) {

        // Accepts an item that equals this description on all seven fields; an item that is not a
        // LithologyDescription raises ClassCastException.
        return sameAs((LithologyDescription) item);

    }

    private static char[] toXorChars(final String string) {

        final char[] chars = string.toCharArray();

        if (chars.length == 1)
            chars[0] ^= 118;

        return chars;
    }

    /**
     * XORs each character in place with one of five constants, chosen by its index modulo 5, then
     * interns the result; toXorChars applies one extra XOR when the input has exactly one
     * character.
     */
    private static String xorDecode(final char chars[]) {

        int j = 0;

        for ( int i = 0, len = chars.length; i < len; i++) {

            j = i % 5;

            chars[i] ^= ( char ) (j == 1 ? 47 : j == 0 ? 9 : j == 2 ? 20 : j == 3 ? 12 : 118);

        }

        return new String(chars).intern();

    }
}
