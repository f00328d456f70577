/*
 * Keeps the app's local SQLite data: one signed-in user row and five content tables (progress
 * work, photo gallery, technology, future project, subsidy), each holding a list of image-and-text
 * records. Every public method asks the nested DataBaseHelper for a writable database. The helper
 * creates all six tables on first open and drops and recreates them when DATABASE_VERSION rises.
 * Each content table follows the same cycle: a populate method replaces the whole table with a
 * list, an is-filled check reports whether any row exists, and a get method reads the rows back
 * into model objects.
 */
package com.norvirex.apmc.apmcmahuva.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.norvirex.apmc.apmcmahuva.FutureProject.FutureProjectData;
import com.norvirex.apmc.apmcmahuva.PhotoGallery.PhotoGalleryData;
import com.norvirex.apmc.apmcmahuva.ProgressWork.ProgressWorkData;
import com.norvirex.apmc.apmcmahuva.Subsidy.SubsidyData;
import com.norvirex.apmc.apmcmahuva.Technology.TechnologyData;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Each instance wraps its own DataBaseHelper, but all of them open the same named database file,
 * so data written through one adapter is visible to another.
 */
public class DataBaseAdapter {

    Context context;
    /**
     * No table exists until the first getWritableDatabase call on this helper runs onCreate.
     */
    DataBaseHelper helper;

    public DataBaseAdapter(Context context) {
        this.context = context;
        this.helper = new DataBaseHelper(context);
    }

