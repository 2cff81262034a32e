/*
 * Shows the top preference screen built from the services XML resource under a fixed header label.
 * It clears the list background and sets the ad view's visibility from PrefsHelper. Analytics
 * tracking starts in onStart and stops in onStop, and back navigation slides the screen out.
 */
package com.garvolor.mini.services;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.ads.AdView;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

public class ServicesActivity extends PreferenceActivity {
	ServicesActivity activity;

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		theme.applyStyle(resid, true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.slide_out_left);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		// Kept so the PrefsHelper call below has a Context to read from.
		activity = this;
		addPreferencesFromResource(R.xml.services);

		setContentView(R.layout.activity_ad);
		ListView list = this.getListView();
		// Made transparent so the layout's background shows behind the preference rows.
		list.setBackgroundColor(Color.TRANSPARENT);
		
	    TextView tv = (TextView) this.findViewById(R.id.textView1);
	    tv.setText("إختر نوع الشريحة");

		try{
			adView = (AdView)this.findViewById(R.id.adView);	    	
	    	// Visibility comes straight from PrefsHelper; a missing ad view or any other exception
	    	// is dropped.
	    	adView.setVisibility(PrefsHelper.getAdsCount(activity));
			
		}catch(Exception ex){}
		
						
	}
	AdView adView;
	@Override
	public void onStart() {
		  super.onStart();
		  try{
		      // Paired with activityStop in onStop, so tracking covers the time the screen is
		      // visible.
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
