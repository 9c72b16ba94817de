/*
 * Callback contract for a license run: start, stop, cancel, errors, messages, status, the
 * LicenseJNI result, progress with a reset flag, and a numeric code.
 */
package com.valrinix.license;

import com.valrinix.license.jni.LicenseJNI;

public interface LicenseCallback
{
    public void onStarted();

    public void onStopped();

    public void onCancelled();

    public void onError(Throwable t);

    public void onMessage(String msg);

    public void onStatus(boolean what, String msg);

    public void onResult(boolean what, String error, LicenseJNI.LicenseResult result);

    public void onProgress(int state, boolean reset);

    public void onCode(int value);
}
