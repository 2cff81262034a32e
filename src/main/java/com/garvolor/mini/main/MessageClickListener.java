/*
 * Click handler that opens MessageActivity, built from the application context, with the slide-in
 * and fade-out animation pair.
 */
package com.garvolor.mini.main;

import android.content.Intent;
import android.view.View;

import com.garvolor.mini.R;
import com.garvolor.mini.msg.MessageActivity;

class MessageClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MessageClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.getApplicationContext(), MessageActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
    }
}
