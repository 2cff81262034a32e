/*
 * Intent service with two jobs. onStartCommand turns widget actions into launches of
 * SearchActivity2. onHandleIntent starts a timer whose ticks go HomeTimerTask, then
 * HomeTickRunnable, then HomeTask, which runs syncDatabase in the background. syncDatabase asks
 * fetchDatabaseUrl for a database newer than the stored version, downloads its JSON and writes
 * each entry through ContactDatabase, using lookupContactName to filter type "5" entries.
 * syncDatabase sets the shared context field before the helpers read it, and afterwards type holds
 * the last entry's type.
 */
package com.garvolor.mini.download;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.RemoteViews;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.ContactEntry;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;
import com.garvolor.mini.SearchActivity2;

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

public class HomeService extends IntentService {
	  /**
	   * Created during construction, so ticks posted here run on the main thread.
	   */
	  final Handler handler = new Handler();
    /**
     * Overwritten by the intent's "type" extra and again by each synced entry's "T" value.
     */
    String type = "5";
    Context context;
    Timer timer = null;
    TimerTask timerTask;
    boolean active = false;
	
	public HomeService() {
		super("UpdateService");
	}
    /**
     * Queries the phone-lookup provider for the number and returns the first row's display name.
     * It returns "?" when the cursor is null or empty, or when any error occurs; a non-null cursor
     * is closed in every case.
     */
    private String lookupContactName(String phoneNumber) {
        Cursor cursor = null;
        String displayName = "?";
        
        try {
            // The number is URI-encoded so characters such as '+' or spaces stay inside one path
            // segment.
            Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            
            cursor = context.getContentResolver().query(
                                                 lookupUri,      
                                                 new String[]{ PhoneLookup._ID, 
                                                               PhoneLookup.DISPLAY_NAME }, 
                                                 null, 
                                                 null, 
                                                 null);
        
    if (cursor != null && cursor.getCount() > 0) {
      // A new cursor sits before the first row; moveToNext puts it on row 0.
      cursor.moveToNext();
      displayName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
    }
        } catch(Exception ex) {
        } finally {
            try { if (cursor != null) cursor.close(); } catch(Exception ex) {}
        }
        
        return displayName;
    }
    /**
     * Does nothing when fetchDatabaseUrl returns "0". Otherwise it reads a single JSON line and
     * stores every entry of "d" while the database lock is held: type "5" entries are upserted
     * only when the phone already has a name for that number, and other types are saved with
     * savePhoneContact. The stored version then rises by exactly one, for example from 3 to 4,
     * whatever DBV the server listed.
     */
    void syncDatabase(Context ctx){
    
    	// Must come first because fetchDatabaseUrl and lookupContactName both read context.
    	this.context = ctx;
		  try{
          
	        	String url = fetchDatabaseUrl();
	        	if(!url.equals("0")){
	               
	        	DefaultHttpClient httpclient = new DefaultHttpClient();
	            HttpGet httpget = new HttpGet(url);
	        	 
	            HttpResponse response = httpclient.execute(httpget);
	            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
			    String jsonString = in.readLine();
			    httpclient.getConnectionManager().shutdown();
	            
	            JSONObject json;
	            json = new JSONObject(jsonString);
	            JSONArray jsonArray  = json.getJSONArray("d");
	            
				// The lock is taken only after download and parse succeed, so a failed fetch never
				// sets it.
				PrefsHelper.setDbLock(ctx, true);
				// A count of 10 makes the next HomeTickRunnable cancel the timer and stop the
				// service instead of starting another sync.
				PrefsHelper.setTryCount(10, this.getApplicationContext());
	            for(int i=0;i<jsonArray.length();i++)
	            { 
	                JSONObject jsonChildNode = jsonArray.getJSONObject(i); 
	                ContactEntry ce = new ContactEntry();
	            	ce.phone = jsonChildNode.getString("P");
	            	ce.address = jsonChildNode.getString("A");
	            	ce.name = jsonChildNode.getString("N");
	            	this.type = jsonChildNode.getString("T");
	            	if(this.type.equals("5")){
	            		String name = lookupContactName(ce.phone);
	            		if(!name.equals("?")){
		            		ContactDatabase.upsertContact(ce, ctx);

	            		}
	            	}else{
	            		ContactDatabase.savePhoneContact(ce, ctx);
	            	}
	                
	            }
					PrefsHelper.setDbLock(ctx, false);

		            int version = PrefsHelper.getVersion(ctx);
	            PrefsHelper.setVersion(version+1, ctx);
	        	}
		  }catch(Exception ex){
			
			  ex.printStackTrace();
			  // Clears the lock after any failure, including one part-way through the loop after
			  // some entries were already stored.
			  PrefsHelper.setDbLock(ctx, false);
		  }
    }

