/*
 * A check box preference whose view binding simply defers to CheckBoxPreference, adding no
 * behavior of its own.
 */
package com.garvolor.mini.main;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

public class HomeCheckPref extends CheckBoxPreference
{

    public HomeCheckPref(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override protected void onBindView(View view)
    {
        super.onBindView(view);

    }


}
