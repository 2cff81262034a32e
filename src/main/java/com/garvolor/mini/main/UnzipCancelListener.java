/*
 * Dialog button handler that cancels the unzip task with interruption and closes its dialog; the
 * unzip loop then deletes the partly written entry.
 */
package com.garvolor.mini.main;

import android.content.DialogInterface;

class UnzipCancelListener implements DialogInterface.OnClickListener
{
    final DatabaseUnzipTask unzipTask;

    UnzipCancelListener(final DatabaseUnzipTask unzipTask)
    {
        this.unzipTask = unzipTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
		try
		{
			unzipTask.cancel(true);
			dialog.dismiss();
		}
		catch (Exception e)
		{

		}
	}
}
