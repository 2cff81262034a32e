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
         
         Intent active = new Intent(context, HomeService.class );   
         Intent intent2 = new Intent(context, HomeService.class );
         intent2.setAction("12345");  
         active.setAction("search");        
         intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);  
         active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
         PendingIntent actionPendingIntent = PendingIntent.getService(context, appWidgetId, intent2, 0); 
         PendingIntent actionPendingIntent2 = PendingIntent.getService(context, appWidgetId, active, 0); 
         views.setOnClickPendingIntent(R.id.textView1, actionPendingIntent2);    
         views.setOnClickPendingIntent(R.id.imageButton1, actionPendingIntent);
         appWidgetManager.updateAppWidget(appWidgetId, views);
        }
      }
}
