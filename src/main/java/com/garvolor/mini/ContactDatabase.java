/*
 * Stores the app's data in SQLite files. GarvoLor.db, under PrefsHelper.getDbRoot, holds the
 * MESSAGES, CALL_FILTER and CONTACTS tables. A set of per-prefix directory files under
 * PrefsHelper.getDbPath maps phone numbers to names and addresses. Every method opens its database
 * by path, does one job and closes it again, so no connection lives between calls. GarvoLor.db is
 * copied from the bundled asset on first use, and most callers create their table if it is
 * missing. Directory methods normalize the number, pick a file and table from its first two
 * digits, and raise a lock flag through PrefsHelper.setDbLock while writing; several readers
 * return early while that flag is set.
 */
package com.garvolor.mini;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garvolor.mini.update.ContactItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class keeps no fields, so each call derives its paths again from
 * PrefsHelper.
 */
public class ContactDatabase {

	/**
	 * Reads every MESSAGES row, newest first, into MessageRecord objects. When more than 30 rows
	 * were read, it deletes rows whose ID is below the 30th row's ID, using a second connection.
	 * An empty table gives an empty list. Any failure outside the inner try blocks, such as a
	 * failed asset copy or open, returns null.
	 */
	public static List loadMessages(Context context) {
        // Counts the rows already read; after the loop this count alone decides whether the trim
        // runs.
        int i=0;
        try
        {
            List records = new ArrayList();
            String dbRoot = PrefsHelper.getDbRoot(context);
            // Ensures a trailing separator so "GarvoLor.db" becomes its own path segment; for
            // example the root "files" gives "files/GarvoLor.db".
            if(!dbRoot.endsWith("/"))
                dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
            String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
            // openDatabase with OPEN_READWRITE alone (no CREATE_IF_NECESSARY) throws on a
            // missing file, so the copy must come first.
            copyDatabaseFromAssets(context, dbPath);
            SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            try
            {
                // Creates the table in case the copied asset lacks it. Errors are swallowed, so
                // any real problem surfaces at the query below instead.
                _db.execSQL("CREATE TABLE IF NOT EXISTS  [MESSAGES] (\t[ID]\t\tinteger NOT NULL,\t[MSG_TYPE]\t\tnvarchar(50) COLLATE NOCASE,\t[CREATE_DATE]\t\tdatetime DEFAULT (CURRENT_TIMESTAMP),\t[TITLE]\t\tnvarchar COLLATE NOCASE,\t[MSG]\t\tnvarchar COLLATE NOCASE,\t[URL]\t\tnvarchar COLLATE NOCASE,\t[MSG_STATUS]\t\tnumeric DEFAULT 0,    PRIMARY KEY ([ID]))");
            }
            catch(Exception e){}
            // Under the CREATE statement above, SELECT * yields ID, MSG_TYPE, CREATE_DATE, TITLE,
            // MSG, URL and MSG_STATUS at indexes 0 to 6, which the getString calls below depend
            // on.
            Cursor c = _db.rawQuery("SELECT  * FROM [MESSAGES]   ORDER BY CREATE_DATE DESC  ", null);
            com.garvolor.mini.msg.MessageRecord msg;
            com.garvolor.mini.msg.MessageRecord IdToDelete = null;
            if(c.moveToFirst())
                do
                {
                    // Passes ID, TITLE, MSG, MSG_STATUS, MSG_TYPE and URL, in that order, from
                    // indexes 0, 3, 4, 6, 1 and 5.
                    msg =new com.garvolor.mini.msg.MessageRecord(c.getString(0), c.getString(3), c.getString(4), c.getString(6), c.getString(1), c.getString(5));
                    // CREATE_DATE travels in the subtitle field rather than through the
                    // constructor.
                    msg.subtitle = c.getString(2);
                    records.add(msg);
                    // i is the number of rows already read, so i == 29 marks the 30th row (index
                    // 29), as in countUnreadMessages. Example: with 35 rows the delete threshold is
                    // that 30th row's ID, so the newest 30 stay.
                    if(i == 29)
                        IdToDelete = new com.garvolor.mini.msg.MessageRecord(c.getString(0), c.getString(3), c.getString(4), c.getString(6), c.getString(1), c.getString(5));
                    i++;
                } while(c.moveToNext());
            try
            {
                // Both are closed before the trim opens its own connection to the same file.
                c.close();
                _db.close();
            }
            catch(Exception e) { }
            // keep only the newest messages
            if(i > 30)
                try
                {
                    // Delete failures are ignored, so the list read above is still returned. That
                    // list also keeps the rows just trimmed: with 35 rows read it has 35 entries.
                    SQLiteDatabase _dbDelete = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                    _dbDelete.delete("messages", "ID<?", new String[] {
                        IdToDelete.id
                    });
                    _dbDelete.close();
                }
                catch(Exception e) { }
            // The returned list is in CREATE_DATE descending order, as the query produced it.
            return records;
        }
        catch(Exception e)
        {
            return null;
        }
    }
	/**
	 * Adds a call-filter entry or renames an existing one, keyed by phone. It updates first and
	 * inserts only when no row matched, so a repeated phone replaces the stored name instead of
	 * adding a duplicate. While the directory lock is set it returns without touching the file.
	 * IOException comes from the asset copy.
	 */
	public static void addCallFilter(String phone, String name, Context context)
	throws IOException
{
    if(PrefsHelper.isDbLocked(context))
        return;
    String dbRoot = PrefsHelper.getDbRoot(context);
    if(!dbRoot.endsWith("/"))
        dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
    String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
    copyDatabaseFromAssets(context, dbPath);
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    try
    {
        // CALL_FILTER uses an integer primary key ID, so an insert without ID gets a new rowid
        // from SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS  [CALL_FILTER] (\t[ID]\t\tinteger NOT NULL,\t[CPHONE]\t\tnvarchar(50) COLLATE NOCASE,\t[CNAME]\t\tnvarchar COLLATE NOCASE,    PRIMARY KEY ([ID]))");
    }
    catch(Exception e) { }
    try
    {
        ContentValues values = new ContentValues();
        values.put("CNAME", name);
        values.put("CPHONE", phone);
        // The match on CPHONE uses the column's NOCASE collation and no normalization, so numbers
        // match only in the exact form they were stored.
        int i = _db.update("CALL_FILTER", values, "CPHONE=?", new String[] {
            phone
        });
        // A count of zero means the phone is not stored yet; a non-zero count means every row with
        // that phone was renamed.
        if(i == 0)
        {
            long id = _db.insert("CALL_FILTER", null, values);
            // Logs the new row ID, which SQLiteDatabase.insert reports as -1 when the insert
            // fails.
            Log.v(PrefsHelper.getLogTag(), Long.toString(id));
        }
    }
    finally
    {
        // Runs in finally so the connection is closed even when update or insert throws.
        _db.close();
    }
}
	/**
	 * Deletes every CALL_FILTER row, after the same lock check, asset copy and table creation as
	 * addCallFilter.
	 */
	public static void clearCallFilter(Context context) throws IOException
	{
	    if (PrefsHelper.isDbLocked(context))
	    {
	        return;
	    }
	    String dbRoot = PrefsHelper.getDbRoot(context);
	    if (!dbRoot.endsWith("/"))
	    {
	        dbRoot += "/";
	    }
	    String dbPath = dbRoot + "GarvoLor" + ".db";
	    copyDatabaseFromAssets(context, dbPath);
	    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	    try
	    {
	        _db.execSQL("CREATE TABLE IF NOT EXISTS  [CALL_FILTER] (\t[ID]\t\tinteger NOT NULL,\t[CPHONE]\t\tnvarchar(50) COLLATE NOCASE,\t[CNAME]\t\tnvarchar COLLATE NOCASE,    PRIMARY KEY ([ID]))");
	    }
	    catch (Exception e) 
	    { 
	    	
	    }
	    // A null where clause makes SQLiteDatabase.delete remove all rows.
	    _db.delete("CALL_FILTER", null, null);
	    _db.close();
	}
	/**
	 * Sets MSG_STATUS to "1" for one message. countUnreadMessages counts only status "0", so a
	 * marked message leaves the unread count. This method does not check the lock flag.
	 */
	public static void markMessageRead(String messageId, Context context)
	throws IOException
{
    String dbRoot = PrefsHelper.getDbRoot(context);
    if(!dbRoot.endsWith("/"))
        dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
    String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
    copyDatabaseFromAssets(context, dbPath);
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    try
    {
        _db.execSQL("CREATE TABLE IF NOT EXISTS  [MESSAGES] (\t[ID]\t\tinteger NOT NULL,\t[MSG_TYPE]\t\tnvarchar(50) COLLATE NOCASE,\t[CREATE_DATE]\t\tdatetime DEFAULT (CURRENT_TIMESTAMP),\t[TITLE]\t\tnvarchar COLLATE NOCASE,\t[MSG]\t\tnvarchar COLLATE NOCASE,\t[URL]\t\tnvarchar COLLATE NOCASE,\t[MSG_STATUS]\t\tnumeric DEFAULT 0,    PRIMARY KEY ([ID]))");
    }
    catch(Exception e) { }
    ContentValues values = new ContentValues();
    // The column has numeric affinity, so SQLite stores the string "1" as the number 1 and
    // getString reads it back as "1".
    values.put("MSG_STATUS", "1");
    int i = _db.update("MESSAGES", values , "ID=?", new String[] {
        messageId
    });
    // Logs how many rows changed; an unknown ID gives 0 and no error.
    Log.v(PrefsHelper.getLogTag(), Integer.toString(i));
    _db.close();
}
	/**
	 * Removes every CALL_FILTER row whose CPHONE equals phone. The phone is not normalized, so it
	 * must be given in the form addCallFilter stored.
	 */
	public static void removeCallFilter(String phone, Context context)
	throws IOException
{
    if(PrefsHelper.isDbLocked(context))
        return;
    String dbRoot = PrefsHelper.getDbRoot(context);
    if(!dbRoot.endsWith("/"))
        dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
    String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
    copyDatabaseFromAssets(context, dbPath);
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    try
    {
        _db.execSQL("CREATE TABLE IF NOT EXISTS  [CALL_FILTER] (\t[ID]\t\tinteger NOT NULL,\t[CPHONE]\t\tnvarchar(50) COLLATE NOCASE,\t[CNAME]\t\tnvarchar COLLATE NOCASE,    PRIMARY KEY ([ID]))");
    }
    catch(Exception e) { }
    _db.delete("CALL_FILTER", "CPHONE=?", new String[] {
        phone
    });
    _db.close();
}
	
	
/**
 * The asset is copied only when the file does not exist. An existing file is never replaced, which
 * is why callers run CREATE TABLE IF NOT EXISTS before using a table. A failed copy leaves no file.
 */
public static void copyDatabaseFromAssets(Context context, String dbPath)
	throws IOException
{
    // Existence is the only test: any file already at the path is used as it is, whatever its
    // contents.
    File DbFile = new File(dbPath);
    if(!DbFile.exists())
    {
        AssetManager assetManager = context.getAssets();
        InputStream in = assetManager.open("GarvoLor.db");
        OutputStream out = new FileOutputStream(dbPath);
        try
        {
            // Copies in 1024-byte chunks and stops when read returns 0 or -1.
            byte buf[] = new byte[1024];
            int len;
            while((len = in.read(buf)) > 0) 
                out.write(buf, 0, len);
            out.flush();
        }
        catch(IOException e)
        {
            // The output is closed before the delete so the partial file can be removed; the
            // exception is then rethrown to the caller.
            out.close();
            DbFile.delete();
            throw e;
        }
        finally
        {
            out.close();
            in.close();
        }
    }
}	
	
	
	
