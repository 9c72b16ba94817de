package com.valrinix.util;

import com.valrinix.util.math.NumArrays;

import fj.F;

import java.awt.image.IndexColorModel;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

/*
 * Wrapper around a single observable value.
 */
public abstract class ValueWrapper<T> extends Observable2 implements ValueSource, DataSource
{
    public boolean closeSection() {
        return getValue() == null;
    }

    public boolean isNull() {
        return closeSection();
    }

    /** A value holder that starts with the given value. */
    public static ValueWrapper ofValue(Object value) {
        return ObservableValue.ofValue(value);
    }

    /** Callers name isNull also isAbsent; isPresent is its negation. */
    public boolean isAbsent() {
        return isNull();
    }

    public boolean isPresent() {
        return !isNull();
    }

    /** Callers name isNull also isReady (ChartView: with no sampler pair yet it shows an empty plot). */
    public boolean isReady() {
        return isNull();
    }

    /** Callers name isNull also isHidden. */
    public boolean isHidden() {
        return isNull();
    }

    /** Callers name isNull also isEmpty. */
    public boolean isEmpty() {
        return isNull();
    }

    /** Callers name isNull also isInvalid (a volume layer with no volume drops its product). */
    public boolean isInvalid() {
        return isNull();
    }

    /** Callers name getValue also get. */
    public Object get() {
        return getValue();
    }

    /** Callers name getValue also value. */
    public Object value() {
        return getValue();
    }
    
    public ValueWrapper() {
        this(null);
    }

    public final String          name;
    /** name, as the process loader (ProjectModel) names the key of a reference's setting. */
    public final String key;

    public ValueWrapper(String name0) {
        this.name = name0 == null ? strings[4] : name0;
        key = name;
    }

    public abstract T getValue();

    /** Works the value out now (a lazily derived value is computed), as a loader is run. */
    public void load() {
        getValue();
    }

    /** Drops the value held: listeners are told to read it anew (a derived value is worked out again). */
    public void clear() {
        fireStateChanged();
    }

    /** The value, as the callers that keep a list in it read it. */
    public List getList() {
        return (List) getValue();
    }

    public boolean hasValue() {
        return endLine() != null;
    }

    public Object endLine() {
        return getValue();
    }

    /** map, as the volume editor looks up the name of its source. */
    public Thunk lookup(F function) {
        return map(function);
    }

    public Thunk map(F function) {
        return setBasePath(name + strings[3]).map(this, function);
    }

    /** map, as the pick-set layer derives its projection from the view's transform. */
    public Thunk createThunk(F function) {
        return map(function);
    }

    /** Callers name map also withFunction. */
    public Thunk withFunction(F function) {
        return map(function);
    }

    /** Callers name map also selectKey. */
    public Thunk selectKey(F function) {
        return map(function);
    }

    /** Callers name map also getListener. */
    public Thunk getListener(F function) {
        return map(function);
    }

    /** Callers name map also addListener (the viewer panel follows its title's well model so). */
    public Thunk addListener(F function) {
        return map(function);
    }

    /** Callers name map also toThunk. */
    public Thunk toThunk(F function) {
        return map(function);
    }

    public Thunk flatMap(F function) {
        return setBasePath(name + strings[3]).withIgnoreNulls().map(this, function);
    }

    public Thunk mapWith(F function) {
        return Thunk.quote(name + strings[3]).map(this,
                function);
    }

    public Thunk filter(F getter) {
        return setBasePath(name + strings[1]).mapFunction(this, getter);
    }

    public Thunk applyWith(Object constant, F getter) {
        return setBasePath(name + strings[2]).mapWithConstant(this, constant, getter);
    }

    public Thunk reduceWith(F reduction) {
        return setBasePath(name + strings[2]).mapNullable(this,
                reduction);
    }

    /** This value through a function made from two other values (CurriedApply). */
    public CurriedApply newSampleFormatter() {
        return new CurriedApply(this);
    }

    public Thunk writeIntBinding(ValueWrapper DG2) {
        return openSection().zipSecond(this, DG2);
    }

    public Thunk writeBooleanBinding(ValueWrapper DG2) {
        return openSection().zipFirst(this, DG2);
    }

    public Thunk writeFloatBinding(ValueWrapper DG2) {
        return new ToggleBinding(this, new ChangeSource[]{this, DG2}, DG2);
    }

    /** Callers name map also transform, derive, then, view, bind and selectComponent. */
    public Thunk transform(F function) {
        return map(function);
    }

    public Thunk derive(F function) {
        return map(function);
    }

    /** applyWith, as its callers name it: the value of the node getter picks for this value, else constant. */
    public Thunk derive(Object constant, F getter) {
        return applyWith(constant, getter);
    }

