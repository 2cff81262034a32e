/*
 * Shows the database preference screen and acts as the location callback for its DatabasePref
 * entries. Choosing the location entry opens a directory picker. Its result is stored as the
 * database path, the folder is scanned for database files to set the created and lock flags, and
 * the activity restarts itself. On back, once a database exists and the launch intent carries w =
 * y, the main screen starts as a fresh task. Analytics tracking starts and stops with the
 * activity, and tracker errors are ignored.
 */
package com.garvolor.mini.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

import java.io.File;

import net.bgreco.DirectoryPicker;

public class DatabaseSettings extends PreferenceActivity implements PreferenceCallback
{

    DatabaseSettings activity;
    private static Preference.OnPreferenceChangeListener dirChangeListener = new SummaryChangeListener();

    private void openDirectoryPicker()
    {
        Intent intent = new Intent(this, DirectoryPicker.class);
        intent.putExtra("startDir", Environment.getExternalStorageDirectory().getParentFile().getPath());
        intent.putExtra("prohDir", "/");
        intent.putExtra("title", getString(R.string.dbalert2));
        startActivityForResult(intent, 43522432);
    }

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

    @Override public void onPreferenceSelected(Preference preference)
    {
        // Every registered DatabasePref routes here, and each call opens the picker whichever
        // preference fired.
        openDirectoryPicker();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode,
                                              Intent data)
    {
        // Only the result code is checked, since this activity starts a single request.
        if (resultCode == RESULT_OK)
        {
            String value = "";
            try
            {
                // A missing intent or extra throws and ends handling early. A trailing slash is
                // added so file names can be appended directly, e.g. /sdcard/db becomes
                // /sdcard/db/.
                value = data.getStringExtra("chosenDir");
                if (!value.endsWith("/"))
                    value = value + "/";
            }
            catch (Exception e)
            {
                return;
            }

            try
            {
                PrefsHelper.setDbPath(value, this);

                // The stored path is read back, the created flag is cleared, and it is set again
                // only if some file name contains .db anywhere, which also matches names like
                // x.db-journal. listFiles returns null for an unreadable folder; the resulting
                // exception is swallowed and the flag stays false.
                File check = new File(PrefsHelper.getDbPath(this));
                PrefsHelper.setDbCreated(this, false);
                File[] children = check.listFiles();
                for (File child : children)
                    if (child.getName().contains(".db"))
                    {
                        PrefsHelper.setDbCreated(this, true);
                        PrefsHelper.setDbLock(this, false);
                    }

            }
            catch (Exception ex)
            {

            }
            try
            {
                Preference dbPref = findPreference("dbloc");
                dbPref.setSummary(PrefsHelper.getDbPath(this));
            }
            catch (Exception e)
            {
            }

            try
            {
                Intent intent = getIntent();
                // The relaunch reuses the original intent and its extras; if that intent has no
                // extras, the lookup throws and the activity is neither finished nor restarted.
                if (getIntent().getExtras().getString("w") != null
                        && getIntent().getExtras().getString("w").equals("y"))
                {
                    intent.putExtra("w", "y");
                }
                // Finishing and then starting the same intent rebuilds the screen, so each
                // DatabasePref rereads the new path in its constructor.
                finish();
                startActivity(intent);
            }
            catch (Exception e)
            {
            }

        }
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();

        // super.onBackPressed has already finished this activity. The main screen opens only when
        // a database exists and w is y, with CLEAR_TASK and NEW_TASK so it replaces the existing
        // task stack.
        if (PrefsHelper.isDbCreated(this))
        {
            try
            {
                if (getIntent().getExtras().getString("w") != null
                        && getIntent().getExtras().getString("w").equals("y"))
                {
                    Intent startIntent = new Intent(getApplicationContext(),
                                                    MainActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startIntent);
                    this.overridePendingTransition(0, R.anim.slide_out_left);
                    finish();
                }
            }
            catch (Exception e)
            {
            }
        }
        // The slide-out transition applies on every back press, whether or not the main screen was
        // launched.
        this.overridePendingTransition(0, R.anim.slide_out_left);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, hence before super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activity = this;
        addPreferencesFromResource(R.xml.database);
        setContentView(R.layout.activity_ad);
        getListView();
        TextView title = (TextView) findViewById(R.id.textView1);
        title.setText("تهيئة قواعد البيانات");
        // Each lookup is cast to DatabasePref, so these keys in the XML must use that class; a
        // missing key throws here.
        DatabasePref dbPref = (DatabasePref) findPreference("dbloc");
        dbPref.setDbLocationListener(this);
        try
        {
            // If reading the path throws, the summary shows a fixed notice instead.
            dbPref.setSummary(PrefsHelper.getDbPath(this));
        }
        catch (Exception e)
        {
        	dbPref.setSummary("تأكد ان الموبايل غير متصل بالجهاز عبر منفذ يو إس بي");
        }
        DatabasePref dbPref1 = (DatabasePref) findPreference("d1");
        dbPref1.setDbLocationListener(this);
        dbPref1 = (DatabasePref) findPreference("d2");
        dbPref1.setDbLocationListener(this);
        dbPref1 = (DatabasePref) findPreference("d3");
        dbPref1.setDbLocationListener(this);
        dbPref1 = (DatabasePref) findPreference("d4");
        dbPref1.setDbLocationListener(this);
        dbPref1 = (DatabasePref) findPreference("d5");
        dbPref1.setDbLocationListener(this);
        // Without a database, a toast warns when external storage is not mounted; a mounted card
        // needs nothing here.
        if (!PrefsHelper.isDbCreated(this))
        {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {

            }
            else
            {
            	Toast.makeText(this,"تأكد ان الموبايل غير متصل بالجهاز عبر منفذ يو إس بي",Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override public boolean onIsMultiPane()
    {
        // True exactly for an extra-large screen on Honeycomb or later, because shouldUseMultiPane
        // is false only then; every other device gets false.
        return isLargeScreen(this) && !shouldUseMultiPane(this);
    }

    /** Called when the activity is starting. */
    @Override public void onStart()
    {
        super.onStart();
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
        try
        {
            EasyTracker.getInstance().activityStop(this);
        }
        catch (Exception ex)
        {
        }
    }
}