	/**
	 * Adds a MESSAGES row of type "2" with a title and URL, storing "0" in MSG. ID, CREATE_DATE
	 * and MSG_STATUS take their defaults, so the new row counts as unread. This writer does not
	 * run CREATE TABLE, so MESSAGES must already exist in the file.
	 */
	public static void insertUrlMessage(String title, String url, Context context)
	throws IOException
{
    String dbRoot = PrefsHelper.getDbRoot(context);
    if(!dbRoot.endsWith("/"))
        dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
    String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
    copyDatabaseFromAssets(context, dbPath);
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    Log.v(PrefsHelper.getLogTag(), url);
    ContentValues values = new ContentValues();
    values.put("TITLE", title);
    values.put("URL", url);
    values.put("MSG", "0");
    values.put("MSG_TYPE", "2");
    long id = _db.insert("MESSAGES", null, values);
    Log.v(PrefsHelper.getLogTag(), Long.toString(id));
    _db.close();
}

/**
 * Adds a MESSAGES row of type "1" with a title and body, storing "0" in URL. It creates the table
 * first if needed, and the defaults make the row unread.
 */
public static void insertInboxMessage(String title, String msg, Context context)
	throws IOException
{
    String dbRoot = PrefsHelper.getDbRoot(context);
    if(!dbRoot.endsWith("/"))
        dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
    String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
    copyDatabaseFromAssets(context, dbPath);
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    try
    {
        _db.execSQL("CREATE TABLE IF NOT EXISTS  [MESSAGES] (\t[ID]\t\tinteger NOT NULL,\t[MSG_TYPE]\t\tnvarchar(50) COLLATE NOCASE,\t[CREATE_DATE]\t\tdatetime DEFAULT (CURRENT_TIMESTAMP),\t[TITLE]\t\tnvarchar COLLATE NOCASE,\t[MSG]\t\tnvarchar COLLATE NOCASE,\t[URL]\t\tnvarchar COLLATE NOCASE,\t[MSG_STATUS]\t\tnumeric DEFAULT 0,    PRIMARY KEY ([ID]))");
    }
    catch(Exception e) { }
    ContentValues values = new ContentValues();
    values.put("TITLE", title);
    values.put("MSG", msg);
    values.put("URL", "0");
    values.put("MSG_TYPE", "1");
    long id = _db.insert("MESSAGES", null, values);
    Log.v(PrefsHelper.getLogTag(), Long.toString(id));
    _db.close();
}

/**
 * Upserts into CONTACTS, keyed by CPHONE. A new row gets CSTATUS 0, so loadPendingContacts returns
 * it until updateContactStatus changes it. An update does not touch CSTATUS, so an existing row
 * keeps its status.
 */
public static void upsertContact(ContactEntry contact, Context context)
	throws IOException
{
    String dbRoot = PrefsHelper.getDbRoot(context);
    if(!dbRoot.endsWith("/"))
        dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
    String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
    copyDatabaseFromAssets(context, dbPath);
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    try
    {
        // CDATE defaults to SQLite CURRENT_TIME, which holds only the time of day (HH:MM:SS). The
        // CDATE ordering in loadPendingContacts therefore sorts by time of day.
        _db.execSQL("CREATE TABLE IF NOT EXISTS [CONTACTS] ([CPHONE] VARCHAR(10)  PRIMARY KEY NULL,[CNAME] NVARCHAR(200)  NULL,[CADDRESS] NVARCHAR(400)  NULL,[CDATE] DATE DEFAULT CURRENT_TIME NULL,[CSTATUS] NUMERIC DEFAULT '0' NULL)");
        ContentValues values = new ContentValues();
        values.put("CNAME", contact.name);
        values.put("CADDRESS", contact.address);
        values.put("CPHONE", contact.phone);
        int i = _db.update("CONTACTS", values, "CPHONE=?", new String[] {
            contact.phone
        });
        if(i == 0)
            _db.insert("CONTACTS", null, values);
    }
    finally
    {
        _db.close();
    }
}
/**
 * Writes a name and address for a phone into one of the five a-files (a77, a71, a73, a70, or aa
 * for any other prefix) under PrefsHelper.getDbPath. It uses the matching table T77, T71, T73, T70
 * or TT, and upserts on the AP column. The lock flag is raised before the open and cleared on both
 * the success and failure paths. Failures are logged, not thrown.
 */
public static void saveAddressRecord(ContactEntry entry, Context context)
{
    SQLiteDatabase _db = null;
    try
    {
        String exChar = "";
        String dbFile = "aa.db";
        String basePath = PrefsHelper.getDbPath(context);
        String phone = entry.phone;
        exChar = "+";
        // Strips "+", "-", "(" and ")" everywhere in the number; spaces and other characters stay.
        phone = phone.replace(exChar, "");
        exChar = "-";
        phone = phone.replace(exChar, "");
        exChar = "(";
        phone = phone.replace(exChar, "");
        exChar = ")";
        phone = phone.replace(exChar, "");
        // Order matters, and each step runs at most once. "0096777…" loses "00", then "967", to
        // give "77…". "077…" loses only the single "0". Example: "+967-77-1234567" becomes
        // "967771234567", then "771234567", which selects a77.db and table T77.
        if(phone.startsWith("00"))
            phone = phone.substring(2, phone.length());
        if(phone.startsWith("967"))
            phone = phone.substring(3, phone.length());
        if(phone.startsWith("0"))
            phone = phone.substring(1, phone.length());
        if(phone.startsWith("77"))
            dbFile = "a77.db";
        if(phone.startsWith("71"))
            dbFile = "a71.db";
        if(phone.startsWith("73"))
            dbFile = "a73.db";
        if(phone.startsWith("70"))
            dbFile = "a70.db";
        // The base path is joined directly, without the separator check used for getDbRoot, so it
        // is used exactly as PrefsHelper returns it.
        dbFile = (new StringBuilder(String.valueOf(basePath))).append(dbFile).toString();
        Log.v(PrefsHelper.getLogTag(), dbFile);
        ContentValues values = new ContentValues();
        values.put("AP", phone);
        values.put("AN", entry.name);
        values.put("AD", entry.address);
        String args[] = {
            phone
        };
        String tableName = "TT";
        // Readers that check isDbLocked back off while this is set. The catch below clears it
        // again so a failed write does not leave the directory locked.
        PrefsHelper.setDbLock(context, true);
        _db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE);
        if(phone.startsWith("77"))
            tableName = "T77";
        if(phone.startsWith("71"))
            tableName = "T71";
        if(phone.startsWith("73"))
            tableName = "T73";
        if(phone.startsWith("70"))
            tableName = "T70";
        // AP holds the normalized number, so later lookups must normalize the same way to find
        // this row.
        int i = _db.update(tableName, values, "AP=?", args);
        if(i == 0)
            _db.insert(tableName, null, values);
    }
    catch(Exception ex)
    {
        Log.e(PrefsHelper.getLogTag(), "fail", ex);
        if(_db != null)
            _db.close();
        PrefsHelper.setDbLock(context, false);
        return;
    }
    try
    {
        // On success the connection is closed here, outside the main try, and then the lock is
        // released.
        _db.close();
    }
    catch(Exception e) { }
    PrefsHelper.setDbLock(context, false);
}	

	
/**
 * Returns how many MESSAGES rows have status "0", trimming the table to the newest 30 the same way
 * loadMessages does. When it trims, it calls itself once more to count what is left. Any failure
 * before the count is taken returns 0.
 */
