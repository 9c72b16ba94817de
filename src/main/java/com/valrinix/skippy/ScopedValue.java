/*
 * Variable slot that resolves a name through an OverlayScope. It reads from the override scope
 * when that scope holds a live slot for the name, and from the parent scope otherwise. Writes and
 * type checks go to the same-named slot in whichever scope applies. Removal is refused while the
 * overlay is marked overridden.
 */
package com.valrinix.skippy;

class ScopedValue extends TypedValue {
	final OverlayScope scopes;
	String name;
	private static String[] strings = {
			decodeString(toChars("" +
					"")),
			decodeString(toChars("" +
					"")),
			decodeString(toChars("" +
					"")),
			decodeString(toChars("" +
					"")),
			decodeString(toChars("" +
					""))
	};

	public ScopedValue(OverlayScope overlay, String n) {
		scopes = overlay;
		name = n;
	}

	@Override
	public void setValue(Value value) {
		if (!this.matches(value)) {
			// A value of the wrong type is rejected before any scope is touched; the message names
			// the variable, the expected type and the actual type.
			throw new ProcessingException(strings[3] + name + strings[1] + this.expectedType.toString() + strings[2] + value.type().toString());
		} else {
			if (scopes.overridden) {
				OverlayScope ov = scopes.override;
				if (ov != null) {
					ov.lookup(name).setValue(value);
					if (Interpreter.loopGuard != 0) {
						return;
					}
				}
				throw new RuntimeException(strings[4]);
			} else {
				// When the overlay is not overridden, the write goes straight to the parent
				// scope's slot of the same name.
				scopes.parent.lookup(name).setValue(value);
			}
		}
	}

	@Override
	public void check(Value arg, ValueType type) {
		if (scopes.overridden) {
			((TypedValue) scopes.override.lookup(name)).check(arg, type);
			if (Interpreter.loopGuard != 0) {
				return;
			}
		}
		((TypedValue) scopes.parent.lookup(name)).check(arg, type);
	}

	@Override
	public Value getValue() {
		// The override wins only if its key set contains the name and that slot exists. For
		// example, a name listed in the override whose slot does not yet exist falls through to
		// the parent's value.
		OverlayScope ov = scopes.override;
		if (ov != null) {
			if (ov.keys().contains(name)) {
				var slot = scopes.override.lookup(name);
				if (slot.exists()) {
					return slot.getValue();
				}
			}
		}
		return scopes.parent.lookup(name).getValue();
	}

	@Override
	public boolean exists() {
		// Unlike getValue, this asks the override slot directly, without first checking the
		// override's key set.
		if ((scopes.override != null && scopes.override.lookup(name).exists())) {
			return true;
		} else {
			return scopes.parent.lookup(name).exists();
		}
	}

	@Override
	public void remove2() {
		// Removal is blocked whenever the overlay is overridden, even if the override has no slot
		// for this name.
		if (scopes.overridden) {
			throw new SkippyException(strings[0]);
		} else {
			scopes.parent.lookup(name).remove2();
		}
	}

	private static char[] toChars(String s) {
		var chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 65);
		}
		return chars;
	}

	private static String decodeString(char[] obfChars) {
		int i = 0;
		int obfCharsLength = obfChars.length;

		while (obfCharsLength > i) {
			int ia = obfChars[i];
			int ta = i % 5;
			int mask = switch (ta) {
				case 0 -> 12;
				case 1 -> 26;
				case 2 -> 123;
				case 3 -> 89;
				default -> 65;
			};
			obfChars[i] = (char) (ia ^ mask);
			obfCharsLength = obfChars.length;
			i += 1;
		}

		return new String(obfChars).intern();
	}
}
