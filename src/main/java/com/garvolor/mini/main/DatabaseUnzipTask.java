/*
 * Unpacks the downloaded database archive from external storage into the app's database path
 * behind a progress dialog, and marks the database ready on success. onPreExecute sets the
 * database lock and onPostExecute clears it. unzipArchive checks the archive size against the
 * expected size in the preferences, writes each entry only after confirming that it stays inside
 * the target folder, and publishes a percentage for each entry. The result reaches onPostExecute
 * as a Boolean, and only a successful, uncancelled run updates the summary, the stored value, the
 * created flag and the notification.
 */
package com.garvolor.mini.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.Helpers;
import com.garvolor.mini.R;
import com.garvolor.mini.PrefsHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class DatabaseUnzipTask extends AsyncTask
{
	private ProgressDialog progressDialog;

    /**
     * Written chunk by chunk on the worker thread; progressMessage is the text that
     * onProgressUpdate shows.
     */
    long totalBytes = 0;
    long extractedBytes = 0;
    int lastProgress = 0;
    String progressMessage = "";


    final DatabasePref preferences;
    /**
     * Refers to this task so the unzip loops can check its cancellation flag.
     */
    DatabaseUnzipTask unzipTask;

	DatabaseUnzipTask(final DatabasePref databasePref)
	{
		this.preferences = databasePref;
	}


	@Override
	protected void onPreExecute() 
	{
		try
        {
            PrefsHelper.setDbLock(preferences.context, true);
            this.unzipTask = this;

            progressDialog = new ProgressDialog(preferences.context);
            progressDialog.setMessage("جاري إنشاء قاعدة البيانات"+"\n"+preferences.context.getString(R.string.str32));
            // Back press can close this dialog, but no cancel listener is set, so only the button
            // cancels the work.
            progressDialog.setCancelable(true);
            progressDialog.setTitle(preferences.getTitle());
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "إيقاف", new UnzipCancelListener(this));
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
        // Stays false if unzipArchive throws, so onPostExecute receives false.
        boolean success = false;

        try
        {
            PrefsHelper.logVerbose("Unzip", "Start");
            // The source path must match the one DatabaseDownloadTask writes to.
            success = unzipArchive(Environment.getExternalStorageDirectory().getPath()+"/Android/yemencontacts/" + preferences.fileType, PrefsHelper.getDbPath(preferences.context));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return success;
    }

	@Override
	protected void onProgressUpdate(Object... progress) 
	{
        progressDialog.setProgress(Integer.parseInt((String)progress[0]));
        if (Integer.parseInt((String)progress[0]) > lastProgress)
            PrefsHelper.logVerbose("Progress", "جاري إنشاء "+progress[0]+"%");
        progressDialog.setMessage("جاري إنشاء قاعدة البيانات" + "\n" + preferences.context.getString(R.string.str32) + "\n" + progressMessage);
        lastProgress = Integer.parseInt((String)progress[0]);
	}

    @Override
    protected void onPostExecute(Object result)
    {
        progressDialog.dismiss();
        PrefsHelper.setDbLock(preferences.context, false);

        // doInBackground returns a boxed boolean on every path, never null.
        boolean success = (Boolean) result;

        PrefsHelper.logVerbose("Unzip", "Stoped");

        if (success && !unzipTask.isCancelled())
        {
            // The summary and the stored value, keyed by fileType, get the same ready text.
            preferences.setSummary("جاهزة");
            PrefsHelper.putStringPref(preferences.fileType, preferences.context, "جاهزة");
            PrefsHelper.setDbCreated(preferences.context, true);
            preferences.showNotification(preferences.context, "قاعدة البيانات جاهزة", preferences.titleText);
        }
    }

    private boolean unzipArchive(String filePath, String directory)
    {
        // Set true only when an entry is read, so an empty archive or a size mismatch returns
        // false.
        boolean success = false;
        ZipInputStream zipStream = null;
        ZipEntry zipEntry = null;

        try
        {
            File file = new File(filePath);
            if(file.exists())
            {
                // An archive whose size differs from the expected one is discarded
                long size = file.length();
                // Example: a 1048576-byte file with expected "1048576" is unpacked, and any other
                // size deletes the file. A non-numeric expected size throws, and the catch turns
                // that into false.
                if(size == Long.parseLong(preferences.expectedSize))
                {
                    FileInputStream fileInputStream = new FileInputStream(filePath);
                    zipStream = new ZipInputStream(new BufferedInputStream(fileInputStream));

                    while ((zipEntry = zipStream.getNextEntry()) != null)
                    {
                        success = true;
                        String name = zipEntry.getName();

                        File unzippedFile = new File(directory + name);

                        // An entry whose resolved path leaves the target folder, such as "../x",
                        // is skipped without writing.
                        if(!isInsideDirectory(unzippedFile, directory))
                        {
                            continue;
                        }

                        // An existing copy is deleted first, so the entry replaces it.
                        if(unzippedFile.exists())
                        {
                            unzippedFile.delete();
                        }
                        {
                            if(zipEntry.isDirectory())
                            {
                                unzippedFile.mkdirs();
                            }
                            else
                            {
                                // The entry's uncompressed size drives the percentage: 2048 of
                                // 8192 bytes publishes "25".
                                long lengthOfFile = zipEntry.getSize();
                                int lengthOfBuffer = 4096;

                                byte[] buffer = new byte[lengthOfBuffer];
                                FileOutputStream fileOutputStream = new FileOutputStream(unzippedFile);
                                BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream, lengthOfBuffer);

                                long unzipped = 0;
                                int bufferLength = 0;

                                try
                                {
                                    // Reading a ZipInputStream stops at the end of the current
                                    // entry, not at the end of the archive.
                                    while ((bufferLength = zipStream.read(buffer, 0, lengthOfBuffer)) != -1)
                                    {
                                        outputStream.write(buffer, 0, bufferLength);
                                        unzipped = unzipped + bufferLength;
                                        progressMessage = Helpers.getDownloadProgressString(unzipped, lengthOfFile);
                                        extractedBytes = unzipped;
                                        totalBytes = lengthOfFile;
                                        publishProgress(Integer.toString((int)(unzipped*100/lengthOfFile)));
                                        // On cancel, the partly written file is deleted and the
                                        // chunk loop stops.
                                        if(unzipTask.isCancelled())
                                        {
                                            File file2 = new File(PrefsHelper.getDbPath(preferences.context)+name);
                                            file2.delete();
                                            break;
                                        }
                                    }
                                    outputStream.flush();
                                }
                                finally
                                {
                                    // Closing in finally releases the file handle even when a read
                                    // or write throws.
                                    outputStream.close();
                                }
                            }
                        }


                        // Runs once the entry's stream is closed and deletes that entry's file
                        // again if the task was cancelled.
                        if(unzipTask.isCancelled())
                        {
                            File file2 = new File(PrefsHelper.getDbPath(preferences.context)+name);
                            file2.delete();
                        }
                    }
                }
                else
                    file.delete();
            }
        }
        catch (Exception e)
        {
            // Any error, including a failed size parse, makes the whole unzip report failure.
            success = false;
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(zipStream != null)
                    zipStream.close();
            }
            catch (IOException e) { }
        }
        return success;
    }

    /**
     * Compares canonical paths, so ".." parts and symlinks are resolved before the check. Adding
     * the separator to the base stops a sibling such as "/data/dbx/a" from passing as inside
     * "/data/db", and the base itself counts as inside.
     */
    private static boolean isInsideDirectory(File file, String directory) throws IOException
    {
        String base = new File(directory).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
