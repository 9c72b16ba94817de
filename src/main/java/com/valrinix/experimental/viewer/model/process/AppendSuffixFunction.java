package com.valrinix.experimental.viewer.model.process;

import fj.F;

class AppendSuffixFunction implements F {
    final ProductAttacher owner;
    private static String suffix = AppendSuffixFunction.unmaskString(AppendSuffixFunction.unmaskChars(""));

    AppendSuffixFunction(ProductAttacher productAttacher) {
        this.owner = productAttacher;
    }

    public String appendSuffix(String string) {
        return string + suffix;
    }

    @Override
    public Object f(Object a) {
        return this.appendSuffix((String)a);
    }

    private static char[] unmaskChars(String string) {
        char[] arrc = string.toCharArray();
        if (arrc.length ==  1) {
            arrc[0] = (char)(arrc[0] ^ 63);
        }
        return arrc;
    }

    private static String unmaskString(char[] arrc) {
        int n = arrc.length;
        char[] arrc2 = arrc;
        int n2 = 0;
        while (n > n2) {
            int n3 = n2++;
            arrc2[n3] = (char)(arrc2[n3] ^ (n3 % 5 == 0 ? (char)'\u000f' : (n3 % 5 == 1 ? 's' : (n3 % 5 == 2 ? (char)'\u0005' : (n3 % 5 == 3 ? '*' : '?')))));
        }
        return new String(arrc2).intern();
    }
}
