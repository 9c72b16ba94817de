package com.valrinix.license;

/**
 * Listener for events of the license registration.
 */
public interface LicenseEventListener
{
    void onBegin();

    void onText(String text);

    void onDone(boolean what, String text);

    void onWarning(String title);

    void onFinish();

    void onFail(String s);
}
