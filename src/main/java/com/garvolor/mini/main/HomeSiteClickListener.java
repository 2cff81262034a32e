/*
 * Click handler that opens a fixed web page with a view intent and the shared slide-in animation,
 * or shows a toast when no app can handle the link.
 */
package com.garvolor.mini.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garvolor.mini.R;

class HomeSiteClickListener implements View.OnClickListener
{
    final MainActivity activity;

    HomeSiteClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            Intent intent_site = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/home"));
            // If startActivity throws because no app handles the link, the animation line is
            // skipped and the toast shows instead.
            activity.startActivity(intent_site);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(activity.activity, "لا يوجد متصفح للإنترنت", Toast.LENGTH_LONG).show();
        }
    }
}