public static int countUnreadMessages(Context context)
{
int mRecordCount=0;
try
{
    String dbRoot = PrefsHelper.getDbRoot(context);
    if(!dbRoot.endsWith("/"))
        dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
    String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
    copyDatabaseFromAssets(context, dbPath);
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    try
    {
        _db.execSQL("CREATE TABLE IF NOT EXISTS  [MESSAGES] (\t[ID]\t\tinteger NOT NULL,\t[MSG_TYPE]\t\tnvarchar(50) COLLATE NOCASE,\t[CREATE_DATE]\t\tdatetime DEFAULT (CURRENT_TIMESTAMP),\t[TITLE]\t\tnvarchar COLLATE NOCASE,\t[MSG]\t\tnvarchar COLLATE NOCASE,\t[URL]\t\tnvarchar COLLATE NOCASE,\t[MSG_STATUS]\t\tnumeric DEFAULT 0,    PRIMARY KEY ([ID]))");
    }
    catch(Exception e) { }
    Cursor c = _db.rawQuery("SELECT  * FROM [MESSAGES]   ORDER BY CREATE_DATE DESC  ", null);
    com.garvolor.mini.msg.MessageRecord IdToDelete = null;
    int i = 0;
    if(c.moveToFirst())
        do
        {
            com.garvolor.mini.msg.MessageRecord msg = new com.garvolor.mini.msg.MessageRecord(c.getString(0), c.getString(3), c.getString(4), c.getString(6), c.getString(1), c.getString(5));
            // Compares the status string from MessageRecord.getStatus with "0"; the MSG_STATUS
            // default of 0 reads back as "0".
            if(msg.getStatus().equals("0"))
                mRecordCount++;
            // i is incremented before the test, so the threshold row here is the 30th row, as in
            // loadMessages. Example: 40 rows give i = 40, and the trim keeps IDs at
            // or above the 30th row's ID.
            if(++i == 30)
                IdToDelete = new com.garvolor.mini.msg.MessageRecord(c.getString(0), c.getString(3), c.getString(4), c.getString(6), c.getString(1), c.getString(5));
        } while(c.moveToNext());
    try
    {
        c.close();
        _db.close();
    }
    catch(Exception e) { }
    // trim old messages, then count again
    if(i > 30)
        try
        {
            SQLiteDatabase _dbDelete = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            _dbDelete.delete("messages", "ID<?", new String[] {
                IdToDelete.id
            });
            _dbDelete.close();
            // The recount reflects the trimmed rows. If the delete or the recount throws, the
            // count from before the trim is returned.
            mRecordCount = countUnreadMessages(context);
        }
        catch(Exception e) { }
}
catch(Exception ex)
{
    // Any failure in opening, creating or querying the database reports zero unread messages.
    mRecordCount=0;
}
return mRecordCount;
}

