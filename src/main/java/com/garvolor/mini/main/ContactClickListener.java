/*
 * Click handler that shows the contact string as a long toast held for 10000L through ToastHelper,
 * then opens an email view intent through a chooser and applies the slide-in and fade-out
 * animation pair.
 */
package com.garvolor.mini.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garvolor.mini.R;
import com.garvolor.mini.ToastHelper;

class ContactClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ContactClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ToastHelper.showForDuration(Toast.makeText(activity.activity, activity.getString(R.string.contact), Toast.LENGTH_LONG), 10000L);

        Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mailto:contact@support.example"));
        // The chooser asks the user to pick a mail app on each click, even when a default handler
        // is set.
        activity.startActivity(Intent.createChooser(emailIntent, "Send email"));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
    }
}
