/*
 * Finds the first account of type "com.google" through AccountManager and returns its name, or "."
 * when the device has no such account.
 */
package com.garvolor.mini;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountHelper {

	 private static Account findGoogleAccount(AccountManager accountManager) {
	    Account[] accounts = accountManager.getAccountsByType("com.google");

	    if (accounts.length > 0) {
	      // The first entry in the array AccountManager returns is used; any further accounts are
	      // ignored.
	      return accounts[0];
	    }
	    return null;
	}
	  
	 public static  String getGoogleAccountName(Context c) {
	    AccountManager accountManager = AccountManager.get(c);
	    Account account = findGoogleAccount(accountManager);
	    if (account == null) {
	      return ".";
	    }
	    return account.name;
	  }
}
