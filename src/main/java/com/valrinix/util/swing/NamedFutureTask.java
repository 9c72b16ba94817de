/*
 * Wraps a Runnable as a FutureTask whose get starts a new thread to run the task and then blocks
 * until the task completes, returning the Boolean given at construction. The thread name joins a
 * constant prefix with the owning ProgressDialog's title. Each get call goes through runInThread,
 * so every call starts another thread on the same task.
 */
package com.valrinix.util.swing;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * FutureTask which runs itself in a named thread when its result is requested
 */
class NamedFutureTask extends FutureTask {

    private static String strings = decode(decodeChars(""));
    
    final ProgressDialog owner;

    /**
     * retval is the value get yields once r finishes normally, as with FutureTask(Runnable, V).
     */
    NamedFutureTask(ProgressDialog owner, Runnable r, Boolean retval) {
        super(r, retval);
        this.owner = owner;
    }

    public Boolean runInThread() throws InterruptedException, ExecutionException {
        // The task itself is the thread's Runnable, so FutureTask.run executes r on the new
        // thread.
        Thread t = new Thread(this, strings + ProgressDialog.getTitle (owner));
        t.start();
        // super.get is needed here: the overridden get calls back into this method and would keep
        // starting threads without end.
        return (Boolean) super.get();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return runInThread();
    }
    
    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length ==  1) {
            arr[0] = (char) (arr[0] ^ 89);
        }
        return arr;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(char[] arr) {
        char c;
        int rv;
        for (int j = 0, n = arr.length; j < n; j++) {
            c = arr[j];
            switch(j % 5) {
                case 2:
                    rv = 114;
                    break;
                case 3:
                    rv = 45;
                    break;
                case 0:
                    rv = 20;
                    break;
                case 1:
                    rv = 18;
                    break;
                default:
                    rv = 89;
                    break;
            }
            arr[j] = (char) (c ^ rv);
        }
        return new String(arr).intern();
    }
    
}