/**
 * Builds a ContactEntry from the last record findPhoneRecords returns. Callers need at least one
 * match, since a null or empty result makes this method throw. The name is cut at its first "--";
 * for example "Name--x" becomes "Name".
 */
public static ContactEntry lookupContact(Context context, String phone)
{
		
    final ContactEntry entry = new ContactEntry();

    List records = findPhoneRecords(context, phone);

    ContactRecord last = (ContactRecord)records.get(records.size()-1);
    entry.name = last.getName();
    if (entry.name.contains("--"))
    	entry.name = entry.name.substring(0,entry.name.indexOf("--"));
    entry.address = last.getAddress();
    entry.phone = last.getPhone();
    return entry;
}

/**
 * Maps an already normalized number to one of five fixed carrier strings by its first two digits
 * (77, 71, 73, 70, or the default for anything else). The number is not stripped here, so
 * "+96777…" gets the default. A null phone throws inside the try and returns "".
 */
public static String getCarrierName(String phone)
{
    try
    {
        String carrier = "\u0627\u0644\u062E\u0637 \u0627\u0644\u062B\u0627\u0628\u062A";
        if(phone.startsWith("77"))
            carrier = "\u064A\u0645\u0646 \u0645\u0648\u0628\u0627\u064A\u0644";
        if(phone.startsWith("71"))
            carrier = "\u0633\u0628\u0623\u0641\u0648\u0646";
        if(phone.startsWith("73"))
            carrier = "\u0625\u0645 \u062A\u064A \u0625\u0646";
        if(phone.startsWith("70"))
            carrier = "\u0648\u0627\u064A";
        return carrier;
    }
    catch(Exception ex)
    {
        return "";
    }
}
/**
 * Deletes rows from the a-file table that match both the normalized phone and the exact name. It
 * uses the same normalization and file/table choice as saveAddressRecord. Errors are logged, and
 * the lock is cleared after both success and failure.
 */
