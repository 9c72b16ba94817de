package com.valrinix.util;

import fj.F;
import fj.F2;

public abstract class ActionBase extends Thunk {

  private static String usage = decryptToString(toXorChars(""));

  public static ActionBase fromSource(ValueSource source) {
    return new DelegatingLazy(source);
  }

  /** Whether the value was made already (the session writer saves only what was). */
  public boolean isAvailable() {
    return peekValue().isSome();
  }


  public static Thunk combine(ValueWrapper a, ValueWrapper b, ValueWrapper c) {
    return Thunk.cachedOptions().combine(a, b, c);
  }

  public static ActionBase mapOf(ValueWrapper source, F f) {
    return new FunctionPromise(new ChangeSource[]{source}, f, source);
  }

  public static ActionBase mapOfWith(ValueWrapper source, F f) {
    return mapOf(source, liftF(f));
  }

  public static ActionBase zip2(ValueWrapper a, ValueWrapper b, F2 f) {
    return new LazyFunction2(new ChangeSource[]{a, b}, f, a, b);
  }

  public static ActionBase zip2Uncurried(ValueWrapper a, ValueWrapper b, F2 f) {
    return zip2(a, b, wrap(f));
  }

  public static ActionBase lazyApply(ValueWrapper thisSource, ValueWrapper fSource) {
    return new LazyApply(new ChangeSource[]{thisSource, fSource}, fSource, thisSource);
  }

  public static ActionBase andThen(ValueWrapper thisSource, ValueWrapper fSource) {
    return new NullSafeApplication(new ChangeSource[]{thisSource, fSource}, fSource, thisSource);
  }

  public ActionBase() {
    this((ChangeSource[]) null);
  }

  public ActionBase(ChangeSource[] sources) {
    this(null, sources);
  }

  public ActionBase(String name, ChangeSource[] sources) {
    super(name,
        null,
        null,
        true,
        false,
        DispatchMode.Current, sources);
  }

  public ActionBase map3(F f) {
    return mapOf(this, f);
  }

  /** map3, as the volume views call it with a function (also cached: the trace renderer's kept samples). */
  public ActionBase cached(F f) {
    return map3(f);
  }

  public ActionBase constantWith(F f) {
    return map3(f);
  }

  public ActionBase mapWith2(F f) {
    return mapOfWith(this, f);
  }

  public ActionBase pairWith(ValueWrapper fSource_) {
    return lazyApply(this, fSource_);
  }

  /** Whether the value is still to be worked out. */
  public boolean isLazy() {
    return !isResolved();
  }

  /** Marks the value stale so it is computed anew (refresh). */
  public void invalidate() {
    refresh();
  }

  /** Tells listeners the items (updated in place) changed. */
  public void refreshItems() {
    fireStateChanged();
  }

  /** Callers name isInvalid also isEnabled (a ghost horizon loader without a volume drops its product). */
  public boolean isEnabled() {
    return isInvalid();
  }

  public static void main(String[] args) {
    ActionBase lazy =
        new ConstantNamedValue();
    System.out.printf(usage, lazy.peekValue());
    System.out.printf(usage, lazy.isLazy());
  }

  @Override
  public Thunk filter(F f) {
    return mapWith2(f);
  }


  /** map3, as the viewer bindings derive their point functions. */
  @Override
  public ActionBase transform(F f) {
    return map3(f);
  }

  @Override
  public Thunk map(F f) {
    return map3(f);
  }

  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x40;
    return chars;
  }

  private static String decryptToString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      char mask;
      switch (i % 5) {
        case 0: mask = 0x7d; break;
        case 1: mask = 0x2f; break;
        case 2: mask = 0x02; break;
        case 3: mask = 0x42; break;
        default: mask = 0x40; break;
      }
      chars[i] ^= mask;
    }
    return new String(chars).intern();
  }

}
