/*
 * Serves a SQLite database of categories and status texts that ships as an app asset.
 * ensureDatabase copies the asset into the app's database folder on first use, openDatabase opens
 * that file into the shared database field, and the query and update methods then read or change
 * it. Text columns pass through TextDecoder before they reach StatusItem objects. Favorites live
 * in a fav column set to 1 or 0 in both the category and status tables. Call ensureDatabase and
 * then openDatabase before any query.
 */
package noble.marathistatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import util.StorageChecker;
import util.TextDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class StatusDbHelper extends SQLiteOpenHelper{

    String databaseDir = "";
	String databasePath = "";

    Context context;
    SQLiteDatabase database;

    ArrayList<StatusItem> items;

    @SuppressLint("SdCardPath")
    public StatusDbHelper(Context context) {
		// The helper uses file name marathi_status.db at version 1; onUpgrade runs only when a
		// helper handle is opened with a version higher than the stored one.
		super(context, "marathi_status.db", null, 1);
        this.context = context;
        // The path is the app's database folder, so the copy and the existence check work on the
        // file before any helper handle exists.
        databaseDir = context.getDatabasePath("marathi_status.db").getParent() + "/";
		databasePath = databaseDir + "marathi_status.db";
	}

    /**
     * No tables are made here; the schema the queries read comes with the asset written by
     * copyDatabaseFromAssets.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // On a version rise, an existing file is deleted and ensureDatabase copies the asset
        // again, so the bundled data replaces the old file and its fav marks; with no file present
        // nothing happens.
        if(oldVersion < newVersion) {
            File checkDb = new File(databasePath);
            if (checkDb.exists()) {
                checkDb.delete();
                try {
                    ensureDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Overwrites the file at databasePath with the asset's bytes, in chunks of up to 1048 bytes,
	 * until read reports the end of the stream.
	 */
	public void copyDatabaseFromAssets() throws Exception {

        InputStream databaseInput = null;
        OutputStream databaseOutput = null;

        databaseInput = context.getResources().getAssets().open("marathi_status.db");
        databaseOutput = new FileOutputStream(databasePath);

        byte[] buffer = new byte[1048];
        int length;

        try {
            while((length = databaseInput.read(buffer)) > 0) {
                databaseOutput.write(buffer, 0, length);
            }
            databaseOutput.flush();
        } finally {
            // Output is closed before the input, also when a read or write throws.
            databaseOutput.close();
            databaseInput.close();
        }
    }

    /**
     * Only the file's presence is checked, not its contents.
     */
    public boolean databaseExists() {
		File dbFile = new File(databasePath);
		if (dbFile.exists()) return true;
		return false;
	}

	/**
	 * Does nothing once the file exists, so the asset is copied only on the first run; a copy
	 * failure is caught and not reported to the caller.
	 */
	public void ensureDatabase() {
		if (!databaseExists()) {
            // Creates the databases folder before the bundled copy is written
            this.getReadableDatabase();
            // Closing releases the helper's handle before the copy overwrites the file it created.
            close();
            try {
				copyDatabaseFromAssets();
			} catch (Exception e) {
			}
		}
	}

    /**
     * Opens the file directly rather than through the helper, so onCreate and onUpgrade do not run
     * here; CREATE_IF_NECESSARY makes an empty database if the file is missing. When
     * StorageChecker.isAvailable() returns false, the database field keeps its previous value.
     */
    public void openDatabase() {
        if(StorageChecker.isAvailable()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        }
    }

    /**
     * Builds one StatusItem per category row with title, img and id set; an empty table gives an
     * empty list. If an exception occurs, it is printed and the items read so far are returned.
     * Each call replaces the shared items field with the new list.
     */
    public ArrayList<StatusItem> getCategories(){
        items = new ArrayList<StatusItem>();
        Cursor c = null;
        try {
            String sql = "select title, img, id from category";
            c = database.rawQuery(sql, new String[] {});
            if(c != null && c.moveToFirst()) {
                do {
                    StatusItem s = new StatusItem();
                    s.setTitle(TextDecoder.decode(c.getString(0)));
                    s.setImg(TextDecoder.decode(c.getString(1)));
                    s.setId(c.getInt(2));
                    items.add(s);
                }
                while(c.moveToNext());
            }
            assert c != null;
            c.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Same as getCategories, limited to rows whose fav is 1.
     */
    public ArrayList<StatusItem> getFavoriteCategories(){
        items = new ArrayList<StatusItem>();
        Cursor c = null;
        try {
            String sql = "select title, img, id from category where fav = 1";
            c = database.rawQuery(sql, new String[] {});
            if(c != null && c.moveToFirst()) {
                do {
                    StatusItem s = new StatusItem();
                    s.setTitle(TextDecoder.decode(c.getString(0)));
                    s.setImg(TextDecoder.decode(c.getString(1)));
                    s.setId(c.getInt(2));
                    items.add(s);
                }
                while(c.moveToNext());
            }
            c.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return items;
    }

    /**
     * A new StatusItem is returned even when no row matches, then with id 0, null text and fav 0;
     * if several rows matched, the last one's values would remain.
     */
    public StatusItem getStatusById(int id){
        StatusItem status = new StatusItem();
        try {
            String sql = "select id, text, fav from status where id = " + id;
            Cursor c = database.rawQuery(sql, new String[] {});
            if(c != null && c.moveToFirst()) {
                do {
                    status.setText(TextDecoder.decode(c.getString(1)));
                    status.setFav(c.getInt(2));
                    status.setId(c.getInt(0));
                }
                while(c.moveToNext());
            }
            c.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }

    // Applies Base64 decoding three times in a row
    public static String decodeText(String text){
        String decodedText = text;
        for(int i = 0; i<=2; i++){
            try{
                byte[] tmp = Base64.decode(decodedText, Base64.DEFAULT);
                decodedText = new String(tmp, "UTF-8");
            }
            catch (UnsupportedEncodingException e){
                e.printStackTrace();
                break;
            }
        }
        return decodedText;
    }

    /**
     * Returns ids of status rows whose cat_id equals category, in query order; no match gives an
     * empty list, and unlike the category queries, exceptions are not caught here.
     */
    public ArrayList<Integer> getStatusIdsByCategory(int category){
        ArrayList<Integer> statusIds = new ArrayList<Integer>();
        // The id is an int, so joining it into the SQL cannot add quoting.
        String sql = "select id from status where cat_id = " + category;
        Cursor c = database.rawQuery(sql, new String[] {});
        if(c != null && c.moveToFirst()) {
            do {
                statusIds.add(c.getInt(0));
            }
            while(c.moveToNext());
        }
        c.close();
        return statusIds;
    }

    /**
     * hasFavoriteStatus tests this same condition without building the list.
     */
    public ArrayList<Integer> getFavoriteStatusIdsByCategory(int category){
        ArrayList<Integer> favoriteStatusIds = new ArrayList<Integer>();
        String sql = "select id from status where cat_id = " + category + " and fav = 1";
        Cursor c = database.rawQuery(sql, new String[] {});
        if(c != null && c.moveToFirst()) {
            do {
                favoriteStatusIds.add(c.getInt(0));
            }
            while(c.moveToNext());
        }
        c.close();
        return  favoriteStatusIds;
    }

    /**
     * table is joined in as a table name and must have id and fav columns, as category and status
     * do; an id with no row changes nothing.
     */
    public void markFavorite(int id, String table){
        String sql = "update " + table + " set fav = 1 where id = " + id;
        database.execSQL(sql);
    }

    /**
     * Setting fav to 0 drops the row out of every fav = 1 query.
     */
    public void unmarkFavorite(int id, String table){
        String sql = "update " + table + " set fav = 0 where id = " + id;
        database.execSQL(sql);
    }

    /**
     * moveToFirst is false on an empty result, so true means at least one category has fav set to
     * 1.
     */
    public boolean hasFavoriteCategory(){
        String sql = "select id from category where fav = 1";
        Cursor c = database.rawQuery(sql, new String[] {});
        if(c != null){
            boolean found = c.moveToFirst();
            c.close();
            return found;
        }
        else return false;
    }
    
    public boolean hasFavoriteStatus(int category){
        String sql = "select id from status where cat_id = " + category + " and fav = 1";
        Cursor c = database.rawQuery(sql, new String[] {});
        if(c != null){
            boolean found = c.moveToFirst();
            c.close();
            return found;
        }
        else return false;
    }
}
