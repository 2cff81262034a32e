/*
 * Registers the device with Google Cloud Messaging on a worker thread, using the main activity's
 * shared client, sender id and context, then stores the returned registration id and logs a result
 * message.
 */
package com.garvolor.mini.main;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garvolor.mini.PrefsHelper;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask
{
    final MainActivity activity;

    GcmRegisterTask(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... arg0)
    {
        String msg;
        try
        {
            // The client is created once and kept on the activity for later calls.
            if (activity.gcmClient == null)
            {
                activity.gcmClient = GoogleCloudMessaging.getInstance(activity.appContext);
            }

            activity.regId = activity.gcmClient.register(activity.senderId);

            msg = "Device registered, registration id=" + activity.regId;
            PrefsHelper.logVerbose("ID",activity.regId);
            // The id is stored only after register succeeds; a failed call skips this line.
            activity.storeRegistrationId(activity.appContext, activity.regId);
        }
        catch (IOException ex)
        {
            // Only IOException becomes an error message; other exceptions are not caught here.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        PrefsHelper.logVerbose("GCM",result + "\n");
    }
}
