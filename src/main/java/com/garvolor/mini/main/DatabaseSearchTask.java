/*
 * Searches the file tree under the preference's selected directory for any of a fixed set of
 * database file names, showing the path being scanned in a progress dialog. searchDirectory runs
 * on the worker thread and stores the scanned path and the parent folder of the first match in
 * fields that the UI-thread callbacks read. When the walk ends, a match leads to a confirm dialog
 * offering that folder, and no match leads to a toast.
 */
package com.garvolor.mini.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garvolor.mini.R;

import java.io.File;

class DatabaseSearchTask extends AsyncTask
{
    private ProgressDialog progressDialog;

    /**
     * Path of the entry just reached; onProgressUpdate shows this field rather than its own
     * argument.
     */
    String currentPath = "";
    /**
     * Stays empty until a match is found; once set, it also stops the walk at every level of
     * recursion.
     */
    String foundPath = "";

    final DatabasePref preferences;
    /**
     * Points to this task so the recursive walk can check its cancellation flag.
     */
    DatabaseSearchTask searchTask;


    DatabaseSearchTask(final DatabasePref databasePref)
    {
        this.preferences = databasePref;
    }


    @Override
    protected void onPreExecute()
    {
        try
        {
            this.searchTask = this;

            progressDialog = new ProgressDialog(preferences.context);
            progressDialog.setMessage("جاري إنشاء قاعدة البيانات"+"\n"+preferences.context.getString(R.string.str32));
            progressDialog.setCancelable(false);
            progressDialog.setTitle(preferences.getTitle());

            progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "إيقاف", new SearchCancelListener(this));
            progressDialog.show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first walk that stops once the task is cancelled or a match fills foundPath; a null
     * directory, or one that can't be listed, does nothing.
     */
    protected void searchDirectory(File directory)
    {
        File[] files = directory == null ? null : directory.listFiles();
        if(files != null)
        {
            for(File file : files)
            {
                // Checked before each entry, so a cancel or a match found deeper unwinds each
                // level on its next iteration.
                if(searchTask.isCancelled() || foundPath.length() > 0)
                    break;

                currentPath = file.getAbsolutePath();
                publishProgress(file.getAbsolutePath());

                if(file.isDirectory())
                {
                    // Errors in one subtree are swallowed so the rest of the walk goes on.
                    try
                    {
                        searchDirectory(file);
                    }
                    catch (Exception exception)
                    {

                    }
                }
                else if(file.isFile())
                {
                    // Matching compares the bare name exactly and is case-sensitive; the first
                    // match wins.
                    if(file.getName().equals("aa.db") || file.getName().equals("dXX.db") || file.getName().equals("a77.db") || file.getName().equals("d77.db") || file.getName().equals("a73.db") || file.getName().equals("d73.db") || file.getName().equals("a70.db") || file.getName().equals("d70.db") || file.getName().equals("a71.db") || file.getName().equals("d71.db"))
                    {
                        // The folder is kept, not the file, and is passed to the confirm dialog as
                        // the chosen path.
                        foundPath = file.getParent();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object... args)
    {
        searchDirectory(preferences.selectedDir);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... progress)
    {
        progressDialog.setMessage("جاري البحث عن قواعد البيانات" + "\n" + preferences.context.getString(R.string.str32) + "\n" + currentPath);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        progressDialog.dismiss();

        // A cancelled search shows nothing.
        if(!searchTask.isCancelled())
        {
            if(foundPath.length() > 0)
            {
                preferences.showConfirmDialog("تم العثور على قواعد بيانات بهذا المسار"+"\n"+foundPath+"\n"+"هل تريد إختيارة؟", foundPath);
            }
            else
            {
                Toast.makeText(preferences.context, "لم يتم العثور على اي قواعد بيانات في هاتفك.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
