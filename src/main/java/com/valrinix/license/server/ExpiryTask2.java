package com.valrinix.license.server;

import com.valrinix.util.ObservableValue;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class ExpiryTask2 implements Runnable {
    private static final Logger LOG = Logger.getLogger(ExpiryTask2.class.getName());

    private final LicenseServer2 owner;
    public  final LicenseRecord2 license;

    /**
     * These instance initialisers read the static strings table, which is filled during class
     * initialisation before any instance exists.
     */
    public  final ObservableValue checkCounter   = new ObservableValue(strings[9]);
    public  final ObservableValue renewCounter   = new ObservableValue(strings[10]);
    public  final ObservableValue expireCounter  = new ObservableValue(strings[8]);
    public  final ObservableValue failureCounter = new ObservableValue(strings[6]);
    public  final ObservableValue skipCounter    = new ObservableValue(strings[7]);

    private ScheduledFuture future;
    private final long startTime = System.currentTimeMillis();
    private final long intervalMillis;
    private long deadline = 0;


    public ExpiryTask2(LicenseServer2 owner, LicenseRecord2 license, int intervalSeconds) {
        this.owner      = owner;
        this.license    = license;
        // The product is computed in int before widening, so an intervalSeconds above 2147483
        // wraps around.
        this.intervalMillis = intervalSeconds * 1000;
        // A zero interval leaves deadline at 0, which isExpired treats as already expired.
        if (intervalSeconds != 0) {
            this.deadline = System.currentTimeMillis() + intervalMillis;
        }
    }

    public int getIntervalSeconds() {
        return (int)(intervalMillis / 1000);
    }

    public boolean isExpired() {
        if (deadline == 0) {
            LOG.fine(this.toString() + strings[4]);
            return true;
        } else {
            long currTime = System.currentTimeMillis();
            // The comparison is strict, so a check that lands exactly on the deadline still counts
            // as live.
            if (currTime > deadline) {
                // The logged figure is the number of seconds since the deadline was set: with a 60
                // s interval and now 1.5 s past the deadline, (1500 + 60000) / 1000 gives 61.
                LOG.fine(this.toString() + strings[3] + (currTime - deadline + intervalMillis)/1000 + strings[5]);
                return true;

            } else {
                return false;
            }
        }
    }

    public void restart() {
        deadline = System.currentTimeMillis() + intervalMillis;
        schedule();
    }

    @Override
	public String toString() {
		return license.type + 
				strings[2] + 
				license.serial + 
				strings[1] + 
				failureCounter.getValue() + "" + 
				skipCounter.getValue() +
				strings[0] +
				license.customer + 
				strings[1] + 
				license.product + "";
	}

    public synchronized void schedule() {
        // Cancelling first keeps at most one pending future per task.
        cancel();
        future = owner.scheduler.scheduleWithFixedDelay(this, this.getIntervalSeconds(), this.getIntervalSeconds(), TimeUnit.SECONDS);
    }

    public synchronized void cancel() {
        if (future != null) {
            // Passing false lets a run already in progress finish rather than interrupting it.
            future.cancel(false);
            future = null;
        }
    }

    /**
     * This is the creation time; restart does not change it.
     */
    public Date getStartDate() { return new Date(startTime); }

	@Override
    public void run() {
		if (isExpired()) {
			cancel();
			owner.releaseRecord(this);
		}
    }
    
    private static String[] strings;
    
    static {
    	strings = new String[]{
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars(""))
    	};
	}
    
    private static char[] decodeToChars(final String str) {
	final char[] charArray = str.toCharArray();
	if (charArray.length == 1) {
	    charArray[0] ^= 'u';
	}
	return charArray;
    }

    private static String decodeToString(final char[] charArray) {
	String result = new String(charArray);
	final int count = charArray.length;
	for (int i = 0; i < count; i++) {
	    int ch = result.charAt(i);
	    switch (i % 5) {
	    default:
		ch ^= 'u';
		break;
	    case 0:
		ch ^= 'H';
		break;
	    case 1:
		ch ^= 'A';
		break;
	    case 2:
		ch ^= 'X';
		break;
	    case 3:
		ch ^= 3;
		break;
	    }
	    charArray[i] = (char) ch;
	    result = new String(charArray);
	}
	return result.intern();
    }

}
