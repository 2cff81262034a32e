package com.garvolor.mini.main;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.R;

public class HomeSettings extends PreferenceActivity
{

    private static Preference.OnPreferenceChangeListener iconChangeListener = new SummaryChangeListener();

    /**
     * Returns {@code true} if the device has an extra-large screen.
     */
    private static boolean isLargeScreen(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Returns {@code true} before Honeycomb or on screens that are not extra-large.
     */
    private static boolean shouldUseMultiPane(Context context)
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isLargeScreen(context);
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();
        this.overridePendingTransition(0, R.anim.slide_out_left);

    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run before any content is set, otherwise requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.home_icons);
        // The layout must provide the android.R.id.list ListView that getListView returns.
        setContentView(R.layout.activity_ad);
        int sdk = android.os.Build.VERSION.SDK_INT;
        // The background is set only from Honeycomb on, meaning API 11 and up.
        if(sdk > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) 
        {
            ListView lv = getListView();
          lv.setBackgroundResource(R.drawable.bor);
        }
        getListView();
        TextView title = (TextView) findViewById(R.id.textView1);
        title.setText("أيقونات الشاشة الرئيسية");
    }


    /**
     * Called only on Honeycomb and later to determine whether to show single-pane or multi-pane
     * UI.
     */
    @Override public boolean onIsMultiPane()
    {
        // True only on extra-large screens at Honeycomb or later.
        return isLargeScreen(this) && !shouldUseMultiPane(this);
    }
    

    /** Called when the activity is starting. */
    @Override public void onStart()
    {
        super.onStart();
        // Failures here are swallowed so onStart always completes.
        try
        {
            EasyTracker.getInstance().activityStart(this);
        }
        catch (Exception ex)
        {
        }
    }

    /** Called when the activity is no longer visible. */
    @Override public void onStop()
    {
        super.onStop();
        // Failures here are swallowed so onStop always completes.
        try
        {
            EasyTracker.getInstance().activityStop(this);
        }
        catch (Exception ex)
        {
        }
    }
}
