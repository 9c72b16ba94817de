/*
 * Wraps one native licence-client session, reached through a handle held in a Java long. A caller
 * creates an instance, which opens the session, configures it through the setters, calls run to
 * check out, then calls releaseLicense and close. Each instance method first checks the handle
 * and, once it is zero, does nothing or returns a fixed fallback. run also chooses the proxy from
 * an environment variable and ProxySettings just before each native run. main is a check-out loop
 * of about a minute that prints identifiers and exits with the last result's code.
 */
package com.valrinix.license.jni;

import com.valrinix.experimental.dugio.DugioJNI;
import com.valrinix.util.ProxySettings;
import com.valrinix.util.serialisation.Memento;

import java.util.Date;

public class LicenseJNI {

    /**
     * Outcome of a licence check-out, as the native client reports it.
     */
    public enum LicenseResult {
        /**
         * Codes run from 0 upward in declaration order; SUCCESS being 0 lets a successful main
         * exit with the usual success status.
         */
        SUCCESS(0),
        INVALID_HANDLE(1),
        INVALID_TOKEN(2),
        NETWORK_ERROR(3),
        INTERNAL_ERROR(4);

        private final int value;

        LicenseResult(int value) {
            this.value = value;
        }

        /**
         * @return the result code, used as the exit status of {@link #main}
         */
        public int value() {
            return value;
        }
    }

    /**
     * Log levels of the native client.
     */
    public enum LogLevel {
        INFO,
        WARNING
    }

    static {
        // Runs once, when the class is first initialised, so it precedes every native call made by
        // the constructor or the static helpers.
        DugioJNI.initialise();
    }
    /**
     * Zero means no open session: it holds before the constructor's call returns and after close,
     * and each instance method tests it before reaching the native side.
     */
    private long handle = 0;

    private static native long _licenseJNI_open();

    private static native void _licenseJNI_close(long handle);

    private static native void _licenseJNI_set_loglevel(long handle, LogLevel level);

    private static native void _licenseJNI_set_broadcast(long handle, boolean broadcast);

    private static native void _licenseJNI_set_server(long handle, String server);

    private static native void _licenseJNI_set_proxy(long handle, String proxy);

    private static native void _licenseJNI_set_token(long handle, String token);

    private static native void _licenseJNI_set_product(long handle, String product);

    private static native void _licenseJNI_set_module(long handle, String module);

    private static native void _licenseJNI_set_parameter(long handle, String name, String value);

    private static native void _licenseJNI_set_count(long handle, int count);

    private static native void _licenseJNI_release_license(long handle);

    private static native void _licenseJNI_retry_request(long handle);

    private static native LicenseResult _licenseJNI_run(long handle);

    private static native String _licenseJNI_get_result_string(LicenseResult result);

    private static native long _licenseJNI_get_fid(String text);

    private static native String _licenseJNI_compute_hardware_code();
    /**
     * Nine entries built at class initialisation; run reads indices 0 and 1, and main reads 2 to
     * 8.
     */
    private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    /**
     * Synchronized, so a close cannot interleave with run or a synchronized setter; resetting the
     * handle to zero makes any later call, including a second close or the finalizer, return
     * without a native call.
     */
    public synchronized void close() {
        if (handle == 0) {
            return;
        }

        _licenseJNI_close(handle);
        handle = 0;
    }
    public static boolean debug = false;

    /**
     * If the native open yields zero, the instance stays inert: setters do nothing and run reports
     * INVALID_HANDLE.
     */
    public LicenseJNI() {
        handle = _licenseJNI_open();
    }

