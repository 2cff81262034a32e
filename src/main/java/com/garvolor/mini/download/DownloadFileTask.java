/*
 * Downloads the file for the service's current type into a file on external storage named by that
 * type, in 8192-byte chunks. It shows a non-cancelable progress dialog before starting. While
 * running, it publishes a percentage to that dialog and to a preference keyed by the type. When
 * finished, it stores a success or failure text under the same key. doInBackground runs on a
 * worker thread; the other callbacks run on the UI thread and share the service's progressDialog,
 * context and type fields.
 */
package com.garvolor.mini.download;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadFileTask extends AsyncTask {
	final DownloadFileService service;

    DownloadFileTask(final DownloadFileService service)
    {
        this.service = service;
    }
	@Override
	protected Object doInBackground(final Object... arg0) {
		try{
	 
		PrefsHelper.logVerbose("Download","Start");
		URL url = new URL(service.fetchDownloadUrl(service.getApplicationContext()));

       HttpURLConnection httpURLConnection=(HttpURLConnection) url.openConnection();
       httpURLConnection.setRequestMethod("GET");
       httpURLConnection.setDoOutput(false);
       httpURLConnection.connect();
       
       InputStream is = httpURLConnection.getInputStream();
       // The path is the external storage root plus the folder plus type; an existing file of that
       // name is overwritten.
       BufferedOutputStream bos = new BufferedOutputStream(
    		    new FileOutputStream(Environment
    		        .getExternalStorageDirectory()
    		        + "/Android/yemencontacts/" + service.type));

    		byte data[] = new byte[8192];
    		int len = 0;
    		long total = 0;

       // This is -1 when the server sends no length, which makes every reported percent 0.
       int lengthOfFile = httpURLConnection.getContentLength();

    		 // read returns -1 only at end of stream, so a zero-length read just repeats the loop.
    		 while ((len = is.read(data)) > -1) {
    		      total += len;
    		      // The multiplication is done in long, so large files don't overflow: 4096 bytes
    		      // of 8192 gives 409600/8192 = 50.
    		      int p = lengthOfFile > 0 ? (int)((total*100)/lengthOfFile) : 0;
    		      // Sent as a String and parsed back into an int in onProgressUpdate.
    		      publishProgress(Integer.toString(p));
    		      bos.write(data, 0, len);
    		 }

    		bos.flush();
    		bos.close();
    		is.close();
    		return "OK";
		}catch(Exception ex){
			ex.printStackTrace();
			return "NOT"; 
		}

	}


    @Override
    protected void onProgressUpdate(final Object... values) {
    	service.progressDialog.setProgress(Integer.parseInt((String) values[0]));
    	PrefsHelper.logVerbose("Progress", "جاري التنزيل " + values[0] + "%");
    	PrefsHelper.putStringPref(service.type, service.context, "جاري التنزيل " + values[0] + "%");
        return;
    }
    @Override
    protected void onPreExecute() {
    	// Any failure to create or show the dialog is only logged, and the download still runs.
    	try{
            
    		service.progressDialog = new ProgressDialog(service.context);
    		service.progressDialog.setMessage(service.getString(R.string.str32));
    		service.progressDialog.setCancelable(false);
    		service.progressDialog.show();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
		
        return;
    }

    @Override
    protected void onPostExecute(final Object result) {
   
    		service.progressDialog.dismiss();
            String outcome = (String)result; 
            PrefsHelper.logVerbose("DownloadFileService", "Stoped");
            if(outcome.equals("OK")){
            	PrefsHelper.putStringPref(service.type, service.context, "تم التنزيل");
            }else{
            	PrefsHelper.putStringPref(service.type, service.context, "فشل التنزيل");
            }

            service.progressDialog.dismiss();
            return;

        }
}