public static void deleteAddressRecord(ContactEntry entry, Context context)
{
    SQLiteDatabase _db = null;
    String tableName;
    try
    {
        String exChar = "";
        String dbFile = "aa.db";
        String basePath = PrefsHelper.getDbPath(context);
        String phone = entry.phone;
        exChar = "+";
        phone = phone.replace(exChar, "");
        exChar = "-";
        phone = phone.replace(exChar, "");
        exChar = "(";
        phone = phone.replace(exChar, "");
        exChar = ")";
        phone = phone.replace(exChar, "");
        if(phone.startsWith("00"))
            phone = phone.substring(2, phone.length());
        if(phone.startsWith("967"))
            phone = phone.substring(3, phone.length());
        if(phone.startsWith("0"))
            phone = phone.substring(1, phone.length());
        if(phone.startsWith("77"))
            dbFile = "a77.db";
        if(phone.startsWith("71"))
            dbFile = "a71.db";
        if(phone.startsWith("73"))
            dbFile = "a73.db";
        if(phone.startsWith("70"))
            dbFile = "a70.db";
        dbFile = (new StringBuilder(String.valueOf(basePath))).append(dbFile).toString();
        Log.v(PrefsHelper.getLogTag(), dbFile);
        // Binds the normalized phone to AP and the name, unnormalized, to AN.
        String args[] = {
            phone, entry.name
        };
        tableName = "TT";
        if(phone.startsWith("77"))
            tableName = "T77";
        if(phone.startsWith("71"))
            tableName = "T71";
        if(phone.startsWith("73"))
            tableName = "T73";
        if(phone.startsWith("70"))
            tableName = "T70";
        PrefsHelper.setDbLock(context, true);
        _db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE);
        // A row is removed only when both the phone and the name match.
        int i = _db.delete(tableName, "AP=? And AN=?", args);
        PrefsHelper.logVerbose("Delete", entry.name);
        try
        {
            _db.close();
        }
        catch(Exception e) { }
        if(i > 1)
            savePhoneContact(entry, context);
    }
    catch(Exception ex)
    {
        Log.e(PrefsHelper.getLogTag(), "fail", ex);
        if(_db != null)
            _db.close();
    }
    // The catch does not return, so this single unlock covers both paths.
    PrefsHelper.setDbLock(context, false);
}

/**
 * Looks up a number in its a-file table and returns ContactRecord objects built from AP, AN and
 * AD. It returns null while locked or on any failure, and an empty list when nothing matches.
 */
public static List queryPhoneNumber(Context context, String phone)
{
    try
    {
    // Unlike the writers, this reader does not wait for the lock; it gives up at once.
    if (PrefsHelper.isDbLocked(context)){ return null;}
    String exChar = "";
    String dbFile = "aa.db";
    String basePath = PrefsHelper.getDbPath(context);
    String tableName = "TT";
    String colPhone = "AP";
    String colName = "AN";
    String colAddress = "AD";
    String where="";
        exChar="+"; phone=phone.replace(exChar, "");
        exChar="-"; phone=phone.replace(exChar, "");
        exChar="("; phone=phone.replace(exChar, "");
        exChar=")"; phone=phone.replace(exChar, "");

   
        if (phone.startsWith("00")) { phone =phone.substring(2,phone.length()); } 
        if (phone.startsWith("967")) { phone =phone.substring(3,phone.length()); } 
        if (phone.startsWith("0")) { phone =phone.substring(1,phone.length()); } 
        dbFile="aa.db";
         if (phone.startsWith("77")) { dbFile="a77.db"; }
        if (phone.startsWith("71")) { dbFile="a71.db"; }
        if (phone.startsWith("73")) { dbFile="a73.db"; }
        if (phone.startsWith("70")) { dbFile="a70.db"; }

         where = "AP = ?";
        dbFile=basePath + dbFile;
        Log.v(PrefsHelper.getLogTag(), dbFile);
        // Opening fails and returns null when the a-file for the prefix does not exist, because
        // OPEN_READWRITE does not create files.
        SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE);
        tableName = "TT";
        if (phone.startsWith("77")) { tableName="T77"; }
        if (phone.startsWith("71")) { tableName="T71"; }
        if (phone.startsWith("73")) { tableName="T73"; }
        if (phone.startsWith("70")) { tableName="T70"; }
        Cursor c = _db.query(tableName, new String[] { colPhone, colName, colAddress }, where, new String[] { phone }, null, null, null);
        List records = new ArrayList();
        if(c.moveToFirst())
            do
            {
                // A fixed placeholder replaces an address stored as ".". A NULL address stays
                // null, because the assignment happens before the equals call throws and the catch
                // keeps that value.
                String address = "\u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641";
                try
                {
                    address = c.getString(2);
                    if (address.equals(".")) {address = "\u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641";}
                }catch(Exception e){}
                records.add(new ContactRecord(c.getString(0), c.getString(1), address));
        } while(c.moveToNext());
        try
        {
            c.close();
        }
        catch (Exception e) {}
         try
        {
            _db.close();
        }
        catch (Exception e) {}

        return records;
  } catch (Exception ex) {}
  		return null;

}

