/*
 * Downloads the database archive to external storage behind a horizontal progress dialog, then
 * hands off to DatabaseUnzipTask. The background step calls fetchDbInfo on the shared DatabasePref
 * before it reads status, url and fileType, so that call must come first. doInBackground returns
 * one of the strings "STATUS", "OK" or "NOT", and onPostExecute branches on it: "OK" starts the
 * unzip, and the other two show an error dialog. Byte counts and the progress text are written on
 * the worker thread and read on the UI thread in onProgressUpdate.
 */
package com.garvolor.mini.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.Helpers;
import com.garvolor.mini.R;
import com.garvolor.mini.PrefsHelper;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DatabaseDownloadTask extends AsyncTask
{
	private ProgressDialog progressDialog;

    /**
     * Last percentage shown, used so a log line is written only when the percentage rises.
     */
    int lastProgress = 0;

    /**
     * Byte counts filled in by the download loop; progressMessage below holds their formatted text
     * for the dialog.
     */
    long totalBytes = 0;
    long downloadedBytes = 0;
    String progressMessage = "";


    final DatabasePref preferences;
    /**
     * Points back to this same task; the loop and DownloadCancelListener both reach its
     * cancellation flag through it.
     */
    DatabaseDownloadTask downloadTask;


	DatabaseDownloadTask(final DatabasePref databasePref)
	{
		this.preferences = databasePref;
	}


	@Override
	protected void onPreExecute() 
	{
		// Setup errors are only printed, so the background work still starts.
		try
		{
            lastProgress = 0;
            this.downloadTask = this;

            progressDialog = new ProgressDialog(preferences.context);
            progressDialog.setMessage("جاري الإتصال بالسرفر"+"\n"+preferences.context.getString(R.string.str32));
            // Back press can't close the dialog, so its button, which cancels the task, is the
            // only way to stop.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(preferences.getTitle());
            // Max of 100 because each progress value is a whole percentage.
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "إيقاف", new DownloadCancelListener(this));
            progressDialog.show();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}  
	}

	@Override
	protected Object doInBackground(Object... args) 
	{
		InputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		HttpURLConnection connection = null;
        String result = "";

		try 
		{
			PrefsHelper.logVerbose("Download","Start");

            preferences.fetchDbInfo();

			// Any status other than "1" skips the download and reports "STATUS".
			if(!preferences.status.equals("1"))
			{
                return "STATUS";
            }

			// When no download is needed, result stays "OK", so the unzip still runs on the
			// archive already on disk.
			if(preferences.needsDownload())
            {
				URL url = new URL(preferences.url);

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

            	inputStream = connection.getInputStream();

            	// Fixed folder on external storage, named by fileType; DatabaseUnzipTask reads the
            	// archive from the same path.
            	String path = "/Android/yemencontacts/" + preferences.fileType;
                outputStream = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + path));

            	int lengthOfFile = connection.getContentLength();

            	long total = 0;
            	byte[] buffer = new byte[8192];
            	int bufferLength;

            	PrefsHelper.logVerbose("Lenth",Integer.toString(lengthOfFile));

            	// read returns -1 only at end of stream; a read of zero bytes just repeats the
            	// loop.
            	while ((bufferLength = inputStream.read(buffer)) > -1) 
            	{
                	total += bufferLength;
                    downloadedBytes = total;
                    totalBytes = lengthOfFile;
                    progressMessage = Helpers.getDownloadProgressString(downloadedBytes, totalBytes);
                    // total is a long, so total*100 cannot overflow an int; 4096 of 8192 bytes
                    // gives "50". An unknown or zero length shows 0.
                    String progress = Integer.toString(lengthOfFile > 0 ? ((int)(total*100/lengthOfFile)) : 0);
                	outputStream.write(buffer, 0, bufferLength);
                	publishProgress(progress);

                	// A cancelled download stops here without finishing the file
                	if(downloadTask.isCancelled())
                		return "NOT";
            	}

            	outputStream.flush();
            	outputStream.close();
            	inputStream.close();

            	// Returning here still runs the finally block, which closes the streams again and
            	// disconnects.
            	return "OK";
			}
            else
                result = "OK";

		} 
		catch (Exception e) 
		{
            // Any failure, such as a bad URL or a write error, reports "NOT".
            result = "NOT";
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
			}
			catch (IOException e) { }
			if (connection != null)
				connection.disconnect();
		}

        return result;
	}

	@Override
	protected void onProgressUpdate(Object... progress) 
	{
		// The value is the percentage string that the loop passed to publishProgress.
		progressDialog.setProgress(Integer.parseInt((String)progress[0]));
        // Logging only on a rise keeps repeated updates at the same percentage out of the log.
        if (Integer.parseInt((String)progress[0]) > lastProgress)
        	PrefsHelper.logVerbose("Progress", "جاري التنزيل "+progress[0]+"%");
        progressDialog.setMessage("جاري إنزال قاعدة البيانات" + "\n" + preferences.context.getString(R.string.str32) + "\n" + progressMessage);
        lastProgress = Integer.parseInt((String)progress[0]);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		progressDialog.dismiss();

        String outcome = (String) result;

        PrefsHelper.logVerbose("DownloadFileService ", "Stoped: " + outcome);

        // After cancel, AsyncTask calls onCancelled instead of this method, so a stopped download
        // never starts the unzip.
        if(outcome.equals("OK"))
            new DatabaseUnzipTask(preferences).execute("","","");
        else if(outcome.equals("STATUS"))
            preferences.showErrorDialog(preferences.status);
        else if(outcome.equals("NOT"))
            preferences.showErrorDialog(preferences.status);
	}
}
