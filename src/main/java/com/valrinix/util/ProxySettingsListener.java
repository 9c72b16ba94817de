/*
 * Reacts to a change in the proxy settings. When the proxy type is SystemProxy it sets a system
 * property, asks the default ProxySelector which proxies apply to a fixed URI, and copies the host
 * and port of the first usable address into ProxySettings. For any other proxy type it sets the
 * same property to a different value and leaves the host and port untouched.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ProxySettingsListener implements ChangeListener {
    private static String[] strings = {decode(toKeyedChars("")), decode(toKeyedChars("")), decode(toKeyedChars("")),
            decode(toKeyedChars(""))};

    @Override
    public void stateChanged(ChangeEvent e) {
        int changeCount = ProxySettings.changeCount;
        if (ProxySettings.proxyType.getValue() == ProxyMode.SystemProxy) {
            System.setProperty(strings[3], strings[2]); String url = strings[0];
            List<Proxy> proxyList = null;
            // A malformed URI is reported through ExceptionHandler and leaves proxyList null,
            // which skips the search and clears the host.
            try {proxyList = ProxySelector.getDefault().select(new URI(url));}
            catch (URISyntaxException ex) {ExceptionHandler.handleError(ex);}

            boolean found = false;
            if (proxyList != null) {
                for (Proxy proxy : proxyList) {
                    // A direct connection has no address, so it returns null here and fails the
                    // test below.
                    InetSocketAddress addr = (InetSocketAddress) proxy.address();
                    if (addr != null && (addr.getAddress() != null || changeCount != 0)) {
                        // Prefers the host name and falls back to the textual form of the address
                        // when the name is null.
                        ProxySettings.proxyHost.setValueNotify(addr.getHostName() == null ? addr.getAddress().toString() : addr.getHostName());
                        ProxySettings.proxyPort.setValueNotify(addr.getPort());
                        found = true;
                        // Only the first proxy that passes the test is used.
                        break;
                    }
                }
            }
            if (!found) {
                // With no usable proxy the host is cleared while the port keeps its previous
                // value.
                ProxySettings.proxyHost.setValueNotify(null);
                if (proxyList != null && Memento.counter != 0) {changeCount++; ProxySettings.changeCount = changeCount;}
            }
        }
        else {System.setProperty(strings[3], strings[1]);}
    }

    private static char[] toKeyedChars(String i) {char[] c = i.toCharArray(); if (c.length == 1) c[0] ^= 0x1E; return c;}

    private static String decode(final char[] e) {char[] c = e; for (int i = 0; i < c.length; i++) { c[i] ^= (i % 5 == 0 ? 0x37 : i % 5 == 1 ? 0x11 : i % 5 == 2 ? 0x25 : i % 5 == 3 ? 0x6C : 0x1E); } return new String(c).intern(); }
}