/**
 * Looks up a number in the PHONE table of its d-file (d77, d71, d73, d70, or dXX for other
 * prefixes). When that file does not exist, it falls back to queryPhoneNumber with the raw number,
 * which normalizes the number itself. It returns null while locked or on failure.
 */
public static List findPhoneRecords(Context context, String phone)
{
try{
    List records = new ArrayList();
    if (PrefsHelper.isDbLocked(context)){ return null;}
    // The unnormalized input is kept for the fallback so the number is not stripped twice.
    String rawPhone = phone;
    String dbFile = "dXX.db";
    String basePath = PrefsHelper.getDbPath(context);
    String tableName = "PHONE";
    String colPhone = "CPHONE";
    String colName = "CNAME";
    String colAddress = "CADDRESS";
    String where="";
        phone = phone.replace("+", "");
        phone = phone.replace("-", "");
        phone = phone.replace("(", "");
        phone = phone.replace(")", "");

        if (phone.startsWith("00")) { phone =phone.substring(2,phone.length()); } 
        if (phone.startsWith("967")) { phone =phone.substring(3,phone.length()); } 
        if (phone.startsWith("0")) { phone =phone.substring(1,phone.length()); } 

         if (phone.startsWith("77")) { dbFile="d77.db"; }
        if (phone.startsWith("71")) { dbFile="d71.db"; }
        if (phone.startsWith("73")) { dbFile="d73.db"; }
        if (phone.startsWith("70")) { dbFile="d70.db"; }

         where = "CPHONE = ?";
        dbFile=basePath + dbFile;
        Log.v(PrefsHelper.getLogTag(), dbFile);

        // The existence check comes before the open because OPEN_READWRITE would throw on a
        // missing file rather than fall back.
        File qFile = new File(dbFile);
        try
        {	if(!qFile.exists())
    		return queryPhoneNumber(context,rawPhone);
        }
        catch (Exception ex) {}
        
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE);
    // CPHONE is compared with the normalized number, for example "771234567".
    Cursor c = _db.query(tableName, new String[] { colPhone, colName, colAddress }, where, new String[] { phone }, null, null, null);
    PrefsHelper.logVerbose("Query", Integer.toString(c.getCount()));
    if(c.moveToFirst())
        do
        {
            // The same placeholder and NULL behaviour as in queryPhoneNumber applies.
            String address = "\u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641";
            try
            {
            	address = c.getString(2);
            	if (address.equals(".")) {address = "\u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641";}
            }catch(Exception e){}
            records.add(new ContactRecord(c.getString(0), c.getString(1), address));
        } while(c.moveToNext());
    try
    {
        c.close();
    }
    catch(Exception e) { }
    try
    {
        _db.close();
    }
    catch(Exception e) { }
    PrefsHelper.logVerbose("Count", Integer.toString(records.size()));
    return records;
   
  } catch (Exception ex) {ex.printStackTrace();}
  		return null;
}

/**
 * Reports whether either the d-file or the a-file for the number's prefix exists. The number is
 * not normalized here, so callers pass it already stripped. An unmatched prefix checks dXX.db and
 * aa.db, and any exception returns false.
 */
public static boolean hasLocalDatabase(String phone, Context context)
{
    try
    {	
        String basePath = PrefsHelper.getDbPath(context);

        String dbFile = "dXX.db";

         if (phone.startsWith("77")) { dbFile="d77.db"; }
        if (phone.startsWith("71")) { dbFile="d71.db"; }
        if (phone.startsWith("73")) { dbFile="d73.db"; }
        if (phone.startsWith("70")) { dbFile="d70.db"; }
        String dbFile1 = "aa.db";

         if (phone.startsWith("77")) { dbFile1="a77.db"; }
        if (phone.startsWith("71")) { dbFile1="a71.db"; }
        if (phone.startsWith("73")) { dbFile1="a73.db"; }
        if (phone.startsWith("70")) { dbFile1="a70.db"; }

        dbFile=basePath + dbFile;
        dbFile1=basePath + dbFile1;

        return new File(dbFile).exists() || new File(dbFile1).exists();
  } catch (Exception ex) {}
  return false;

}

/**
 * Deletes the PHONE rows in the d-file that match the normalized phone and name. When the d-file
 * is missing, it hands the work to deleteAddressRecord, which manages the lock itself; that is why
 * the lock is raised only after the existence check.
 */
public static void deletePhoneRecord(ContactEntry entry, Context context)
{
    SQLiteDatabase _db = null;
    try
    {
        String exChar = "";
        String dbFile = "dXX.db";
        String basePath="";
            basePath = PrefsHelper.getDbPath(context);
        String phone = entry.phone;
        exChar="+"; phone=phone.replace(exChar, "");
        exChar="-"; phone=phone.replace(exChar, "");
        exChar="("; phone=phone.replace(exChar, "");
        exChar=")"; phone=phone.replace(exChar, "");
        if (phone.startsWith("00")) { phone =phone.substring(2,phone.length()); } 
        if (phone.startsWith("967")) { phone =phone.substring(3,phone.length()); } 
        if (phone.startsWith("0")) { phone =phone.substring(1,phone.length()); } 

         if (phone.startsWith("77")) { dbFile="d77.db"; }
        if (phone.startsWith("71")) { dbFile="d71.db"; }
        if (phone.startsWith("73")) { dbFile="d73.db"; }
        if (phone.startsWith("70")) { dbFile="d70.db"; }
        dbFile=basePath + dbFile;
        Log.v(PrefsHelper.getLogTag(), dbFile);

        String args[] = {
            phone, entry.name
        };
        File qFile = new File(dbFile);
        try
        {	if(!qFile.exists())
    	{
        		deleteAddressRecord(entry, context);
        		return;
    	}
        }
        catch (Exception ex) {}
        
        PrefsHelper.setDbLock(context, true);
        _db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE);
        // "CName" matches the CNAME column because SQLite column names are case-insensitive.
        int i = _db.delete("PHONE", "CPHONE=? And CName=?", args);
        PrefsHelper.logVerbose("Delete", entry.name);

        try
        {
            _db.close();
        }
        catch(Exception e) { }
        if(i > 1)
            savePhoneContact(entry, context);
    }
    catch(Exception ex)
    {
        Log.e(PrefsHelper.getLogTag(), "fail", ex);
        if(_db != null)
            _db.close();
    }
    // On the fallback path the method has already returned, so only the d-file path reaches this
    // unlock.
    PrefsHelper.setDbLock(context, false);
}