    public Thunk apply(Object constant, F getter) {
        return applyWith(constant, getter);
    }

    public Thunk createSetting(Object constant, F getter) {
        return applyWith(constant, getter);
    }

    public Thunk then(F function) {
        return map(function);
    }

    public Thunk view(F function) {
        return map(function);
    }

    public Thunk bind(F function) {
        return map(function);
    }

    public Thunk selectComponent(F function) {
        return map(function);
    }

    /** Callers name filter also bindTo: the value of the node the getter picks for this value. */
    public Thunk bindTo(F getter) {
        return filter(getter);
    }

    /** Callers name filter also filtered. */
    public Thunk filtered(F getter) {
        return filter(getter);
    }

    /** True while the value equals {@code value}; callers name it also select. */
    public Thunk equalTo(final Object value) {
        return map((F) o -> Boolean.valueOf(valuesEqual(o, value)));
    }

    /** equalTo, as the sweep's rock panel names it. */
    public Thunk getValue(final Object value) {
        return equalTo(value);
    }

    public Thunk select(final Object value) {
        return equalTo(value);
    }

    /** Callers name writeIntBinding also rebindTo. */
    public Thunk rebindTo(ValueWrapper DG2) {
        return writeIntBinding(DG2);
    }

    /** Callers name openSection also options. */
    public TaskBuilder options() {
        return openSection();
    }

    /** The function the source f holds applied to this value; none while f holds none. */
    public Thunk filterWith(ValueWrapper f) {
        return options().combine(this, f);
    }

    public ValueWrapper startLine() {
        return Thunk.writeEnumBinding(this);
    }

    public ValueWrapper getWriter() {
        return Thunk.writeColorBinding(this);
    }

    public ValueWrapper withDefault(Object default0) {
        return Thunk.withDefault(this, default0);
    }

    public ValueWrapper constantWith(Object constant) {
        return Thunk.defaultOptions().mapConstant(this, constant);
    }

    public ValueWrapper self() {
        return this;
    }

    public TaskBuilder openSection() {
        return Thunk.defaultOptions();
    }

    public TaskBuilder setBasePath(String path) {
        return Thunk.writeValue(path);
    }

    @Override
    public String toString()
    {
        final Object value = getValue();
        return value != null ? value.toString() : strings[0];
    }

    public boolean valueEquals(Object other) {
        return valuesEqual(getValue(), other);
    }
    
    
    public boolean writeDoubleBinding(ValueWrapper other) {
        if (other == null) return false;
        if (other == this) return true;
        return valueEquals(other.getValue());
    }

    protected boolean valuesEqual(Object LHS, Object RHS) {
        if (LHS == RHS) return true;
        else if (LHS == null || RHS == null) {
            return false;
        }
        else if (LHS instanceof IndexColorModel 
                 && RHS instanceof IndexColorModel) {
          return com.valrinix.util.ui.ColorRange.equal.eq((IndexColorModel) LHS, (IndexColorModel) RHS);  
        }
        else if (LHS.equals(RHS)) { 
            return true;
        }
        else if (LHS instanceof List && RHS instanceof List) {
            return com.valrinix.util.collections.CollectionUtils2.collectionsEqual((List) LHS, (List) RHS);
        }
        else if (LHS instanceof Collection && RHS instanceof Collection) {
            return CollectionUtils.isEqualCollection((Collection) LHS, (Collection) RHS); 
        }
        else if (LHS instanceof Map && RHS instanceof Map) {
            return CollectionUtils.isEqualCollection(((Map) LHS).entrySet(),((Map) RHS).entrySet());
        }
        else if (LHS.getClass().isArray() && RHS.getClass().isArray()) {
            return NumArrays.deepEqualsArray(LHS, RHS);
        }
        else {
            return false;
        }
    }
    private static char[] toXorChars4 (String k) {
        char[] r = k.toCharArray();
        if (r.length == 1) {
            r[0] ^= 99;
        }
        return r;
    }

    private static String decryptToString4 (char[] ca) {
        for (int i=0, cl=ca.length; i<cl; i++) {
            ca[i] = (char)(ca[i] ^ (i%5==0?68:i%5==1?83:i%5==2?34:i%5==3?42:99));
        }
        return new String(ca).intern();
    }    
    final static Logger log = Logger.getLogger(ValueWrapper.class.getName());	
    public static ValueWrapper writeFileBinding (ValueWrapper key) {
    	return key;
    }
    
    private static String strings[] = {
  	    decryptToString4(toXorChars4("")),
  	    decryptToString4(toXorChars4("")),		    
		decryptToString4(toXorChars4("")),
        decryptToString4(toXorChars4("")),
  	 	decryptToString4(toXorChars4("")) 	
    };


    	
}
