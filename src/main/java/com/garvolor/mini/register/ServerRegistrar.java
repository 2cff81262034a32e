/*
 * Reports a registration id to a server in a single HTTP GET. The URL is built from a decrypted
 * base address plus the id, the Google account name and the app version code. The method returns
 * the response's reason phrase, and every failure is caught, leaving the empty-string result.
 */
package com.garvolor.mini.register;

import android.content.Context;

import com.garvolor.mini.AccountHelper;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.log.CipherUtils;
import com.garvolor.mini.ssl.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.net.URLEncoder;

/**
 * Class that registers the current device in the server.
 * 
 */
public class ServerRegistrar {
	public static String register(Context context, String registrationId) {
		// Returned unchanged when any step throws.
		String result = "";
		
		try {
			
			HttpClient client = HttpClientFactory.create();

			String URL = CipherUtils.decrypt("dashboard", "3F23BAD710209368597AA0B6698DB2CD8876C0AF69CF76E7F388C06796838CF26B536CF44D1237BA428D48E2AC23ABC0560BAAA8231AB1E5C02B8161FC7DE089");
			// Stays "." when the account lookup throws.
			String googleAccountName = ".";
			try {
				googleAccountName = AccountHelper.getGoogleAccountName(context);
			} catch (Exception ex) {
				
			}
			int appversion = PrefsHelper.getAppVersionCode(context);
			// Both text values are URL-encoded as UTF-8; the version code is added as a plain
			// integer.
			HttpGet httpget = new HttpGet(URL + "Register4?ID=" + URLEncoder.encode(registrationId, "UTF-8") + "&EMAIL=" + URLEncoder.encode(googleAccountName, "UTF-8") + "&APPVERSION=" + Integer.toString(appversion));
			HttpResponse response = client.execute(httpget);
            // Only the status line's reason phrase is returned; the response body is never read.
            result = response.getStatusLine().getReasonPhrase();

            PrefsHelper.logVerbose("GCM", "RegisteredWithServer Done");

		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return result;
	}
}
