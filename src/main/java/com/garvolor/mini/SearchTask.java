/*
 * Runs SearchActivity2.runSearch on a background thread behind a non-cancelable progress dialog,
 * then shows the outcome on the UI thread. It works only through the activity's package-visible
 * fields: it creates and dismisses progressDialog, fills results and adapter, and re-enables
 * button1. A null result is reported as an unready database, an empty one gets a no-results
 * message, and anything else is listed with its count.
 */
package com.garvolor.mini;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

class SearchTask extends AsyncTask<String, Integer, Integer> {

     final SearchActivity2 activity;

      SearchTask(SearchActivity2 activity) {
         
    	  this.activity = activity;
    	  
     }

     @Override
     protected void onPreExecute() {        
          
          activity.progressDialog = new ProgressDialog(activity.activity);
          activity.progressDialog.setMessage(activity.getString(R.string.str32));
          activity.progressDialog.setCancelable(false);
          activity.progressDialog.show();
     }

     @Override
     protected Integer doInBackground(String... params) {
          return loadResults(params);
     }

     private Integer loadResults(String... params) {
          
          try {
        	    
        		// runSearch catches its own exceptions; the 1 returned below is not read by
        		// showResults.
        		activity.results = activity.runSearch();
        			
          } catch (Exception e) {
              
          }
          
          return 1;
     }

     @Override
     protected void onPostExecute(Integer result) {
          showResults(result);
     }

     private void showResults(Integer result) {
          
    	 // Dismissed first, so a failure further down cannot leave the dialog on screen.
    	 activity.progressDialog.dismiss();
          
    	 try {
    		 ((Button) activity.activity.findViewById(R.id.button1)).setEnabled(true);
    		 
    		 if (activity.results == null) {
    			    String carrier = ContactDatabase.getCarrierName(activity.searchBox.getText().toString());
    		 		activity.showErrorDialog("قاعدة بيانات " + carrier + " غير جاهزة. هل نسختها للهاتف؟");	
    		 		((TextView) activity.activity.findViewById(R.id.total)).setText(activity.getString(R.string.str36) + "0");
    		 		
    		 }else if (activity.results.size() == 0) {
    			 
     			activity.showAbout(activity.getString(R.string.str35));
     			((TextView) activity.activity.findViewById(R.id.total)).setText(activity.getString(R.string.str36) + "0");
     			
     		}else {

    			 activity.adapter = new ResultAdapter(activity.activity,
    						activity.results, activity.createEmptyList());
    			 ((TextView) activity.activity.findViewById(R.id.total)).setText(activity.getString(R.string.str36) + Integer.toString(activity.adapter.getCount()));
    			 activity.activity.setListAdapter(activity.adapter);
    			 
     		}
		
		
	} catch (Exception e) {
		e.printStackTrace();
	}
    	
          
          
     }
	
	
	
}