/**
 * Upserts a phone, name and address into the PHONE table of the d-file for the number's prefix.
 * When that file is missing, it writes to the a-file through saveAddressRecord instead. The lock
 * is raised only around the d-file write and cleared on both the success and failure paths.
 */
public static void savePhoneContact(ContactEntry entry, Context context)
{
    SQLiteDatabase _db = null;
    try
    {
        String basePath = "";

            basePath = PrefsHelper.getDbPath(context);
        String exChar = "";
        String dbFile = "dXX.db";
        String phone = entry.phone;
        exChar = "+";
        phone = phone.replace(exChar, "");
        exChar = "-";
        phone = phone.replace(exChar, "");
        exChar = "(";
        phone = phone.replace(exChar, "");
        exChar = ")";
        phone = phone.replace(exChar, "");
        if(phone.startsWith("00"))
            phone = phone.substring(2, phone.length());
        if(phone.startsWith("967"))
            phone = phone.substring(3, phone.length());
        if(phone.startsWith("0"))
            phone = phone.substring(1, phone.length());
        if(phone.startsWith("77"))
            dbFile = "d77.db";
        if(phone.startsWith("71"))
            dbFile = "d71.db";
        if(phone.startsWith("73"))
            dbFile = "d73.db";
        if(phone.startsWith("70"))
            dbFile = "d70.db";
        dbFile = (new StringBuilder(String.valueOf(basePath))).append(dbFile).toString();
        Log.v(PrefsHelper.getLogTag(), dbFile);
        ContentValues values = new ContentValues();
        // CPHONE stores the normalized number, the same form findPhoneRecords queries with.
        values.put("CPHONE", phone);
        values.put("CNAME", entry.name);
        values.put("CADDRESS", entry.address);
        String args[] = {
            phone
        };
        File qFile = new File(dbFile);
        try
        {	if(!qFile.exists())
    	{
        		saveAddressRecord(entry, context);
        		return;
    	}
        }
        catch (Exception ex) {}
        
        PrefsHelper.setDbLock(context, true);
        _db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE);
        int i = _db.update("PHONE", values, "CPHONE=?", args);
        PrefsHelper.logVerbose("Update", entry.address);
        // Inserts only when the update matched nothing, so one row exists per stored number in
        // this method's own writes.
        if(i == 0)
            _db.insert("PHONE", null, values);
    }
    catch(Exception ex)
    {
        Log.e(PrefsHelper.getLogTag(), "fail", ex);
        if(_db != null)
            _db.close();
        PrefsHelper.setDbLock(context, false);
        
        return;
    }
    
    try
    {
        _db.close();
    }
    catch(Exception e) { }
    PrefsHelper.setDbLock(context, false);
}



/**
 * Finds PHONE rows whose CNAME matches a LIKE pattern built from the query, in the file named by
 * dbRef under the directory path. It returns null when locked, when the licence check fails, or on
 * any error.
 */
public static List searchByName(Context context, String query, String dbRef)
{
    try
    {
        if(PrefsHelper.isDbLocked(context))
            return null;
        if(!PrefsHelper.isLicenseValid(context))
            return null;
        // Turns spaces into wildcards. "  Abc  Def " trims to "Abc  Def", collapses to "Abc Def"
        // and becomes "Abc%Def". No wildcard is added at either end, so a name must start with the
        // first word and end with the last.
        query = query.trim();
        // One pass collapses each pair of spaces. Three spaces become two and then "%%", which
        // LIKE treats the same as one "%".
        query = query.replace("  ", " ");
        query = query.replace(" ", "%");
        List records = new ArrayList();
        String basePath = PrefsHelper.getDbPath(context);
        basePath = (new StringBuilder(String.valueOf(basePath))).append(dbRef).toString();
        Log.v(PrefsHelper.getLogTag(), basePath);
        SQLiteDatabase _db = SQLiteDatabase.openDatabase(basePath, null, SQLiteDatabase.OPEN_READWRITE);
        String where = "SELECT  * FROM [PHONE] WHERE  CNAME LIKE ?;";
        Cursor c = _db.rawQuery(where, new String[] { query });
        PrefsHelper.logVerbose("By Name Query", where);
        if(c.moveToFirst())
            do
            {
                // Takes columns 0, 1 and 2 of SELECT *, so the PHONE table's first three columns
                // must be phone, name and address.
                records.add(new ContactRecord(c.getString(0), c.getString(1), c.getString(2)));
            } while(c.moveToNext());
        try
        {
            c.close();
        }
        catch(Exception e) { }
        try
        {
            _db.close();
        }
        catch(Exception e) { }
        return records;
    }
    catch(Exception ex)
    {
        return null;
    }
}

/**
 * Reports whether the exact phone string is stored in CALL_FILTER; the CPHONE column's NOCASE
 * collation applies to the match. Any failure, including a failed copy or open, reports false.
 */