    /**
     * Stores the signed-in user. The table is cleared first so it holds at most one row, which
     * isLoggedIn depends on. The password is kept only as a salted hash (see hashPassword).
     * Returns the new row ID, or -1 if the insert fails.
     */
    public long insertUser(String userid, String password, String username) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        // hashPassword draws a fresh salt on every call, so the same password gives a different
        // stored string each time. A null password throws inside hashPassword before anything is
        // deleted.
        values.put("password", hashPassword(password));
        values.put("username", username);
        db.execSQL("delete from " + DataBaseHelper.TABLE_USER);
        return db.insert(DataBaseHelper.TABLE_USER, null, values);
    }

    /**
     * PBKDF2 with a random salt, stored as Base64 "salt:hash"; nothing reads the password back.
     */
    private static String hashPassword(String password) {
        // 16 random bytes encode to 24 Base64 characters.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // 10000 rounds with a 256-bit key length give a 32-byte hash, 44 Base64 characters.
            // The stored value is therefore 24 + 1 + 44 = 69 characters, and SQLite does not
            // enforce the declared VARCHAR(50) length.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps line breaks out of both parts, and the Base64 alphabet has no ':', so
            // the value splits cleanly at its single colon.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception (missing algorithm or rejected key spec) so insertUser
            // needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Emptying the user table makes isLoggedIn return false and both getCurrentUser methods return
     * an empty string.
     */
    public void logout() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from " + DataBaseHelper.TABLE_USER);
    }

    public boolean isLoggedIn() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"userid", "password", "username"};
        Cursor c = db.query(DataBaseHelper.TABLE_USER, colList, null, null, null, null, null);
        // Exactly one row counts as signed in. Zero rows, after logout or on a fresh database,
        // gives false.
        boolean one = c.getCount() == 1;
        c.close();
        return one;

    }

    /**
     * Appends the userid of every row. Because insertUser keeps at most one row, the result is the
     * current id, or "" when nobody is signed in.
     */
    public String getCurrentUserID() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"userid"};
        Cursor c = db.query(DataBaseHelper.TABLE_USER, colList, null, null, null, null, null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext())
            sb.append(c.getString(0));
        c.close();
        return sb.toString();
    }

    /**
     * Same single-row read as getCurrentUserID, but for the username column.
     */
    public String getCurrentUserName() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"username"};
        Cursor c = db.query(DataBaseHelper.TABLE_USER, colList, null, null, null, null, null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext())
            sb.append(c.getString(0));
        c.close();
        return sb.toString();
    }

    /**
     * Progress Work Methods
     */
    public ArrayList<ProgressWorkData> getProgressWorkData(){
        ArrayList<ProgressWorkData> data = new ArrayList<>();
        ProgressWorkData pr;
        SQLiteDatabase db = helper.getWritableDatabase();
        // The three names sit in one string, which the query places as-is into the SELECT list.
        // Cursor columns 0, 1 and 2 are therefore srno, image and detail.
        String[] colList = new String[]{"srno, image, detail"};
        Cursor c = db.query(DataBaseHelper.TABLE_PROGRESS_WORK, colList, null, null, null, null, null);
        // The query has no ORDER BY, so the list order is whatever SQLite returns, not srno order.
        while (c.moveToNext()){
            pr = new ProgressWorkData();
            pr.setSrNo(c.getInt(0));
            pr.setImage(c.getBlob(1));
            pr.setDetail(c.getString(2));
            data.add(pr);
        }
        c.close();
        return data;
    }

    public long populateProgressWorkData(ArrayList<ProgressWorkData> data){
        SQLiteDatabase db = helper.getWritableDatabase();
        // Replaces the whole table: old rows go first, so an empty list leaves the table empty.
        db.execSQL("delete from " + DataBaseHelper.TABLE_PROGRESS_WORK);
        // One ContentValues object is reused. Each pass overwrites all three keys, so no value
        // carries over from the previous record.
        ContentValues values = new ContentValues();
        long rows = 0;
        for (int i = 0; i < data.size(); i++){
            values.put("srno", data.get(i).getSrNo());
            values.put("image", data.get(i).getImage());
            values.put("detail", data.get(i).getDetail());
            rows = db.insert(DataBaseHelper.TABLE_PROGRESS_WORK, null, values);
        }
        // Returns the row ID of the last insert only: 0 for an empty list, -1 if that last insert
        // failed. It is not a count of rows written.
        return rows;
    }

    public boolean isProgressWorkFilled(){
        boolean isFilled;
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"srno"};
        Cursor c = db.query(DataBaseHelper.TABLE_PROGRESS_WORK, colList, null, null, null, null, null);
        // True once at least one row exists, however many rows the last populate call wrote.
        isFilled = c.getCount() > 0;
        c.close();
        return isFilled;
    }

    /**
     * Photo Gallery Methods
     */
    public ArrayList<PhotoGalleryData> getPhotoGalleryData(){
        ArrayList<PhotoGalleryData> data = new ArrayList<>();
        PhotoGalleryData pr;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Same packed column string as the progress-work read, giving columns 0 to 2 as srno,
        // image and detail.
        String[] colList = new String[]{"srno, image, detail"};
        Cursor c = db.query(DataBaseHelper.TABLE_PHOTO_GALLERY, colList, null, null, null, null, null);
        while (c.moveToNext()){
            pr = new PhotoGalleryData();
            pr.setSrNo(c.getInt(0));
            pr.setImage(c.getBlob(1));
            pr.setDetail(c.getString(2));
            data.add(pr);
        }
        c.close();
        return data;
    }

    public long populatePhotoGalleryData(ArrayList<PhotoGalleryData> data){
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first makes this a full replace, as with the other content tables.
        db.execSQL("delete from " + DataBaseHelper.TABLE_PHOTO_GALLERY);
        ContentValues values = new ContentValues();
        long rows = 0;
        for (int i = 0; i < data.size(); i++){
            values.put("srno", data.get(i).getSrNo());
            values.put("image", data.get(i).getImage());
            values.put("detail", data.get(i).getDetail());
            rows = db.insert(DataBaseHelper.TABLE_PHOTO_GALLERY, null, values);
        }
        // As with progress work, this is the last row ID, not a count.
        return rows;
    }

    public boolean isPhotoGalleryFilled(){
        boolean isFilled;
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"srno"};
        Cursor c = db.query(DataBaseHelper.TABLE_PHOTO_GALLERY, colList, null, null, null, null, null);
        isFilled = c.getCount() > 0;
        c.close();
        return isFilled;
    }

    /**
     * Technology Methods
     */
    public ArrayList<TechnologyData> getTechnologyData(){
        ArrayList<TechnologyData> data = new ArrayList<>();
        TechnologyData pr;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Columns 0 to 2 are srno, image and detail, matching the setter order below.
        String[] colList = new String[]{"srno, image, detail"};
        Cursor c = db.query(DataBaseHelper.TABLE_TECHNOLOGY, colList, null, null, null, null, null);
        while (c.moveToNext()){
            pr = new TechnologyData();
            pr.setSrNo(c.getInt(0));
            pr.setImage(c.getBlob(1));
            pr.setDetail(c.getString(2));
            data.add(pr);
        }
        c.close();
        return data;
    }

    public long populateTechnologyData(ArrayList<TechnologyData> data){
        SQLiteDatabase db = helper.getWritableDatabase();
        // Full replace of tbltechnology; an empty list leaves it empty and returns 0.
        db.execSQL("delete from " + DataBaseHelper.TABLE_TECHNOLOGY);
        ContentValues values = new ContentValues();
        long rows = 0;
        for (int i = 0; i < data.size(); i++){
            values.put("srno", data.get(i).getSrNo());
            values.put("image", data.get(i).getImage());
            values.put("detail", data.get(i).getDetail());
            rows = db.insert(DataBaseHelper.TABLE_TECHNOLOGY, null, values);
        }
        return rows;
    }

    public boolean isTechnologyFilled(){
        boolean isFilled;
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"srno"};
        Cursor c = db.query(DataBaseHelper.TABLE_TECHNOLOGY, colList, null, null, null, null, null);
        isFilled = c.getCount() > 0;
        c.close();
        return isFilled;
    }

    /**
     * Future Project Methods
     */
    public ArrayList<FutureProjectData> getFutureProjectData(){
        ArrayList<FutureProjectData> data = new ArrayList<>();
        FutureProjectData pr;
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"srno, image, detail"};
        // No ORDER BY here either, so the order is not tied to srno.
        Cursor c = db.query(DataBaseHelper.TABLE_FUTURE_PROJECT, colList, null, null, null, null, null);
        while (c.moveToNext()){
            pr = new FutureProjectData();
            pr.setSrNo(c.getInt(0));
            pr.setImage(c.getBlob(1));
            pr.setDetail(c.getString(2));
            data.add(pr);
        }
        c.close();
        return data;
    }

    public long populateFutureProjectData(ArrayList<FutureProjectData> data){
        SQLiteDatabase db = helper.getWritableDatabase();
        // Same delete-then-insert replace; the return value is the last row ID.
        db.execSQL("delete from " + DataBaseHelper.TABLE_FUTURE_PROJECT);
        ContentValues values = new ContentValues();
        long rows = 0;
        for (int i = 0; i < data.size(); i++){
            values.put("srno", data.get(i).getSrNo());
            values.put("image", data.get(i).getImage());
            values.put("detail", data.get(i).getDetail());
            rows = db.insert(DataBaseHelper.TABLE_FUTURE_PROJECT, null, values);
        }
        return rows;
    }

    public boolean isFutureProjectFilled(){
        boolean isFilled;
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"srno"};
        Cursor c = db.query(DataBaseHelper.TABLE_FUTURE_PROJECT, colList, null, null, null, null, null);
        isFilled = c.getCount() > 0;
        c.close();
        return isFilled;
    }

    /**
     * Subsidy Methods
     */
    public ArrayList<SubsidyData> getSubsidyData(){
        ArrayList<SubsidyData> data = new ArrayList<>();
        SubsidyData pr;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Unlike the other content tables, subsidy rows carry a name. Cursor columns are srno 0,
        // image 1, name 2 and detail 3.
        String[] colList = new String[]{"srno, image, name, detail"};
        Cursor c = db.query(DataBaseHelper.TABLE_SUBSIDY, colList, null, null, null, null, null);
        while (c.moveToNext()){
            pr = new SubsidyData();
            pr.setSrNo(c.getInt(0));
            pr.setImage(c.getBlob(1));
            pr.setName(c.getString(2));
            pr.setDetail(c.getString(3));
            data.add(pr);
        }
        c.close();
        return data;
    }

    public long populateSubsidyData(ArrayList<SubsidyData> data){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from " + DataBaseHelper.TABLE_SUBSIDY);
        ContentValues values = new ContentValues();
        long rows = 0;
        for (int i = 0; i < data.size(); i++){
            values.put("srno", data.get(i).getSrNo());
            values.put("image", data.get(i).getImage());
            // All four keys are rewritten on each pass, so the reused ContentValues holds only the
            // current record.
            values.put("name", data.get(i).getName());
            values.put("detail", data.get(i).getDetail());
            rows = db.insert(DataBaseHelper.TABLE_SUBSIDY, null, values);
        }
        return rows;
    }

    public boolean isSubsidyFilled(){
        boolean isFilled;
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colList = new String[]{"srno"};
        Cursor c = db.query(DataBaseHelper.TABLE_SUBSIDY, colList, null, null, null, null, null);
        isFilled = c.getCount() > 0;
        c.close();
        return isFilled;
    }

    static class DataBaseHelper extends SQLiteOpenHelper {

        Context context;

        public DataBaseHelper(Context context) {
            // DATABASE_NAME picks the file. DATABASE_VERSION decides whether onUpgrade runs when
            // an existing file is opened.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Runs only when the database file is new. No table refers to another, so creation
            // order is free.
            sqLiteDatabase.execSQL(CREATE_USER_TABLE);
            sqLiteDatabase.execSQL(CREATE_PROGRESS_WORK_TABLE);
            sqLiteDatabase.execSQL(CREATE_PHOTO_GALLERY_TABLE);
            sqLiteDatabase.execSQL(CREATE_TECHNOLOGY_TABLE);
            sqLiteDatabase.execSQL(CREATE_FUTURE_PROJECT_TABLE);
            sqLiteDatabase.execSQL(CREATE_SUBSIDY_TABLE);
        }

        /**
         * If a new version is passed than the older version the upgrade
         * method is called which deletes all table one by one and recreates
         * them again on call of onCreate method.
         * */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
            // Dropping tbluser as well means an upgrade signs the user out. Every is-filled check
            // then returns false until its table is repopulated.
            db.execSQL(DROP_USER_TABLE);
            db.execSQL(DROP_PROGRESS_WORK_TABLE);
            db.execSQL(DROP_PHOTO_GALLERY_TABLE);
            db.execSQL(DROP_TECHNOLOGY_TABLE);
            db.execSQL(DROP_FUTURE_PROJECT_TABLE);
            db.execSQL(DROP_SUBSIDY_TABLE);
            onCreate(db);
        }
        // Constants
        private static final String DATABASE_NAME = "APMC_MAHUVA_DB";
        /**
         * Raising this number makes every existing install run onUpgrade, wiping all six tables.
         */
        private static final int DATABASE_VERSION = 4;

        // Tables
        private static final String TABLE_USER = "tbluser";
        private static final String TABLE_PROGRESS_WORK = "tblprogresswork";
        private static final String TABLE_PHOTO_GALLERY = "tblphotogallery";
        private static final String TABLE_TECHNOLOGY = "tbltechnology";
        private static final String TABLE_FUTURE_PROJECT = "tblfutureproject";
        private static final String TABLE_SUBSIDY = "tblsubsidy";

        // Queries
        private static final String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + " (userid VARCHAR(50), password VARCHAR(50), username VARCHAR(500))";
        /**
         * No key or uniqueness constraint: duplicate srno values are stored as separate rows.
         */
        private static final String CREATE_PROGRESS_WORK_TABLE = "CREATE TABLE " + TABLE_PROGRESS_WORK + " (srno INTEGER, image BLOB, detail VARCHAR(50))";
        private static final String CREATE_PHOTO_GALLERY_TABLE = "CREATE TABLE " + TABLE_PHOTO_GALLERY + " (srno INTEGER, image BLOB, detail VARCHAR(50))";
        private static final String CREATE_TECHNOLOGY_TABLE = "CREATE TABLE " + TABLE_TECHNOLOGY + " (srno INTEGER, image BLOB, detail VARCHAR(50))";
        private static final String CREATE_FUTURE_PROJECT_TABLE = "CREATE TABLE " + TABLE_FUTURE_PROJECT + " (srno INTEGER, image BLOB, detail VARCHAR(50))";
        /**
         * Extra name column matches the four keys written by populateSubsidyData.
         */
        private static final String CREATE_SUBSIDY_TABLE = "CREATE TABLE " + TABLE_SUBSIDY + " (srno INTEGER, image BLOB, name VARCHAR(20), detail VARCHAR(200))";

        /**
         * IF EXISTS lets onUpgrade finish even when a table is missing from the old file.
         */
        private static final String DROP_USER_TABLE = "DROP TABLE IF EXISTS " + TABLE_USER;
        private static final String DROP_PROGRESS_WORK_TABLE = "DROP TABLE IF EXISTS " + TABLE_PROGRESS_WORK;
        private static final String DROP_PHOTO_GALLERY_TABLE = "DROP TABLE IF EXISTS " + TABLE_PHOTO_GALLERY;
        private static final String DROP_TECHNOLOGY_TABLE = "DROP TABLE IF EXISTS " + TABLE_TECHNOLOGY;
        private static final String DROP_FUTURE_PROJECT_TABLE = "DROP TABLE IF EXISTS " + TABLE_FUTURE_PROJECT;
        private static final String DROP_SUBSIDY_TABLE = "DROP TABLE IF EXISTS " + TABLE_SUBSIDY;

    }

}
