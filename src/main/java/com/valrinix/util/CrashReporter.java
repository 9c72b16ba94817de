/*
 * Builds a multipart HTTP POST from settings values, user and host details, platform and memory
 * figures, and optionally log files, then sends it with 20-second connect and socket timeouts and
 * reports whether the server answered 200. Part names and the target address come from static
 * string tables that class initialization fills through xorToChars and xorDecode before upload can
 * run. applyProxy configures the same client from ProxySettings before the request goes out.
 * Outcomes and failures are printed to standard error, and upload returns a boolean instead of
 * throwing.
 */
package com.valrinix.util;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class CrashReporter {

	/**
	 * Computed once during class initialization, and every upload posts to this address.
	 */
	private static final String uploadUrl = xorDecode(xorToChars(""));

	private static final int statusOk = 200;
	private static final int timeoutMillis = 20 * 1000;

	public static CrashReporter create()
	{
		return new CrashReporter();
	}

	private CrashReporter()
	{

	}

	/**
	 * <p>Upload all logfiles & settings to our fancy report server</p>
	 */
	public boolean upload(final AppEnvironment appEnv, final PersistedSettings pSettings)
	{
		boolean ok = true;

		// The debug level is read once per upload; a nonzero value stops the log-file loop after
		// its first path and makes even a 200 response count as failure.
		final int localDebug = ExceptionHandler.debugLevel;

        try {
            // setup HTTP
            final int SOCKET_OP_TIMEOUT = timeoutMillis; // 20 seconds
            final int CONNECTION_TIMEOUT = timeoutMillis;

            final BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_OP_TIMEOUT);

            final org.apache.http.impl.client.DefaultHttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient(
                    httpParameters);

            final HttpPost ht = new HttpPost(uploadUrl);

            final MultipartEntity reqEntity = new MultipartEntity();

            // Must run before httpClient.execute below so that the proxy and its credentials apply
            // to the request.
            applyProxy(httpClient);

            // Setting values are cast to String or Boolean, and a value of another type throws
            // ClassCastException, which the outer catch turns into a false result.
            reqEntity.addPart(fields[13], new StringBody((String) pSettings.pathSetting.getValue()));
            reqEntity.addPart(fields[9], new StringBody((String) pSettings.urlSetting.getValue()));
            reqEntity.addPart(fields[16], new StringBody(appEnv.getUserName()));
            reqEntity.addPart(fields[4], new StringBody(appEnv.getAppVersion()));
            boolean selected  = (Boolean) pSettings.debugSetting.getValue();
            String debugSetting = selected ? fields[5] : fields[20];
            reqEntity.addPart(fields[2], new StringBody(debugSetting));
            reqEntity.addPart(fields[11], new StringBody(appEnv.getUserDirectory() + "" + appEnv.getHostName2()));
            reqEntity.addPart(fields[10], new StringBody(SystemUtils.getPlatformKey()));
            // The memory part joins available MB, a separator, maximum memory converted from GB to
            // MB and a suffix; for example, 2.0 GB becomes 2048.0.
            reqEntity.addPart(fields[12], new StringBody(SystemUtils.getAvailableMemoryMB() + fields[15] + SystemUtils.getMaxMemoryInGB() * 1024.0 + fields[8]));
            reqEntity.addPart(fields[22], new StringBody((String) pSettings.valueSetting.getValue()));
            if (appEnv.extraInfo != null) {
                reqEntity.addPart(fields[6], new StringBody(appEnv.extraInfo));
            }
            // upload logfiles
            if (true == (Boolean) pSettings.enabledSetting.getValue()) {
                String javaVersion = "";
                try {
                    javaVersion = appEnv.getJavaVersion();
                } catch (Exception e) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    // If the Java version lookup throws, the stack trace is sent in place of the
                    // version instead of aborting the upload.
                    javaVersion = fields[17] + sw.toString(); // stack trace as a string
                }

                // filenum pairs each name part with its content part; the OS entry takes index 0
                // when present, so log files start at 0 or 1.
                int filenum = 0;
                String osname = appEnv.getOsName();
                if (null != osname) {
                    reqEntity.addPart(fields[19] + filenum, new StringBody(osname));
                    reqEntity.addPart(fields[18] + filenum, new StringBody(javaVersion));
                    filenum++;
                }

                // Each path that exists adds a name part and a file part under the same index;
                // missing files are skipped without using up an index.
                List<String> logfiles = appEnv.newEmptyList();
                for (String path : logfiles) {
                    File f = new File(path);
                    if (f.exists()) {
                        // read file & add to http
                        reqEntity.addPart(fields[19] + filenum, new StringBody(path));
                        reqEntity.addPart(fields[18] + filenum, new FileBody(f));
                        filenum++;
                    }
                    if (localDebug != 0) {
                        break;
                    }
                }
            }
            ht.setEntity(reqEntity);
            // execute HTTP post request
            final HttpResponse response = httpClient.execute(ht);
            StatusLine sl = response.getStatusLine();
            System.err.println(fields[7] + sl.getStatusCode());
            System.err.println(fields[14] + sl.getReasonPhrase());
            System.err.println(sl.toString());
            // Only status 200 counts as success, and its body is read and printed; any other
            // status sets the result to false.
            if (sl.getStatusCode() == statusOk) {
                final String response_str = EntityUtils.toString(response.getEntity());
                System.err.println(fields[3] + response_str);

                if (localDebug != 0) {
                    ok = false;
                }
            } else {
                ok = false;
            }
            // Releases the client's connections once the response has been handled.
            httpClient.getConnectionManager().shutdown();
        }
        catch (Exception e) {
            // Any exception during setup, sending or reading is printed and reported as failure
            // instead of propagating.
            e.printStackTrace();
            ok = false;
        }
        if (ok == false) {
            // Printed once for every false outcome, including the forced failure in debug mode.
            System.err.println(fields[21]);
        }
        return ok;
	}

	/**
	 * Part names and proxy parameter names, read by index in upload and applyProxy; the static
	 * initializer below fills it, so every index used must stay within its length.
	 */
	private static String[] fields;

	private void applyProxy(org.apache.http.impl.client.DefaultHttpClient httpClient)
	{

		// Nothing is configured unless the proxy is enabled and a host is set.
		boolean proxyEnabled = ProxySettings.isProxyEnabled();

		if (proxyEnabled)
		{
			String host = (String) ProxySettings.proxyHost.getValue();

			if (host == null)
			{
				return;
			}

			String user = (String) ProxySettings.proxyUser.getValue();
			String pass = (String) ProxySettings.proxyPassword.getValue();

			// Credentials are registered only when both user and password are non-null; the port
			// is unboxed from Integer, so a null port throws and upload fails.
			if (user != null && pass != null)
			{
				httpClient.getCredentialsProvider().setCredentials(
						new AuthScope(host, (Integer) ProxySettings.proxyPort.getValue()),
						new UsernamePasswordCredentials(user, pass));
			}

			// The proxy is stored under the parameter named by fields[0], with fields[1] as its
			// scheme.
			HttpHost proxy = new HttpHost(host, (Integer) ProxySettings.proxyPort.getValue(), fields[1]);
			 httpClient.getParams().setParameter(fields[0], proxy);
		}

	}

	static {

		// Runs during class initialization, so the table is ready before any upload.
		fields = new String[]
				{
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars("")),
				xorDecode(xorToChars(""))
				}
				;
	}

	/**
	 * Copies the string into a char array; only a one-character input is altered here, by XOR with
	 * 0x2b, while empty or longer inputs pass through unchanged.
	 */
	private static char[] xorToChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x2b;
		return chars;
	}

	/**
	 * XORs each char in place with one of five keys picked by position modulo 5, so positions 0, 5
	 * and 10 share a key, then interns the result so equal strings share one instance.
	 */
	private static String xorDecode(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 120;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
