/*
 * Stores the user's liked images in a single SQLite table, with one row per like holding an image
 * id and that image's JSON text. likeImage inserts a row, getImageData returns one row's JSON,
 * getLikedImages parses every row into a Picture with Jackson, unlikeImage deletes by id and
 * numberOfRows counts rows. Each method opens its own database handle.
 */
package info.pelrenor.qhdwallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fasterxml.jackson.databind.ObjectMapper;

import info.pelrenor.qhdwallpaper.models.Picture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "QHDWallpaper.db";
    public static final String TABLE_LIKED_NAME = "liked_images";
    public static final String KEY_LIKED_ID = "id";
    public static final String KEY_LIKED_IMAGE_JSON = "image_json";
    public static final String KEY_LIKED_IMAGE_ID = "image_id";
    private HashMap hp;


    public DBHelper(Context context) {
        // Schema version 1; raising it makes onUpgrade drop and recreate the table.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // image_id has no unique constraint, so liking the same id twice stores two rows.
        db.execSQL(
                "create table " + TABLE_LIKED_NAME + " (" + KEY_LIKED_ID + " integer PRIMARY KEY AUTOINCREMENT," + KEY_LIKED_IMAGE_ID + " text," + KEY_LIKED_IMAGE_JSON + " text)"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every liked row is deleted on a version change; none is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIKED_NAME);
        onCreate(db);
    }

    public boolean likeImage(String image_id, String image_json) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_LIKED_IMAGE_ID, image_id);
        contentValues.put(KEY_LIKED_IMAGE_JSON, image_json);
        // insert returns the new row id, or -1 on failure; AUTOINCREMENT ids start at 1, so any
        // value above 0 means the row was stored.
        if (db.insert(TABLE_LIKED_NAME, null, contentValues) > 0) {
            db.close();
            return true;
        } else {
            db.close();
            return false;
        }
    }

    /**
     * Returns the JSON of the first row matching image_id, or null when there is none.
     */
    public String getImageData(String image_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String json = null;
        Cursor res = db.rawQuery("select * from " + TABLE_LIKED_NAME + " where " + KEY_LIKED_IMAGE_ID + "=?", new String[]{image_id});
        if (res != null && res.getCount() > 0) {
            res.moveToFirst();
            json = res.getString(res.getColumnIndex(KEY_LIKED_IMAGE_JSON));
        }
        res.close();
        db.close();
        return json;
    }

    public ArrayList<Picture> getLikedImages() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_LIKED_NAME, null);
        ArrayList<Picture> likedImages = new ArrayList<>();

        ObjectMapper objectMapper = new ObjectMapper();


        if (res != null && res.getCount() > 0) {
            if (res.moveToFirst()) {
                do {
                    // Stored JSON keys are renamed before parsing, e.g. {"thumbPath":"t.jpg"}
                    // becomes {"thumb_path":"t.jpg"}.
                    String string = res.getString(res.getColumnIndex(KEY_LIKED_IMAGE_JSON));
                    try {
                        // Map stored field names back to the JSON property names
                        string = string.replace("_360Path", "360_path")
                                .replace("_720Path", "720_path")
                                .replace("copyrightTitle", "copyright_title")
                                .replace("photoSourceLink", "photo_source_link")
                                .replace("photographerName", "photographer_name")
                                .replace("imagePath", "image_path")
                                .replace("thumbPath", "thumb_path")
                                .replace("totalDownloads", "total_downloads");

                        // The property names must match Picture's JSON mapping after the renames
                        // above, or parsing fails.
                        Picture model = objectMapper.readValue(string, Picture.class);
                        // Only rows that parse are added; a row that throws IOException is printed
                        // and skipped, so the list can be shorter than numberOfRows.
                        likedImages.add(model);

                        // Prints the rewritten JSON and the parsed model's getP() value to stdout
                        // for every row.
                        System.out.println("path::::::::::" + string);
                        System.out.println("path::::::::::" + model.getP());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                while (res.moveToNext());
            }
        }
        // Runs after the loop whether or not any rows were found.
        res.close();
        db.close();
        return likedImages;
    }

    /**
     * Counts every row, so duplicate likes of one id are counted separately.
     */
    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_LIKED_NAME);
        return numRows;
    }

    /**
     * Deletes every row with that id, duplicates included, and returns how many rows were removed;
     * 0 if the id was not liked.
     */
    public Integer unlikeImage(String image_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_LIKED_NAME, "image_id = ? ", new String[]{image_id});
    }

}
