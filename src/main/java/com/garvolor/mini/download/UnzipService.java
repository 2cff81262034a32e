/*
 * Intent service that extracts the zip named by the "src" extra into the "dest" directory. On
 * success it marks the database created and starts DownloadService; the database lock is cleared
 * either way. Entries are read in order, and any entry whose resolved path falls outside the
 * destination, or that already exists, is skipped. Success means at least one entry was read and
 * no error occurred.
 */
package com.garvolor.mini.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garvolor.mini.PrefsHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UnzipService extends IntentService {
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Entry
     * "../y" under "/d/x/" resolves to "/d/y", which doesn't start with "/d/x/" and is skipped.
     * The separator is appended only when location ends with one, so "/d/x/" does not accept
     * "/d/xy/f".
     */
    private static boolean isWithinLocation(File file, String location) throws IOException {
        String base = new File(location).getCanonicalPath();
        if ((location.isEmpty() || location.endsWith("/") || location.endsWith(File.separator))
                && !base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private boolean unzip(String zipFile, String location) {

        boolean zipped = false;
        // A missing zip file returns false without touching the destination.
        if (new File(zipFile).exists()) {

        try (FileInputStream fin = new FileInputStream(zipFile);
             ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin))) {
            ZipEntry entry = null;
            while ((entry = zin.getNextEntry()) != null) {
                // Set as soon as any entry is read, even if every entry is then skipped.
                zipped = true;
                // The name is appended directly, so dest must end with a separator: "/d/" +
                // "a/b.db" gives "/d/a/b.db".
                String path = location + entry.getName();
                File unzipFile = new File(path);
                if (!isWithinLocation(unzipFile, location)) {
                    continue;
                }
                
                // Entries that already exist on disk are skipped
                if (!unzipFile.exists()) {

                // mkdirs creates parent directories too. A file entry relies on its directory
                // already existing; otherwise opening it throws and unzip returns false.
                if (entry.isDirectory()) {
                    unzipFile.mkdirs();
                }else {
                    
                    byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                    try (FileOutputStream fos = new FileOutputStream(unzipFile);
                         BufferedOutputStream out = new BufferedOutputStream(fos, DEFAULT_BUFFER_SIZE)) {
                        int count;
                        // On a ZipInputStream, read returns data only for the current entry and -1
                        // at that entry's end.
                        while ((count = zin.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.flush();
                        out.close();
                    }
                }
                }
            }
            zin.close();
            return zipped;
        } catch(Exception ex) {
            // Any failure, even after some files were written, reports false; files already
            // extracted stay on disk.
            zipped = false;
        }
        }
        return zipped;
    }

  public UnzipService() {
          super("UnzipService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
      // Extras must be present; "src" and "dest" are cast to String.
      Bundle extra = intent.getExtras();
      boolean status = unzip((String) extra.get("src"), (String) extra.get("dest"));
      if(status) {
          PrefsHelper.setDbCreated(this, true);
          Intent service = new Intent(this, DownloadService.class);
          Log.v(PrefsHelper.getLogTag(), "Unzip Done");
          startService(service);
      } else {
          Log.v(PrefsHelper.getLogTag(), "Unzip Failed");
      }
      // Cleared on both success and failure.
      PrefsHelper.setDbLock(getApplicationContext(), false);
  }
}