    public void setLogLevel(LogLevel level) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_loglevel(handle, level);
    }

    public void setBroadcast(boolean broadcast) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_broadcast(handle, broadcast);
    }

    /**
     * Sets the address of the license server.
     */
    public synchronized void setServer(String server) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_server(handle, server);
    }

    public synchronized void setProxy(String proxy) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_proxy(handle, proxy);
    }

    public synchronized void setToken(String token) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_token(handle, token);
    }

    public synchronized void setProduct(String product) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_product(handle, product);
    }

    public synchronized void setModule(String module) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_module(handle, module);
    }

    public synchronized void setParameter(String name, String value) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_parameter(handle, name, value);
    }

    public synchronized void setCount(int count) {
        if (handle == 0) {
            return;
        }
        _licenseJNI_set_count(handle, count);
    }

    public synchronized void releaseLicense() {
        if (handle == 0) {
            return;
        }
        _licenseJNI_release_license(handle);
    }

    public void retryRequest() {
        if (handle == 0) {
            return;
        }
        _licenseJNI_retry_request(handle);
    }

    /**
     * Returns INVALID_HANDLE without any native call once the session is closed; the proxy is set
     * afresh before every run, so proxy changes between runs take effect.
     */
    public synchronized LicenseResult run() {
        if (handle == 0) {
            return LicenseResult.INVALID_HANDLE;
        }

        // strings[1] names the environment variable that decides whether the native side is given
        // a proxy.
        String useCppProxy = System.getenv(strings[1]);
        String proxy = ProxySettings.getProxyCredentialsHostAndPort();

        // The proxy is cleared when that variable holds anything other than strings[0] (compared
        // ignoring case) or when ProxySettings has none; an unset variable, or one equal to
        // strings[0], passes a present proxy on.
        if (!(useCppProxy == null || useCppProxy.equalsIgnoreCase(strings[0])) || proxy == null) {
            setProxy("");
        } else {
            setProxy(proxy);

            if (debug) {
                setProxy("");
            }
        }
        return _licenseJNI_run(handle);
    }

    /**
     * Answers without the native side when the session is closed.
     */
    public String getResultString(LicenseResult result) {
        if (handle == 0) {
            return "";
        }
        return _licenseJNI_get_result_string(result);
    }

    /**
     * Static and independent of any session, so, like computeHardwareCode, it still works after
     * close, as main relies on.
     */
    public static long getFid(String text) {
        return _licenseJNI_get_fid(text);
    }

    public static String computeHardwareCode() {
        return _licenseJNI_compute_hardware_code();
    }

    /**
     * Closes a session the caller never closed when the object is collected; after an explicit
     * close the zero check makes this do nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
    }

    /**
     * Returns <code>true</code> if now is before the given date
     *
     * @param future The date to compare with
     * @return <code>true</code> if the date has not been reached yet
     */
    private static boolean isBeforeDeadline(Date future) {
        // Strictly before: at the exact deadline millisecond this already returns false.
        Date now = new Date();
        return now.before(future);
    }

    /**
     * Converts a seconds value into a milliseconds value
     *
     * @param seconds The time in seconds
     * @return The time as an integer in milliseconds
     */
    private static int toMillis(int seconds) {
        // Int arithmetic: 2147483 seconds gives 2147483000, but 2147484 or more overflows past
        // Integer.MAX_VALUE.
        return seconds * 1000;
    }

    public static void main(String args[]) throws InterruptedException {

        // The deadline is start plus 60 × 1000 = 60000 ms.
        Date start = new Date();
        int testTimeoutInSeconds = 60;
        Date end = new Date(start.getTime() + toMillis(testTimeoutInSeconds));

        // All configuration happens before the first run, which uses whatever has been set.
        LicenseJNI license = new LicenseJNI();
        license.setLogLevel(LogLevel.INFO);
        license.setToken(strings[6]);
        license.setBroadcast(true);
        license.setProduct(strings[2]);
        license.setModule(strings[4]);
        license.setCount(1);

        LicenseResult result;
        // Each successful run is followed by a 10000 ms pause, so runs start near 0, 10, 20
        // seconds and so on; the loop stops at the first non-success or once the check after a
        // pause finds the deadline passed, about six runs when all succeed.
        do {
            result = license.run();

            if (result == LicenseResult.SUCCESS) {
                Thread.sleep(toMillis(10));
            }

        } while (result == LicenseResult.SUCCESS && isBeforeDeadline(end));

        // Only a successful last result leaves a licence to release; close runs in either case.
        if (result == LicenseResult.SUCCESS) {
            license.releaseLicense();
        }
        license.close();

        System.out.println(strings[3]);
        System.out.print(strings[5]);
        System.out.println(getFid(strings[8]));
        System.out.print(strings[7]);
        System.out.println(computeHardwareCode());

        // The exit status is the last result's code, from 0 to 4.
        System.exit(result.value());

        if (debug) {
            Memento.counter++;
        }
    }

    /**
     * Only a one-character input is altered, by XOR with 109; after decodeString's first mask of
     * 97 the net change to that character is XOR 12.
     */
    private static char[] toXorChars(String s) {
        char[] temp = s.toCharArray();
        if (temp.length ==  1) {
            temp[0] = (char) ((int) temp[0] ^ 109);
        }
        return temp;
    }

    /**
     * XORs in place with masks 97, 15, 91, 67 and 109 repeating by index modulo 5, so index 5 uses
     * 97 again; the result is interned.
     */
    private static String decodeString(char[] encoded) {
        for (int i = 0, len = encoded.length; i < len; i++) {
            int mask;
            switch (i % 5) {
                case 0: {
                    mask = 97;
                    break;
                }
                case 1: {
                    mask = 15;
                    break;
                }
                case 2: {
                    mask = 91;
                    break;
                }
                case 3: {
                    mask = 67;
                    break;
                }
                default: {
                    mask = 109;
                    break;
                }
            }
            encoded[i] = (char) (((int) encoded[i]) ^ mask);
        }
        String decoded = new String(encoded);
        return decoded.intern();
    }
}
