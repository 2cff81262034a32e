/*
 * Runs as an intent service that, for each intent, records the requested type and starts a timer.
 * Each timer tick is posted to the handler and launches a DownloadFileTask, which calls
 * fetchDownloadUrl to pick the URL for that type. The tick and task classes reach into the
 * package-private fields type, context, timer and progressDialog, so those fields act as shared
 * state between threads. The timer must exist before a tick cancels it.
 */
package com.garvolor.mini.download;

import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.garvolor.mini.PrefsHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadFileService extends IntentService {
	  /**
	   * Created while the service is constructed, so it is bound to that thread's looper, which is
	   * the main thread for an Android service; ticks run there.
	   */
	  final Handler handler = new Handler();
   /**
    * Starts as "5" but is overwritten by each intent's "type" extra, which is null when the extra
    * is absent.
    */
   String type = "5";
   ProgressDialog progressDialog;
   Context context;
   Timer timer = null;
   TimerTask timerTask;
   boolean active = false;

    public DownloadFileService() {
          super("DownloadFileService");
  }
    /**
     * Reads the first line of the index response as JSON and scans its "d" array. It returns the
     * "url" of the last entry whose "type" equals the type field: entries typed 3, 5, 5 give the
     * third entry's url. Returns an empty string when nothing matches or any step fails.
     */
    final String fetchDownloadUrl(Context ctx) {
        String downloadUrl = "";
    	context = ctx;

    	try {
          
        	DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("https://contacts-data.example/dbpath.json?attredirects=0&d=1");
            HttpResponse response = httpclient.execute(httpget);
            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
		    // Only one line is read, so the whole JSON document must be on a single line.
		    String jsonString = in.readLine();
		    httpclient.getConnectionManager().shutdown();
            
            JSONObject json;
            json = new JSONObject(jsonString);
            JSONArray jsonArray  = json.getJSONArray("d");
            for(int i=0;i<jsonArray.length();i++)
            { 
                JSONObject jsonChildNode = jsonArray.getJSONObject(i); 
            	String entryType = jsonChildNode.getString("type");
            	PrefsHelper.logVerbose("dbpath", entryType);

            	// There is no break, so a later match replaces an earlier one.
            	if(entryType.equals(type)){
                	downloadUrl = jsonChildNode.getString("url");
            	}
                
            }
           }catch(Exception ex){
        	   ex.printStackTrace();
           }
           return downloadUrl;
    	
    }

    private int randomDelay()
    {
        // nextInt(400001) yields 0 to 400000, so the result ranges from 150000 to 550000
        // inclusive.
        return 150000+new Random().nextInt(400001);
    }

    public void startTimer()
    {
        timerTask = new DownloadFileTimerTask(this);
        int delay = randomDelay();

        // A repeat call while a timer exists keeps the old schedule; the new timerTask is assigned
        // but never scheduled.
        if (timer == null)
        {
            timer = new Timer();
            // First run after 1000 ms, then every 1500 ms until the timer is cancelled.
            timer.schedule(timerTask, 1000, 1500);
        }
    }
    
    @Override
    public final void onHandleIntent(final Intent intent) {
    	// Set before the timer starts because the download task later builds its dialog and
    	// preferences from this field.
    	context = getApplicationContext();
    	type = intent.getStringExtra("type");
    	PrefsHelper.logVerbose("Service", "OnHandle");

		try{
        	startTimer();
		}catch(Exception ex){
			
		}
    }
}
