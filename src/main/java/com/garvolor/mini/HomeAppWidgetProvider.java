/*
 * Sets up each home-screen widget instance from the home layout and wires two click targets to
 * HomeService. The text view sends action "search" and the image button sends action "12345", and
 * each intent carries the widget's id.
 */
package com.garvolor.mini;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.garvolor.mini.download.HomeService;

public class HomeAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(final Context context, 
            AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
       
        for (int i=0; i<appWidgetIds.length; i++) {
          int appWidgetId = appWidgetIds[i];
         
         RemoteViews views = new RemoteViews(context.getPackageName(),
                 R.layout.home);
         
         Intent searchIntent = new Intent(context, HomeService.class );   
         Intent voiceIntent = new Intent(context, HomeService.class );
         voiceIntent.setAction("12345");  
         searchIntent.setAction("search");        
         voiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);  
         searchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
         // The widget id is the request code, so each widget gets its own PendingIntent. The two
         // intents differ in action, so they stay distinct even though they share that code. With
         // flags 0, an existing matching PendingIntent is reused as it is.
         PendingIntent voicePendingIntent = PendingIntent.getService(context, appWidgetId, voiceIntent, 0); 
         PendingIntent searchPendingIntent = PendingIntent.getService(context, appWidgetId, searchIntent, 0); 
         views.setOnClickPendingIntent(R.id.textView1, searchPendingIntent);    
         views.setOnClickPendingIntent(R.id.imageButton1, voicePendingIntent);
         // Pushes the views to this widget id only.
         appWidgetManager.updateAppWidget(appWidgetId, views);
        }
      }
}
