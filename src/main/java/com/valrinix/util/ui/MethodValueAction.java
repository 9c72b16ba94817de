package com.valrinix.util.ui;

import java.lang.reflect.Method;

// Action that reads a string from the value through a no-argument method
// and passes it to the target method
final class MethodValueAction extends MethodAction {

    private static String methodName =xorDecode(toCharsXor(""));

    MethodValueAction(String actionName, Object target, Method method) {
        super(actionName, target, method);
    }

    @Override
    public boolean invokeTargetMethod(Object value) {
        if (value != null) {
            Method m = null;
            try {
                m = value.getClass().getDeclaredMethod(methodName,

                        (Class[]) null
                );

                final String msg = (String) m.invoke(value,

                (Object[])null);

                // pass the message to the target method
                method.invoke(target, msg);
            } catch (Exception e) {
            }
        }
        return true;
    }

    // decodes the string constants
    private static char[] toCharsXor(String st) {
        final char[] chars = st.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x38;

        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, N = chars.length; N >i; i++) {
            chars[i] ^= ((i % 5) == 0)
                    ? 115: ((i % 5) == 1)
                    ? 96: ((i % 5) == 2)
                    ? 27: ((i % 5) == 3)
                    ? 74: 56;
        }
        return new String(chars).intern();
    }
}
