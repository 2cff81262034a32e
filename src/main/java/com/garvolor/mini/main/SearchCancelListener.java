/*
 * Dialog button handler that cancels the search task with interruption and closes its dialog; the
 * walk sees the flag before its next entry.
 */
package com.garvolor.mini.main;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnClickListener
{
	final DatabaseSearchTask searchTask;

	SearchCancelListener(final DatabaseSearchTask searchTask)
	{
		this.searchTask = searchTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) 
    {
		try
		{
			searchTask.cancel(true);
			dialog.dismiss();
		}
		catch(Exception ex)
		{

		}
	}
}
