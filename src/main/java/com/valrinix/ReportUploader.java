/*
 * Sends one multipart POST to a fixed endpoint and returns the response body. The request carries
 * the environment's user name, application version, saved value and the current time. The static
 * initializer sets up the part names, the time zone and the failure message once, before any
 * instance exists. Each call creates a new HTTP client with 20-second connection and read timeouts
 * and shuts it down afterwards, whether or not the request succeeded.
 */
package com.valrinix;

import com.valrinix.util.AppEnvironment;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ReportUploader {
    private static String[] strings;
    private static final String endpoint;
    private static final int timeoutMillis = 20000;

    static {
        String[] decoded = new String[6];
        endpoint = decodeString(toXorChars(""));
        decoded[0] = decodeString(toXorChars(""));
        decoded[1] = decodeString(toXorChars(""));
        decoded[2] = decodeString(toXorChars(""));
        decoded[3] = decodeString(toXorChars(""));
        decoded[4] = decodeString(toXorChars(""));
        decoded[5] = decodeString(toXorChars(""));
        strings = decoded;
    }

    /**
     * The only way to get an instance, since the constructor is private.
     */
    public static ReportUploader create() {
        return new ReportUploader();
    }

    private ReportUploader() {
    }

    /**
     * Returns the body only for status 200. Any other status or a caught I/O error yields null, so
     * callers must handle null.
     */
    public String upload(AppEnvironment backSliceNavigatorModel) {
        String stringBuilder = null;
        // Cleared on every failure path; the finally block reads it to decide whether to print the
        // failure message.
        boolean isGetFreqSet = true;
        HttpClient namedItems = null;
        String j = backSliceNavigatorModel.getUserName();
        String k = backSliceNavigatorModel.getAppVersion();
        String entity = backSliceNavigatorModel.getSavedValue();
        String m = formatTime(System.currentTimeMillis());
        try {
            int required = 20000;
            int socketTimeout = 20000;
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, required);
            HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
            namedItems = new DefaultHttpClient(httpParameters);
            HttpPost postRequest = new HttpPost(endpoint);
            MultipartEntity multiPart = new MultipartEntity();
            // Each field is sent as a text part named by a strings entry. strings[0] and
            // strings[3] are not part names; they hold the time zone id and the failure message.
            multiPart.addPart(strings[1], new StringBody(j));
            multiPart.addPart(strings[2], new StringBody(k));
            multiPart.addPart(strings[4], new StringBody(entity));
            multiPart.addPart(strings[5], new StringBody(m));
            postRequest.setEntity(multiPart);
            HttpResponse response = namedItems.execute(postRequest);
            if (response.getStatusLine().getStatusCode() == 200) {
                stringBuilder = EntityUtils.toString(response.getEntity());
            } else {
                isGetFreqSet = false;
            }
        } catch (ClientProtocolException e) {
            System.out.println(e);
            isGetFreqSet = false;
        } catch (HttpHostConnectException e) {
            System.out.println(e);
            isGetFreqSet = false;
        } catch (IOException e) {
            System.out.println(e);
            isGetFreqSet = false;
        } finally {
            // Releases the connections even when execute threw, because a fresh client is built on
            // every call.
            if (namedItems != null) {
                namedItems.getConnectionManager().shutdown();
            }
            if (!isGetFreqSet) {
                System.err.println(strings[3]);
            }
        }
        return stringBuilder;
    }

    private String formatTime(long l) {
        return this.formatDate(new Date(l));
    }

    private String formatDate(Date date) {
        // Style 3 is DateFormat.SHORT for the date and 2 is MEDIUM for the time, in UK format and
        // in the zone named by strings[0].
        DateFormat dateFormat = DateFormat.getDateTimeInstance(3, 2, Locale.UK);
        dateFormat.setTimeZone(TimeZone.getTimeZone(strings[0]));
        return dateFormat.format(date);
    }

    private static char[] toXorChars(String string) {

        char[] stringChars = string.toCharArray();
        if (stringChars.length == 1) stringChars[0] ^= 'c';
        return stringChars;
    }

    // Reverses the XOR obfuscation of the embedded strings.
    private static String decodeString(char[] stringChars) {
        int i = 0;
        int stringCharsLen = stringChars.length;
        while (i < stringCharsLen) {
            int k = i % 5;
            stringChars[i] = (char)(stringChars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 99 : 29 : 118 : 55 : 115));
            i++;
        }
        return new String(stringChars).intern();
    }

}
