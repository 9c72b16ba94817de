package com.valrinix.util;

import javax.swing.event.ChangeListener;

/** Properties are empty by default, simple bean properties of any type (equality based) that can be observed. */
public class Property<T> extends ObservableValue<T> {

  /** Return a new property with unknown value; */
  public static Property empty() {
    return new Property(null, (Object)null);
  }
  
  /** Return a named property with unknown value. */
  public static Property named(String name) {
    return new Property(name, (Object)null);
  }

  /** A named property with an initial value (as ObservableValue.create, typed as a property). */
  public static Property create(String name, Object value) {
    return new Property(name, value);
  }

  /** Empty property. */
  public Property() {
    super();
  }
  
  /** Named property with unknown value. */
  public Property(String name) {
    super(name);
  }
  
  /** Named property with an initial value. */
  public Property(String name, Object value) {
    super(name, value);
  }
  
  /** Named property that will take its value from supplier, by value provider. */
  public Property(String name, ObservableValue supplier) {
    super(name, supplier);
    bind(supplier);
  }
  
  @Override
  protected Object swapValue(Object value) {
    final ObservableValue chain = observable; // local copy of the bound supplier
    if (null != chain && !valuesEqual(value, chain.getValue())) {
      return chain.swapValue(value); // delegate to the bound supplier
    }
    return super.swapValue(value);
  }

  private ObservableValue observable; // attached value provider, for deactivation
  
  private ValueWrapper source;
  
  private final ChangeListener listener = new SelectionSyncListener(this);

  /** A listener making this property follow source from now on; the caller keeps it, as source holds listeners weakly. */
  public ChangeListener createListener(final ValueWrapper source) {
    ChangeListener l = e -> setValueNotify(source.getValue());
    source.addChangeListener(l);
    l.stateChanged(null);
    return l;
  }

  /** Reads the value anew from the source it follows (setSource). */
  public void refresh() {
    if (source != null) setValueNotify(source.getValue());
  }

  private final ChangeListener refresher = e -> refresh();

  /** Reads the source anew whenever one of sources changes. */
  public Property addDependencies(ChangeSource... sources) {
    for (ChangeSource s : sources) s.addChangeListener(refresher);
    return this;
  }

  /** Set the property to change based on the current value in the supplier. */
  public synchronized void setSource(ValueWrapper source) {
    if (this==source) throw new IllegalArgumentException(strings);
    if (this.source==source) return;
    if (this.source!=null) unbind();
    this.source = source;
    if (source==null) return;
    setValueNotify(source.getValue());
    source.addChangeListener(listener);
  }

  /** Set the property to change based on the current value in the supplier. */
  public synchronized void bind(ObservableValue supplier) {
    if (supplier==this) throw new IllegalArgumentException(strings);
    if (observable==supplier) return;
    if (observable!=null) unbind();
    observable = supplier;
    source = supplier;
    if (observable==null) return;
    setValueNotify(supplier.getValue());
    supplier.addChangeListener(listener);
  }

  /** Callers name bind also set, when they hand over a supplier. */
  public void set(ObservableValue supplier) {
    bind(supplier);
  }

  /** Callers name bind also linkTo, and unbind also unlink. */
  public void linkTo(ObservableValue supplier) {
    bind(supplier);
  }

  public void unlink() {
    unbind();
  }

  /** Whether the value is unset (null). */
  public boolean isUnset() {
    return !isSet();
  }

  /** Disconnect a property from any supplier; the property will keep its value, but won't change anymore. */
  public synchronized void unbind() {
    if (observable != null) {
      observable.removeChangeListener(listener);
      source = observable = null;
    } else if (source != null) {
      source.removeChangeListener(listener);
      source = null;
    }
  }

  private fj.F formatter;
  /** How the value is shown as text (toString), e.g. a track's depth range; null shows it as it is. */
  public void setFormatter(fj.F formatter) {
    this.formatter = formatter;
  }
  @Override
  public String toString() {
    return formatter == null ? super.toString() : String.valueOf(formatter.f(getValue()));
  }
  static ValueWrapper sourceOf(Property property) {
    return property.source;
  }
  
  private static String strings = xorToString(toXorChars(""));

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length ==  1) chars[0] = (char)(chars[0] ^ 0x15);
    return chars;
  }
  private static String xorToString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i]=(char)(chars[i]^(i%5==1?8:i%5==3?74:i%5==2?110:i%5==0?104:0x15));
    }
    return new String(chars).intern();
  }
}
