/*
 * Shows a preference screen built from the services77_1 XML resource under a header with a fixed
 * label. Back navigation plays a slide-out animation. Analytics tracking starts in onStart and
 * stops in onStop.
 */
package com.garvolor.mini.services;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.R;

public class Yemenmobile1Activity extends PreferenceActivity {
	Yemenmobile1Activity activity;
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		// Passing true lets the style override attributes already set in the theme.
		theme.applyStyle(resid, true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.slide_out_left);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the window drops its title bar before any content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.services77_1);
       activity = this;
		// The layout must hold a ListView with id android.R.id.list for the preferences to appear
		// in.
		setContentView(R.layout.activity_ad);
		this.getListView();
		 
	    TextView tv = (TextView) this.findViewById(R.id.textView1);
	    tv.setText("يمن موبايل");
	}
	@Override
	public void onStart() {
	  super.onStart();
	  try{
	      EasyTracker.getInstance().activityStart(this);
	  }catch(Exception ex){}	  
	}

@Override
public void onStop() {
  super.onStop();
  try{
      EasyTracker.getInstance().activityStop(this);}catch(Exception ex){} 
}	
}