	/**
	 * Action "12345" opens SearchActivity2 with extras by=voice and w=y, while "search" opens it
	 * with only w=y. Both then push a fresh home layout to the widget, using widget id 0 when the
	 * extra is missing. A null intent or any other action does nothing.
	 */
	private void handleWidgetAction(Intent intent) {
		if (intent != null)
		{
			// Retrieve the values set in the intent
			String action = intent.getAction();

			if (action != null && action.equals("12345"))
			{
			    int appWidgetId = intent.getIntExtra("appWidgetId", 0);
				AppWidgetManager widgetMgr = AppWidgetManager.getInstance(this);
				RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.home);

				Intent intent2 = new Intent(getApplicationContext(), SearchActivity2.class);
				// NEW_TASK is required to start an activity from a service context.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtra("by", "voice");
				intent2.putExtra("w","y");
				
				startActivity(intent2);
				widgetMgr.updateAppWidget(appWidgetId, remoteViews);
			}else	if (action != null && action.equals("search"))
			{
			    int appWidgetId = intent.getIntExtra("appWidgetId", 0);
				AppWidgetManager widgetMgr = AppWidgetManager.getInstance(this);
				RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.home);

				Intent intent2 = new Intent(getApplicationContext(), SearchActivity2.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtra("w","y");
				
				startActivity(intent2);
				widgetMgr.updateAppWidget(appWidgetId, remoteViews);
			}
			
			 
		}
	}

    /**
     * Reads the version index and returns the DBURL of the first entry, in array order, whose DBV
     * exceeds the stored version. With stored version 2 and entries with DBV 2, 3 and 4, it
     * returns the DBV 3 URL. It returns "0" when no entry qualifies or anything fails.
     */
    private String fetchDatabaseUrl() {
        String downloadUrl = "0";
        
    	try {
            int version = PrefsHelper.getVersion(context);
            PrefsHelper.logVerbose("getDatabaseVersion", Integer.toString(version));
            
    		DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("https://contacts-data.example/dbversion.json?attredirects=0&d=1");
            HttpResponse response = httpclient.execute(httpget);
            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
		    String jsonString = in.readLine();
		    httpclient.getConnectionManager().shutdown();
            
            JSONObject json;
            json = new JSONObject(jsonString);
            JSONArray jsonArray  = json.getJSONArray("d");
            for(int i=0;i<jsonArray.length();i++)
            { 
                JSONObject jsonChildNode = jsonArray.getJSONObject(i); 

            	// DBV arrives as a string; a non-numeric value throws, and the catch below leaves
            	// the result at "0".
            	if(Integer.parseInt(jsonChildNode.getString("DBV")) > version){
                	downloadUrl = jsonChildNode.getString("DBURL");
            		break;
            	}
            }
    		
           }catch(Exception ex){
        	   ex.printStackTrace();
           }
           
           return downloadUrl;
    }
    private int randomDelay()
    {
        // The result ranges from 150000 to 550000 inclusive.
        return 150000+new Random().nextInt(400001);
    }

    public void startTimer()
    {
        timerTask = new HomeTimerTask(this);
        int delay = randomDelay();

        // A repeat call keeps the running timer; the new task is assigned but not scheduled.
        if (timer == null)
        {
            timer = new Timer();
            // First tick after 1000 ms, then every 1500 ms until cancelled.
            timer.schedule(timerTask, 1000, 1500);
        }
    }
    
    @Override
    public final void onHandleIntent(final Intent intent) {

    	// After a START_STICKY restart, onStartCommand gets a null intent and super.onStart queues
    	// it, so this handler can receive null.
    	if (intent != null)
    		this.type = intent.getStringExtra("type");

		try{
        	startTimer();
		}catch(Exception ex){
			
		}
    
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // super.onStart queues the intent for onHandleIntent on the worker thread; the widget
        // action is then handled here on the calling thread.
        super.onStart(intent, startId);

        handleWidgetAction(intent);

      return START_STICKY;

     }
}
