/*
 * Click handler that opens a fixed profile page with a view intent and the shared slide-in
 * animation, or shows a toast when no app can handle the link.
 */
package com.garvolor.mini.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garvolor.mini.R;

class GooglePlusClickListener implements View.OnClickListener
{
    final MainActivity activity;

    GooglePlusClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            Intent intent_fb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/profile/posts"));
            // If startActivity throws because no app handles the link, the animation line is
            // skipped and the toast shows instead.
            activity.startActivity(intent_fb);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(activity.activity, "لا يوجد متصفح للإنترنت", Toast.LENGTH_LONG).show();
        }
    }
}
