/*
 * Click handler shared by navigation buttons: each instance carries a tag and a target activity
 * class, and opens that class with the shared animation pair.
 */
package com.garvolor.mini.main;

import android.content.Intent;
import android.view.View;

import com.garvolor.mini.R;

class NavClickListener implements View.OnClickListener
{
    private final String tag;
    private final Class targetClass;
    final MainActivity activity;

    NavClickListener(MainActivity activity, final String tag, final Class targetClass)
    {
        this.activity = activity;
        this.tag = tag;
        this.targetClass = targetClass;
    }

    @Override
    public void onClick(View view)
    {
        // The tag "b8" starts voice recognition instead, so targetClass is never used for that
        // button.
        if(tag.equals("b8"))
        {
            activity.startVoiceRecognition();
        }
        else
        {
            Intent intent = new Intent(activity.getApplicationContext(), targetClass);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
        }
    }
}
