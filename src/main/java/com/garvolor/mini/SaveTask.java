/*
 * Saves an edited contact off the UI thread. onPreExecute shows a progress dialog that cannot be
 * cancelled and stores it on the activity. doInBackground saves the three fields through
 * ContactDatabase and then submits them through the activity. onPostExecute dismisses the dialog,
 * shows a toast for the outcome and finishes the activity in every case.
 */
package com.garvolor.mini;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

class SaveTask extends AsyncTask<Object, Object, Object>{
	
	SaveTask(EditActivity ea){
		
		activity=ea;
	}
	
	final EditActivity activity;
	
    @Override
    protected void onPreExecute() {
    	
        activity.progressDialog = new ProgressDialog(activity.activity);
        activity.progressDialog.setMessage(activity.getString(R.string.str32));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        
    }
    
    // Returns 0 on failure, 1 if only saved locally, 2 if saved and submitted
    protected Integer saveRecord(String... urls){
    	
    	// Each step adds 1 on its own: both succeeding gives 2, exactly one succeeding gives 1,
    	// and neither gives 0.
    	int result = 0;
		
        try {
			
        	
        	ContactEntry entry=new ContactEntry();
        	entry.phone=activity.numberField.getText().toString();
        	
        	PrefsHelper.logVerbose("Update",entry.phone);
        	
        	entry.name=activity.nameField.getText().toString();
        	entry.address=activity.addressField.getText().toString();
        	
        	ContactDatabase.savePhoneContact(entry,activity.activity);
        	result = 1;
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Submission runs even when the local save threw, and it reads the fields again.
        try {
			activity.submitForm(activity.numberField.getText().toString(), activity.nameField.getText().toString(), activity.addressField.getText().toString());
        	
			result+=1;
			
		} catch (Exception e) {
           e.printStackTrace();
        } 
        
        
        
        
		return Integer.valueOf(result);
    	
    }
    
    protected void showResult(Integer result){

		
		// The dialog reference is cleared here; any exception from dismiss is ignored, so the
		// toast and finish still run.
		try {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		} catch (Exception e) {
			
		}
		
		// Results 1 and 2 finish with the fade-in and slide-out transition; any other value
		// finishes without overriding the animation.
		if(result.intValue()==1){
			Toast.makeText(activity.activity, "تم الحفظ بنجاح ولكن فشل في عملية الارسال", Toast.LENGTH_LONG).show();
			activity.finish();
			activity.overridePendingTransition(R.anim.fadein, R.anim.slide_out_left);
		}else if(result.intValue()==2){
			Toast.makeText(activity.activity, "تم الحفظ بنجاح", Toast.LENGTH_LONG).show();
			activity.finish();
			activity.overridePendingTransition(R.anim.fadein, R.anim.slide_out_left);
		}else{
			Toast.makeText(activity.activity, "فشل الحفظ ", Toast.LENGTH_LONG).show();
			activity.finish();
		}
    }

	@Override
	protected Object doInBackground(Object... arg0) {
		
		// The cast succeeds because execute received a String[], which Java passes as the varargs
		// array itself.
		return saveRecord((String[])arg0);
	}
	
	protected void onPostExecute(Object result) {
		showResult((Integer)result);
	}
}
