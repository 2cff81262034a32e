/*
 * Intent service that reads the intent action and compares it with two messaging actions, doing
 * nothing in either branch, then releases the static wake lock if one is set.
 */
package com.garvolor.mini.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.PowerManager;

public class DownloadService extends IntentService {
  private static PowerManager.WakeLock wakeLock;
  /**
   * The class object serves as the monitor that guards every access to wakeLock.
   */
  private static final Object lock = DownloadService.class;
  
  public DownloadService() {
        super("DownloadService");
}
  @Override
  public final void onHandleIntent(final Intent intent) {

      try{
          // A null action makes equals throw; the empty catch swallows it and the finally block
          // still runs.
          String action = intent.getAction();

          if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
          } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
          }
      } catch(Exception ex) {


      }
      finally {
          // Release the wake lock, if one is held.
          synchronized(lock) {
              if (wakeLock!= null) wakeLock.release();
          }

      }
   }

}
