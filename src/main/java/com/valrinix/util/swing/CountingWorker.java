/*
 * Counts from zero to one hundred million inside run and reports percentage progress through the
 * inherited notifyProgressPercentage every thousand iterations. It prints the current thread both
 * in run and in onFinished, so the thread doing the work can be compared with the thread handling
 * completion. run returns one of two constant strings, depending on whether progress reporting
 * threw. onFinished prints whatever getResult reports.
 */
package com.valrinix.util.swing;

/**
 * A task that counts up to a large number, reporting its progress along the way
 */
class CountingWorker extends ProgressTask {
    final WorkerOwner owner;

    CountingWorker(WorkerOwner owner) {
        this.owner = owner;
    }

    @Override
    public Object run() {
        System.out.println(strings[1] + Thread.currentThread());
        long max = 100000000L;
        for (long i = 0; i < max; i++) {
            // Reporting only when i is a multiple of 1000 limits the loop to 100,000 reports; at i
            // = 50,000,000 the reported value is 50.0.
            if (i % 1000 == 0) {
                try {
                    // The cast to double before dividing matters: long division i / max would give
                    // 0 for every i below max, so every report would be 0.
                    notifyProgressPercentage((((double) i) / max) * 100.0);
                } catch (RuntimeException re) {
                    // A RuntimeException from progress reporting ends the loop at once, and run
                    // returns strings[2] instead of strings[0].
                    re.printStackTrace();
                    return strings[2];
                }
            }
        }
        return strings[0];
    }

    @Override
    public void onFinished() {
        System.out.println(strings[3] + getResult());
        System.out.println(strings[4] + Thread.currentThread());
    }

    /**
     * Built once when the class loads; run uses indexes 0 to 2 and onFinished uses 3 and 4.
     */
    static private String[] strings = new String[]{
        decode(decodeChars("")), 
        decode(decodeChars("")), 
        decode(decodeChars("")), 
        decode(decodeChars("")), 
        decode(decodeChars(""))
    };

    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        // Only a one-character array gets this extra XOR; empty and longer arrays are returned
        // unchanged, and toCharArray hands back a fresh array that may be changed in place.
        if (arr.length ==  1) {
            arr[0] = (char) (arr[0] ^ 0x73);
        }
        return arr;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(char[] arr) {
        char c;
        int rv;
        for (int j = 0, n = arr.length; j < n; j++) {
            c = arr[j];
            // The key is picked by index modulo 5, so the key pattern repeats every five
            // characters; XOR is its own inverse, so applying the same keys restores the text.
            switch(j % 5) {
                case 0:
                    rv = 83;
                    break;
                case 1:
                    rv = 34;
                    break;
                case 2:
                    rv = 127;
                    break;
                case 3:
                    rv = 116;
                    break;
                default:
                    rv = 115;
                    break;
            }
            arr[j] = (char) (c ^ rv);
        }
        return new String(arr).intern();
    }
}
