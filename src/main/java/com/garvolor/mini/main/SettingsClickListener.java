/*
 * Click handler that opens HomeSettings for a result, with the shared slide-in and fade-out
 * animation.
 */
package com.garvolor.mini.main;

import android.content.Intent;
import android.view.View;

import com.garvolor.mini.R;

class SettingsClickListener implements View.OnClickListener
{
    final MainActivity activity;

    SettingsClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.getApplicationContext(), HomeSettings.class);
        // Request code 0 is started on activity.activity, so the result comes back to that
        // object's onActivityResult.
        activity.activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
    }
}