public static boolean isCallFiltered(Context context, String phone)
{
    boolean IsFiltered = false;
    try
    {
        String dbRoot = PrefsHelper.getDbRoot(context);
        if(!dbRoot.endsWith("/"))
            dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
        String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
        copyDatabaseFromAssets(context, dbPath);
        SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        try
        {
            _db.execSQL("CREATE TABLE IF NOT EXISTS  [CALL_FILTER] (\t[ID]\t\tinteger NOT NULL,\t[CPHONE]\t\tnvarchar(50) COLLATE NOCASE,\t[CNAME]\t\tnvarchar COLLATE NOCASE,    PRIMARY KEY ([ID]))");
        }
        catch(Exception e) { }
        Cursor c = _db.query("CALL_FILTER", new String[] {
            "CPHONE"
        }, "CPHONE = ?", new String[] {
            phone
        }, null, null, null);
        // Any number of matching rows, including duplicates, means filtered.
        int mRecordCount = c.getCount();
        try
        {
            c.close();
            _db.close();
        }
        catch(Exception e) { }
        if(mRecordCount > 0)
            IsFiltered = true;
    }
    catch(Exception ex) { }
    return IsFiltered;
}

/**
 * Returns every CALL_FILTER row as a CallFilterEntry, in the table's natural order, or null on any
 * failure.
 */
public static List loadCallFilter(Context context)
{
    try
    {
        List records = new ArrayList();
        String dbRoot = PrefsHelper.getDbRoot(context);
        if(!dbRoot.endsWith("/"))
            dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
        String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
        copyDatabaseFromAssets(context, dbPath);
        SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        try
        {
            _db.execSQL("CREATE TABLE IF NOT EXISTS  [CALL_FILTER] (\t[ID]\t\tinteger NOT NULL,\t[CPHONE]\t\tnvarchar(50) COLLATE NOCASE,\t[CNAME]\t\tnvarchar COLLATE NOCASE,    PRIMARY KEY ([ID]))");
        }
        catch(Exception e) { }
        Cursor c = _db.rawQuery("SELECT  * FROM [CALL_FILTER]  ", null);
        if(c.moveToFirst())
            do
            {
                // Passes CPHONE, CNAME and ID, from indexes 1, 2 and 0, in that order.
                com.garvolor.mini.call.CallFilterEntry cfe = new com.garvolor.mini.call.CallFilterEntry(c.getString(1), c.getString(2), c.getString(0));
                records.add(cfe);
            } while(c.moveToNext());
        try
        {
            c.close();
            _db.close();
        }
        catch(Exception e) { }
        return records;
    }
    catch(Exception e)
    {
        return null;
    }
}

/**
 * Returns the CONTACTS rows whose CSTATUS is 0, ordered by CDATE, as ContactItem objects. The list
 * is created before the try, so a failure returns the rows read so far or an empty list, never
 * null.
 */
public static List loadPendingContacts(Context context)
{
    List records = new ArrayList();
    try
    {
        String dbRoot = PrefsHelper.getDbRoot(context);
        if(!dbRoot.endsWith("/"))
            dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
        String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
        copyDatabaseFromAssets(context, dbPath);
        SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        _db.execSQL("CREATE TABLE IF NOT EXISTS [CONTACTS] ([CPHONE] VARCHAR(10)  PRIMARY KEY NULL,[CNAME] NVARCHAR(200)  NULL,[CADDRESS] NVARCHAR(400)  NULL,[CDATE] DATE DEFAULT CURRENT_TIME NULL,[CSTATUS] NUMERIC DEFAULT '0' NULL)");
        // CSTATUS 0 is the default given by upsertContact's inserts and the value
        // updateContactStatus keeps.
        Cursor c = _db.rawQuery("SELECT  * FROM [CONTACTS]  where cstatus=0  ORDER BY CDATE", null);
        if(c.moveToFirst())
            do
            {
                ContactItem contact = new ContactItem();
                contact.address = c.getString(2);
                contact.name = c.getString(1);
                contact.phone = c.getString(0);
                contact.date = c.getString(3);
                records.add(contact);
            } while(c.moveToNext());
        c.close();
        _db.close();
    }
    catch(Exception e) { }
    return records;
}


/**
 * Sets CSTATUS for one phone in CONTACTS, then deletes every contact whose status is not "0". Any
 * status other than "0" therefore removes that contact, together with any other rows already
 * marked.
 */
public static void updateContactStatus(String phone, String status, Context context)
	throws IOException
{
    String dbRoot = PrefsHelper.getDbRoot(context);
    if(!dbRoot.endsWith("/"))
        dbRoot = (new StringBuilder(String.valueOf(dbRoot))).append("/").toString();
    String dbPath = (new StringBuilder(String.valueOf(dbRoot))).append("GarvoLor").append(".db").toString();
    copyDatabaseFromAssets(context, dbPath);
    SQLiteDatabase _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    _db.execSQL("CREATE TABLE IF NOT EXISTS [CONTACTS] ([CPHONE] VARCHAR(10)  PRIMARY KEY NULL,[CNAME] NVARCHAR(200)  NULL,[CADDRESS] NVARCHAR(400)  NULL,[CDATE] DATE DEFAULT CURRENT_TIME NULL,[CSTATUS] NUMERIC DEFAULT '0' NULL)");
    ContentValues values = new ContentValues();
    values.put("CSTATUS", status);
    String whereArgs[] = {
        phone
    };
    _db.update("CONTACTS", values, "CPHONE=?", whereArgs);
    _db.close();
    try
    {
        _db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        // This delete is not limited to the given phone; it removes every row in the table with a
        // non-"0" status.
        _db.delete("CONTACTS", "CSTATUS <> ?", new String[] {
            "0"
        });
    }
    catch(Exception e) { }
    _db.close();
}




}
