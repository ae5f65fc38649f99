/*
 * Keeps the mod catalogue in a single SQLite table, with one row per mod holding its title, file
 * path, image path, description and a 0/1 favourite flag. StartActivity reads khlj_getListAll to
 * decide whether to seed the table, then calls khlj_saveListMods. Favourites are then set, cleared
 * and listed by title. Each method opens the database through the shared db field and closes it at
 * the end of its try block. Exceptions are printed and swallowed, so callers see an empty list or
 * no change instead of an error.
 */
package girls.friends.tribe.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import girls.friends.tribe.other.KHLJ_ModModel;

import java.util.ArrayList;

public class KHLJ_ModsDbHelper extends SQLiteOpenHelper implements KHLJ_ModsHelperInterface {

    /**
     * Single shared instance built from the application context, so it does not keep the activity
     * that first asked for it alive.
     */
    private static KHLJ_ModsDbHelper mInstance;

    private String TABLE_MODS = "table_mods";

    private String SQL_ID = "_sql_id";
    private String _MOD_TITLE = "title";
    private String _MOD_FILE = "file";
    private String _MOD_IMAGE = "image";
    private String _MOD_DESC = "desc";
    private String _MOD_FAVS = "favs";

    static final int DB_VERSION = 1;
    static final String DB_NAME = "mods.db";

    /**
     * Shared by all methods and reassigned on each call. It is valid only between that call's open
     * and close.
     */
    SQLiteDatabase db;

    public KHLJ_ModsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static KHLJ_ModsDbHelper getInstance(Context ctx) {
        if (mInstance == null)
            mInstance = new KHLJ_ModsDbHelper(ctx.getApplicationContext());
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _sql_id is an autoincrement key that is never read back. The other methods match rows by
        // the title column.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_MODS + "( "
                + SQL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + _MOD_TITLE + " TEXT, "
                + _MOD_FILE + " TEXT, "
                + _MOD_IMAGE + " TEXT, "
                + _MOD_DESC + " TEXT, "
                + _MOD_FAVS + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version bump discards every row, favourites included. StartActivity then finds the
        // table empty and reseeds it with every flag at 0.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MODS);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void khlj_saveListMods(ArrayList<KHLJ_ModModel> khljModModels) {
        try {
            db = getWritableDatabase();
            // All inserts run in one transaction, so the seed list is committed once instead of
            // once per row.
            db.beginTransaction();
            for (KHLJ_ModModel modModel : khljModModels) {
                ContentValues values = new ContentValues();
                values.put(_MOD_TITLE, modModel.getTitle());
                values.put(_MOD_FILE, modModel.getFilePath());
                values.put(_MOD_IMAGE, modModel.getImagePath());
                values.put(_MOD_DESC, modModel.getDescription());
                values.put(_MOD_FAVS, modModel.getFavorite());
                db.insert(TABLE_MODS, null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void khlj_addModToFavs(String title) {
        try {
            db = getWritableDatabase();
            // Sets the flag on every row whose title equals the argument. An unknown title changes
            // nothing, and duplicate titles are all marked together.
            String updateQuery = "UPDATE "
                    + TABLE_MODS
                    + " SET "
                    + _MOD_FAVS
                    + " = 1 "
                    + "WHERE "
                    + _MOD_TITLE
                    + "=?";
            db.execSQL(updateQuery, new Object[]{title});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void khlj_remModFromFavs(String title) {
        try {
            db = getWritableDatabase();
            // Uses the same title match as khlj_addModToFavs but sets the flag back to 0.
            String updateQuery = "UPDATE "
                    + TABLE_MODS
                    + " SET "
                    + _MOD_FAVS
                    + " = 0 "
                    + "WHERE "
                    + _MOD_TITLE
                    + " = ?;";
            db.execSQL(updateQuery, new Object[]{title});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<KHLJ_ModModel> khlj_getListFavs() {
        ArrayList<KHLJ_ModModel> result = new ArrayList<>();
        try {
            db = getReadableDatabase();
            String selectQuery = "SELECT  * FROM "
                    + TABLE_MODS
                    + " WHERE "
                    + _MOD_FAVS
                    + " = 1";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    KHLJ_ModModel khljModModel = new KHLJ_ModModel();
                    khljModModel.setTitle(cursor.getString(cursor.getColumnIndex(_MOD_TITLE)));
                    khljModModel.setFilePath(cursor.getString(cursor.getColumnIndex(_MOD_FILE)));
                    khljModModel.setImagePath(cursor.getString(cursor.getColumnIndex(_MOD_IMAGE)));
                    khljModModel.setDescription(cursor.getString(cursor.getColumnIndex(_MOD_DESC)));
                    result.add(khljModModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public ArrayList<KHLJ_ModModel> khlj_getListAll() {
        ArrayList<KHLJ_ModModel> result = new ArrayList<>();
        try {
            db = getReadableDatabase();
            String selectQuery = "SELECT  * FROM " + TABLE_MODS;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    KHLJ_ModModel khljModModel = new KHLJ_ModModel();
                    khljModModel.setTitle(cursor.getString(cursor.getColumnIndex(_MOD_TITLE)));
                    khljModModel.setFilePath(cursor.getString(cursor.getColumnIndex(_MOD_FILE)));
                    khljModModel.setImagePath(cursor.getString(cursor.getColumnIndex(_MOD_IMAGE)));
                    khljModModel.setDescription(cursor.getString(cursor.getColumnIndex(_MOD_DESC)));
                    result.add(khljModModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
