/*
 * Keeps a local SQLite catalogue of sports, levels, packages, trainings, store items, exercises
 * and purchases in eight tables, and maps rows to and from the entity classes. Package, training
 * and store rows share one twelve-column layout and can be written from the same Entity_Package. A
 * shared link table pairs level ids with the ids of those three kinds of row, and the level-based
 * queries join through it. Every insert, query, update and delete method gets the writable
 * database and closes it before returning, so calls need no setup beyond construction. Data is
 * refreshed by clearing a table with a removeAll method and then inserting rows one at a time.
 */
package com.evdator.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evdator.entity.Entity_Exercise;
import com.evdator.entity.Entity_Level;
import com.evdator.entity.Entity_Package;
import com.evdator.entity.Entity_Package_Level;
import com.evdator.entity.Entity_Sport;

import java.util.ArrayList;
import java.util.List;

public class OC_Database extends SQLiteOpenHelper {

    /**
     * Handed to SQLiteOpenHelper, which calls onUpgrade when this number is higher than the
     * version stored in an existing database. With onUpgrade as written, raising it wipes every
     * table on existing installs, and any schema change below reaches existing installs only when
     * this number goes up.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file in the app's private database directory. Changing it starts a
     * fresh, empty database and leaves the old file in place.
     */
    private static final String DATABASE_NAME = "night_data.db";

    /**
     * Table names are read by the CREATE strings below when the class is initialised. They are
     * declared above those strings, so Java static initialisation assigns them first. Renaming one
     * changes both the schema and every query that uses it.
     */
    private static String PACKAGE_TABLE = "package_tbl";
    private static String TRAINING_TABLE = "training_tbl";
    private static String STORE_TABLE = "store_tbl";
    private static String SPORT_TABLE = "sport_tbl";
    private static String LEVEL_TABLE = "level_tbl";
    private static String PACKAGE_LEVEL_TABLE = "package_level_tbl";
    private static String EXERCISE_TABLE = "exercise_tbl";
    private static String PURCHASED_TABLE = "purchased_tbl";

    /**
     * Column names are shared across tables. For example, ID_COLUMN is the key used in the joins
     * on the link table, and LEVEL_ID_COLUMN appears both in the three package-style tables and in
     * the link table.
     */
    private static String ID_COLUMN = "id";
    private static String PACKAGE_ID_COLUMN = "package_id";
    private static String LEVEL_ID_COLUMN = "level_id";
    private static String NAME_COLUMN = "name";
    private static String CONTENT_COLUMN = "content";
    private static String TYPE_COLUMN = "type";
    private static String STATUS_COLUMN = "status";
    private static String SKU_COLUMN = "sku";
    private static String PRICE_COLUMN = "price";
    private static String STATUS_BUY_COLUMN = "status_buy";
    private static String CREATE_TIME_COLUMN = "create_time";
    private static String LESSION_COLUMN = "lession";
    private static String SESSION_COLUMN = "session";

    private static String SORT_COLUMN = "sort";
    private static String DISPLAY_COLUMN = "display";
    private static String SPORT_ID_COLUMN = "sport_id";

    /**
     * Stored as "_order" because ORDER is a reserved SQL word and could not be used bare as a
     * column name in the CREATE and SELECT strings.
     */
    private static String ORDER_COLUMN = "_order";
    private static String YOUTUBE_URL_COLUMN = "youtube_url";
    private static String IMG_LINK_COLUMN = "img_link";

    private static String TIME_EXERCISE_COLUMN = "time_exercise_link";


    /**
     * No primary key or unique constraint is declared, so inserting the same id twice leaves two
     * rows. Readers rely on DISTINCT to fold identical rows. The level id is declared TEXT here
     * but read back with getInt, and SQLite converts it on read.
     */
    private static final String PACKAGE_CREATE_TB = "CREATE TABLE " + PACKAGE_TABLE + " (" +
            ID_COLUMN + " INTEGER," +
            LEVEL_ID_COLUMN + " TEXT," +
            NAME_COLUMN + " TEXT," +
            CONTENT_COLUMN + " TEXT," +
            TYPE_COLUMN + " INTEGER," +
            STATUS_COLUMN + " TEXT," +
            SKU_COLUMN + " TEXT," +
            PRICE_COLUMN + " FLOAT," +
            STATUS_BUY_COLUMN + " INTEGER," +
            CREATE_TIME_COLUMN + " TEXT," +
            LESSION_COLUMN + " TEXT," +
            SESSION_COLUMN + " TEXT);";

    /**
     * Column for column the same as the package table, so insertTraining can fill it from an
     * Entity_Package with the same set of puts.
     */
    private static final String TRAINING_CREATE_TB = "CREATE TABLE " + TRAINING_TABLE + " (" +
            ID_COLUMN + " INTEGER," +
            LEVEL_ID_COLUMN + " TEXT," +
            NAME_COLUMN + " TEXT," +
            CONTENT_COLUMN + " TEXT," +
            TYPE_COLUMN + " INTEGER," +
            STATUS_COLUMN + " TEXT," +
            SKU_COLUMN + " TEXT," +
            PRICE_COLUMN + " FLOAT," +
            STATUS_BUY_COLUMN + " INTEGER," +
            CREATE_TIME_COLUMN + " TEXT," +
            LESSION_COLUMN + " TEXT," +
            SESSION_COLUMN + " TEXT);";

    /**
     * Same layout again. Store rows are the only package-style rows whose status_buy is changed
     * after insert, through updateStatusBuyStore.
     */
    private static final String STORE_CREATE_TB = "CREATE TABLE " + STORE_TABLE + " (" +
            ID_COLUMN + " INTEGER," +
            LEVEL_ID_COLUMN + " TEXT," +
            NAME_COLUMN + " TEXT," +
            CONTENT_COLUMN + " TEXT," +
            TYPE_COLUMN + " INTEGER," +
            STATUS_COLUMN + " TEXT," +
            SKU_COLUMN + " TEXT," +
            PRICE_COLUMN + " FLOAT," +
            STATUS_BUY_COLUMN + " INTEGER," +
            CREATE_TIME_COLUMN + " TEXT," +
            LESSION_COLUMN + " TEXT," +
            SESSION_COLUMN + " TEXT);";

    /**
     * Pairs a level id with a package id and is the only table with an auto-assigned key. The
     * level-based queries join this table's package_id against the id of package, training and
     * store rows alike, so one pair links a level to any of the three kinds of row with that id.
     */
    private static final String PACKAGE_LEVEL_CREATE_TB = "CREATE TABLE " + PACKAGE_LEVEL_TABLE + " (" +
            ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            LEVEL_ID_COLUMN + " INTEGER," +
            PACKAGE_ID_COLUMN + " INTEGER," +
            "FOREIGN KEY(" + PACKAGE_ID_COLUMN + ")" + " REFERENCES " + PACKAGE_TABLE + "(" + ID_COLUMN + "));";

    /**
     * Sort and display values are kept as TEXT and passed through as strings by insertSport and
     * getAllSport.
     */
    private static final String SPORT_CREATE_TB = "CREATE TABLE " + SPORT_TABLE + " (" +
            ID_COLUMN + " INTEGER," +
            NAME_COLUMN + " TEXT," +
            SORT_COLUMN + " TEXT," +
            DISPLAY_COLUMN + " TEXT," +
            CREATE_TIME_COLUMN + " TEXT);";


    /**
     * Each level belongs to one sport through sport_id, and getLevelBySportId filters on that
     * column.
     */
    private static final String LEVEL_CREATE_TB = "CREATE TABLE " + LEVEL_TABLE + " (" +
            ID_COLUMN + " INTEGER," +
            NAME_COLUMN + " TEXT," +
            SPORT_ID_COLUMN + " INTEGER," +
            ORDER_COLUMN + " TEXT);";

    /**
     * The id is TEXT here, unlike the INTEGER ids of the other tables. insertExercise,
     * getMyExercise and removeExercise all handle it as a String.
     */
    private static final String EXERCISE_CREATE_TB = "CREATE TABLE " + EXERCISE_TABLE + " (" +
            ID_COLUMN + " TEXT," +
            NAME_COLUMN + " TEXT," +
            CONTENT_COLUMN + " TEXT," +
            YOUTUBE_URL_COLUMN + " TEXT," +
            TIME_EXERCISE_COLUMN + " TEXT," +
            IMG_LINK_COLUMN + " TEXT);";

    /**
     * Holds a subset of the package columns: no level id, status, status_buy or create time. Price
     * is declared INTEGER here, while the package-style tables use FLOAT.
     */
    private static final String PURCHASED_CREATE_TB = "CREATE TABLE " + PURCHASED_TABLE + " (" +
            ID_COLUMN + " TEXT," +
            NAME_COLUMN + " TEXT," +
            CONTENT_COLUMN + " TEXT," +
            LESSION_COLUMN + " TEXT," +
            TYPE_COLUMN + " INTEGER," +
            SESSION_COLUMN + " TEXT," +
            PRICE_COLUMN + " INTEGER," +
            SKU_COLUMN + " TEXT);";


    /**
     * Only records the name and version. SQLiteOpenHelper does not open or create the file until
     * the first getWritableDatabase call, which is when onCreate or onUpgrade runs.
     */
    public OC_Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. The package table is created before
        // the link table, whose foreign key names it. Any table added to the schema has to be
        // created here and dropped in onUpgrade.
        db.execSQL(PACKAGE_CREATE_TB);
        db.execSQL(PACKAGE_LEVEL_CREATE_TB);
        db.execSQL(TRAINING_CREATE_TB);
        db.execSQL(STORE_CREATE_TB);
        db.execSQL(SPORT_CREATE_TB);
        db.execSQL(LEVEL_CREATE_TB);
        db.execSQL(EXERCISE_CREATE_TB);
        db.execSQL(PURCHASED_CREATE_TB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, in either direction between old and new, takes the same path: every
        // table is dropped and rebuilt, so all stored rows are lost.
        Log.w("LOG_TAG",
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drop succeed even when a table was never created in the older schema.
        db.execSQL("DROP TABLE IF EXISTS " + PACKAGE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PACKAGE_LEVEL_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TRAINING_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + STORE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SPORT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + LEVEL_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + EXERCISE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PURCHASED_TABLE);
        // Rebuilds the current schema on the same handle, leaving all eight tables empty.
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    public void insertPackage(Entity_Package entityPackage) {

        // The pattern used by every writer here: open, fill ContentValues keyed by column name,
        // insert, close. Because the package table has no key, calling this twice for one package
        // gives two rows rather than an update.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, entityPackage.getId());
        values.put(LEVEL_ID_COLUMN, entityPackage.getLevel_id());
        values.put(NAME_COLUMN, entityPackage.getName());
        values.put(CONTENT_COLUMN, entityPackage.getContent());
        values.put(TYPE_COLUMN, entityPackage.getType());
        values.put(STATUS_COLUMN, entityPackage.getStatus());
        values.put(SKU_COLUMN, entityPackage.getSku());
        values.put(PRICE_COLUMN, entityPackage.getPrice());
        values.put(STATUS_BUY_COLUMN, entityPackage.getStatusbuy());
        values.put(CREATE_TIME_COLUMN, entityPackage.getCreatetime());
        values.put(LESSION_COLUMN, entityPackage.getLessions());
        values.put(SESSION_COLUMN, entityPackage.getSession());
        db.insert(PACKAGE_TABLE, null, values);
        db.close();
    }

    public void insertPackageLevel(Entity_Package_Level entityPackage) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // No id is put, so the AUTOINCREMENT column assigns one. Inserting the same level and
        // package pair twice gives two link rows, and the DISTINCT in the join queries hides the
        // duplicate.
        values.put(LEVEL_ID_COLUMN, entityPackage.getLevel_id());
        values.put(PACKAGE_ID_COLUMN, entityPackage.getPackage_id());
        db.insert(PACKAGE_LEVEL_TABLE, null, values);
        db.close();
    }

    /**
     * Writes the same twelve fields as insertPackage, but into the training table.
     */
    public void insertTraining(Entity_Package entityPackage) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, entityPackage.getId());
        values.put(LEVEL_ID_COLUMN, entityPackage.getLevel_id());
        values.put(NAME_COLUMN, entityPackage.getName());
        values.put(CONTENT_COLUMN, entityPackage.getContent());
        values.put(TYPE_COLUMN, entityPackage.getType());
        values.put(STATUS_COLUMN, entityPackage.getStatus());
        values.put(SKU_COLUMN, entityPackage.getSku());
        values.put(PRICE_COLUMN, entityPackage.getPrice());
        values.put(STATUS_BUY_COLUMN, entityPackage.getStatusbuy());
        values.put(CREATE_TIME_COLUMN, entityPackage.getCreatetime());
        values.put(LESSION_COLUMN, entityPackage.getLessions());
        values.put(SESSION_COLUMN, entityPackage.getSession());
        db.insert(TRAINING_TABLE, null, values);
        db.close();
    }

    /**
     * The status_buy written here is the starting value. Later changes go through
     * updateStatusBuyStore, keyed by the same id.
     */
    public void insertStore(Entity_Package entityPackage) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, entityPackage.getId());
        values.put(LEVEL_ID_COLUMN, entityPackage.getLevel_id());
        values.put(NAME_COLUMN, entityPackage.getName());
        values.put(CONTENT_COLUMN, entityPackage.getContent());
        values.put(TYPE_COLUMN, entityPackage.getType());
        values.put(STATUS_COLUMN, entityPackage.getStatus());
        values.put(SKU_COLUMN, entityPackage.getSku());
        values.put(PRICE_COLUMN, entityPackage.getPrice());
        values.put(STATUS_BUY_COLUMN, entityPackage.getStatusbuy());
        values.put(CREATE_TIME_COLUMN, entityPackage.getCreatetime());
        values.put(LESSION_COLUMN, entityPackage.getLessions());
        values.put(SESSION_COLUMN, entityPackage.getSession());
        db.insert(STORE_TABLE, null, values);
        db.close();
    }

    /**
     * Sport ids come from the caller; the table does not generate them.
     */
    public void insertSport(Entity_Sport entitySport) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, entitySport.getId());
        values.put(NAME_COLUMN, entitySport.getName());
        values.put(SORT_COLUMN, entitySport.getSort());
        values.put(DISPLAY_COLUMN, entitySport.getDisplay());
        values.put(CREATE_TIME_COLUMN, entitySport.getCreatetime());
        db.insert(SPORT_TABLE, null, values);
        db.close();
    }

    public void insertLevel(Entity_Level entityLevel) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, entityLevel.getId());
        values.put(NAME_COLUMN, entityLevel.getName());
        // The level keeps the sport_id given by the caller. getLevelBySportId later filters on it.
        values.put(ORDER_COLUMN, entityLevel.getOrder());
        values.put(SPORT_ID_COLUMN, entityLevel.getSport_id());
        db.insert(LEVEL_TABLE, null, values);
        db.close();
    }

    public void insertExercise(Entity_Exercise entityExercise) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, entityExercise.getId());
        values.put(NAME_COLUMN, entityExercise.getName());
        values.put(CONTENT_COLUMN, entityExercise.getContent());
        // The exercise's time value is stored under the column named "time_exercise_link", and
        // getMyExercise reads it back from that column.
        values.put(TIME_EXERCISE_COLUMN, entityExercise.getTime());
        values.put(YOUTUBE_URL_COLUMN, entityExercise.getYoutube_url());
        values.put(IMG_LINK_COLUMN, entityExercise.getImg());
        db.insert(EXERCISE_TABLE, null, values);
        db.close();
    }

    public void insertPurchased(Entity_Package entityPackage) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Copies only the columns the purchased table has. The level id, status, status_buy and
        // create time of the entity are not stored.
        values.put(ID_COLUMN, entityPackage.getId());
        values.put(NAME_COLUMN, entityPackage.getName());
        values.put(CONTENT_COLUMN, entityPackage.getContent());
        values.put(LESSION_COLUMN, entityPackage.getLessions());
        values.put(SESSION_COLUMN, entityPackage.getSession());
        values.put(TYPE_COLUMN, entityPackage.getType());
        values.put(PRICE_COLUMN, entityPackage.getPrice());
        values.put(SKU_COLUMN, entityPackage.getSku());
        db.insert(PURCHASED_TABLE, null, values);
        db.close();
    }

    public List<Entity_Package> getAllPackage() {
        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        // Reads only id, name, session and content. DISTINCT over those four columns folds
        // repeated inserts of the same package into one entry, while two rows with the same id but
        // different content still come back as two.
        String selectQuery = "SELECT DISTINCT " + ID_COLUMN + "," + NAME_COLUMN + "," + SESSION_COLUMN + "," + CONTENT_COLUMN + " FROM " + PACKAGE_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
        // returned, never null. Fields not selected keep whatever defaults Entity_Package gives
        // them.
        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityPackage.setSession(cursor.getString(cursor.getColumnIndex(SESSION_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packageList;
    }

    /**
     * Sets status_buy on store rows only. The package, training and purchased tables are left
     * unchanged.
     */
    public void updateStatusBuyStore(int id, int status_buy) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS_BUY_COLUMN, status_buy);
        // The id is written straight into the WHERE clause. Since ids are not unique, every store
        // row with that id is updated, and an id that matches nothing changes no row without
        // raising an error.
        db.update(STORE_TABLE, cv, ID_COLUMN + "=" + id, null);
        db.close();
    }

    public List<Entity_Package> getPackageByListLevel(List<Entity_Level> listId) {
        // Builds a comma-separated id list for the IN clause. For example, levels with ids 3, 7
        // and 9 give "3,7,9": the last element is added without a trailing comma. An empty list
        // gives an empty string, so the query reads IN (), which SQLite accepts and which matches
        // no row.
        int sizeListLevelId = listId.size();
        String listLevel = "";
        for (int i = 0; i < sizeListLevelId; i++) {
            if (i == sizeListLevelId - 1) {
                listLevel += listId.get(i).getId();
            } else {
                listLevel += listId.get(i).getId() + ",";
            }
        }

        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        // The join emits one row per matching link. For example, a package linked to levels 3 and
        // 7, queried with both, joins twice with identical p.* values, and DISTINCT returns it
        // once.
        String selectQuery = "SELECT DISTINCT p.*  FROM " + PACKAGE_TABLE +
                " as p INNER JOIN " + PACKAGE_LEVEL_TABLE +
                " as pl ON p.id = pl.package_id WHERE pl.level_id  IN (" + listLevel + ")";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                // Like getAllPackage, this fills only id, name, content and session, even though
                // p.* selected every column.
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityPackage.setSession(cursor.getString(cursor.getColumnIndex(SESSION_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packageList;
    }

    /**
     * Same id-list building and join as getPackageByListLevel, but against the training table.
     * Training ids are matched to the link table's package_id column.
     */
    public List<Entity_Package> getTrainingByListLevel(List<Entity_Level> listId) {
        int sizeListLevelId = listId.size();
        String listLevel = "";
        for (int i = 0; i < sizeListLevelId; i++) {
            if (i == sizeListLevelId - 1) {
                listLevel += listId.get(i).getId();
            } else {
                listLevel += listId.get(i).getId() + ",";
            }
        }

        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        String selectQuery = "SELECT DISTINCT t.*  FROM " + TRAINING_TABLE +
                " as t INNER JOIN " + PACKAGE_LEVEL_TABLE +
                " as pl ON t.id = pl.package_id WHERE pl.level_id  IN (" + listLevel + ")";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                // Training entries get their lessons instead of their session. The session field
                // stays unset.
                entityPackage.setLessions(cursor.getString(cursor.getColumnIndex(LESSION_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packageList;
    }

    /**
     * Same id-list and join again, for the store table. Unlike the package and training variants,
     * the mapping is delegated to getPackage so that every column is filled.
     */
    public List<Entity_Package> getStoreByListLevel(List<Entity_Level> listId) {
        int sizeListLevelId = listId.size();
        String listLevel = "";
        for (int i = 0; i < sizeListLevelId; i++) {
            if (i == sizeListLevelId - 1) {
                listLevel += listId.get(i).getId();
            } else {
                listLevel += listId.get(i).getId() + ",";
            }
        }

        // s.* brings back all twelve store columns, which getPackage requires.
        String selectQuery = "SELECT DISTINCT s.*  FROM " + STORE_TABLE +
                " as s INNER JOIN " + PACKAGE_LEVEL_TABLE +
                " as pl ON s.id = pl.package_id WHERE pl.level_id  IN (" + listLevel + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // getPackage fills every field, including level_id, type, price and status_buy.
        List<Entity_Package> packageList = getPackage(cursor);
        cursor.close();
        db.close();
        return packageList;
    }

    /**
     * Single-level form of getPackageByListLevel. The int is appended to the SQL text, and a level
     * with no links returns an empty list.
     */
    public List<Entity_Package> getPackageByLevelId(int level_id) {
        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        String selectQuery = "SELECT DISTINCT p.*  FROM " + PACKAGE_TABLE +
                " as p INNER JOIN " + PACKAGE_LEVEL_TABLE +
                " as pl ON p.id = pl.package_id WHERE pl.level_id =" + level_id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                // Fills the same four fields as getPackageByListLevel: id, name, content and
                // session.
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityPackage.setSession(cursor.getString(cursor.getColumnIndex(SESSION_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packageList;
    }

    /**
     * Single-level form of getTrainingByListLevel, filling lessons rather than session.
     */
    public List<Entity_Package> getTrainingByLevelId(int level_id) {
        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        String selectQuery = "SELECT DISTINCT t.*  FROM " + TRAINING_TABLE +
                " as t INNER JOIN " + PACKAGE_LEVEL_TABLE +
                " as pl ON t.id = pl.package_id WHERE pl.level_id =" + level_id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityPackage.setLessions(cursor.getString(cursor.getColumnIndex(LESSION_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packageList;
    }

    /**
     * Single-level form of getStoreByListLevel, fully mapped through getPackage.
     */
    public List<Entity_Package> getStoreByLevelId(int level_id) {
        String selectQuery = "SELECT DISTINCT s.*  FROM " + STORE_TABLE +
                " as s INNER JOIN " + PACKAGE_LEVEL_TABLE +
                " as pl ON s.id = pl.package_id WHERE pl.level_id =" + level_id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The cursor is closed here, after getPackage has finished reading it and before the
        // database is closed.
        List<Entity_Package> packageList = getPackage(cursor);
        cursor.close();
        db.close();
        return packageList;
    }

    public List<Entity_Sport> getAllSport() {
        List<Entity_Sport> sportList = new ArrayList<Entity_Sport>();
        // Returns every sport row with no DISTINCT, so a sport inserted twice appears twice. Rows
        // come back in SQLite's default order, because no ORDER BY is given.
        String selectQuery = "SELECT  * FROM " + SPORT_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Entity_Sport entitySport = new Entity_Sport();
                entitySport.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entitySport.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entitySport.setSort(cursor.getString(cursor.getColumnIndex(SORT_COLUMN)));
                entitySport.setDisplay(cursor.getString(cursor.getColumnIndex(DISPLAY_COLUMN)));
                entitySport.setCreatetime(cursor.getString(cursor.getColumnIndex(CREATE_TIME_COLUMN)));
                sportList.add(entitySport);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return sportList;
    }

    public List<Entity_Level> getAllLevel() {
        List<Entity_Level> levelList = new ArrayList<Entity_Level>();
        // Returns all levels across every sport, duplicates included, with no ORDER BY. The _order
        // column is read but not used for sorting.
        String selectQuery = "SELECT  * FROM " + LEVEL_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Entity_Level entityLevel = new Entity_Level();
                entityLevel.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityLevel.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityLevel.setOrder(cursor.getString(cursor.getColumnIndex(ORDER_COLUMN)));
                entityLevel.setSport_id(cursor.getInt(cursor.getColumnIndex(SPORT_ID_COLUMN)));
                levelList.add(entityLevel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return levelList;
    }

    /**
     * Every level of the given sport.
     */
    public List<Entity_Level> getLevelBySportId(int sportId) {
        List<Entity_Level> levelList = new ArrayList<Entity_Level>();
        // The sport id is appended directly. An id with no levels gives an empty list.
        String selectQuery = "SELECT  * FROM " + LEVEL_TABLE + " WHERE " + SPORT_ID_COLUMN + "=" + sportId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Entity_Level entityLevel = new Entity_Level();
                entityLevel.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityLevel.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityLevel.setOrder(cursor.getString(cursor.getColumnIndex(ORDER_COLUMN)));
                entityLevel.setSport_id(cursor.getInt(cursor.getColumnIndex(SPORT_ID_COLUMN)));
                levelList.add(entityLevel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return levelList;
    }

    public List<Entity_Package> getAllTraining() {
        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        // DISTINCT over id, name, content and lessons. Training rows that differ only in
        // unselected columns, such as price, collapse into one entry.
        String selectQuery = "SELECT DISTINCT " + ID_COLUMN + "," + NAME_COLUMN + "," + CONTENT_COLUMN + "," + LESSION_COLUMN + " FROM " + TRAINING_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityPackage.setLessions(cursor.getString(cursor.getColumnIndex(LESSION_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packageList;
    }

    public List<Entity_Package> getAllStore() {
        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        // Selects ten of the twelve columns, leaving out status and create_time. The mapping below
        // reads exactly these ten, and those two fields stay unset.
        String selectQuery = "SELECT DISTINCT " + ID_COLUMN + "," +
                NAME_COLUMN + "," +
                CONTENT_COLUMN + "," +
                TYPE_COLUMN + "," +
                SESSION_COLUMN + "," +
                LEVEL_ID_COLUMN + "," +
                LESSION_COLUMN + "," +
                PRICE_COLUMN + "," +
                SKU_COLUMN + "," +
                STATUS_BUY_COLUMN + " FROM " + STORE_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                // Level id and type are read as integers. Price is read as a float, which matches
                // the FLOAT column.
                entityPackage.setLevel_id(cursor.getInt(cursor.getColumnIndex(LEVEL_ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityPackage.setSku(cursor.getString(cursor.getColumnIndex(SKU_COLUMN)));
                entityPackage.setPrice(cursor.getFloat(cursor.getColumnIndex(PRICE_COLUMN)));
                entityPackage.setLessions(cursor.getString(cursor.getColumnIndex(LESSION_COLUMN)));
                entityPackage.setSession(cursor.getString(cursor.getColumnIndex(SESSION_COLUMN)));
                entityPackage.setStatusbuy(cursor.getInt(cursor.getColumnIndex(STATUS_BUY_COLUMN)));
                entityPackage.setType(cursor.getInt(cursor.getColumnIndex(TYPE_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packageList;
    }

    /**
     * Returns every stored exercise with its TEXT id. There is no DISTINCT, so repeated inserts of
     * the same exercise show up as separate entries.
     */
    public List<Entity_Exercise> getMyExercise() {
        List<Entity_Exercise> exerciseList = new ArrayList<Entity_Exercise>();
        String selectQuery = "SELECT * FROM " + EXERCISE_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Entity_Exercise entityExercise = new Entity_Exercise();
                entityExercise.setId(cursor.getString(cursor.getColumnIndex(ID_COLUMN)));
                entityExercise.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityExercise.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityExercise.setTime(cursor.getString(cursor.getColumnIndex(TIME_EXERCISE_COLUMN)));
                entityExercise.setYoutube_url(cursor.getString(cursor.getColumnIndex(YOUTUBE_URL_COLUMN)));
                entityExercise.setImg(cursor.getString(cursor.getColumnIndex(IMG_LINK_COLUMN)));
                exerciseList.add(entityExercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return exerciseList;
    }


    /**
     * Maps any cursor that has all twelve package-style columns, as the s.* store queries provide.
     * A cursor missing one of them gets -1 from getColumnIndex, and reading at that index throws.
     * The caller owns the cursor and must close it, since this method only moves through it.
     */
    private List<Entity_Package> getPackage(Cursor cursor) {
        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        // Moves the cursor to its first row itself, so the cursor's starting position does not
        // matter. An empty cursor gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityPackage.setLevel_id(cursor.getInt(cursor.getColumnIndex(LEVEL_ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityPackage.setType(cursor.getInt(cursor.getColumnIndex(TYPE_COLUMN)));
                entityPackage.setStatus(cursor.getString(cursor.getColumnIndex(STATUS_COLUMN)));
                entityPackage.setSku(cursor.getString(cursor.getColumnIndex(SKU_COLUMN)));
                entityPackage.setPrice(cursor.getFloat(cursor.getColumnIndex(PRICE_COLUMN)));
                entityPackage.setStatusbuy(cursor.getInt(cursor.getColumnIndex(STATUS_BUY_COLUMN)));
                entityPackage.setCreatetime(cursor.getString(cursor.getColumnIndex(CREATE_TIME_COLUMN)));
                entityPackage.setSession(cursor.getString(cursor.getColumnIndex(SESSION_COLUMN)));
                entityPackage.setLessions(cursor.getString(cursor.getColumnIndex(LESSION_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        return packageList;
    }

    public List<Entity_Package> getMyPurchased() {
        List<Entity_Package> packageList = new ArrayList<Entity_Package>();
        // Returns every purchased row with no DISTINCT, filling the eight fields that the table
        // stores.
        String selectQuery = "SELECT * FROM " + PURCHASED_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Entity_Package entityPackage = new Entity_Package();
                entityPackage.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entityPackage.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                entityPackage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN)));
                entityPackage.setLessions(cursor.getString(cursor.getColumnIndex(LESSION_COLUMN)));
                // The purchased price column is declared INTEGER, yet it is read back as a float.
                // This keeps the same setter used for the other package-style tables.
                entityPackage.setPrice(cursor.getFloat(cursor.getColumnIndex(PRICE_COLUMN)));
                entityPackage.setSku(cursor.getString(cursor.getColumnIndex(SKU_COLUMN)));
                entityPackage.setType(cursor.getInt(cursor.getColumnIndex(TYPE_COLUMN)));
                entityPackage.setSession(cursor.getString(cursor.getColumnIndex(SESSION_COLUMN)));
                packageList.add(entityPackage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return packageList;
    }


    /**
     * Empties the package table without touching the link table. Links to removed packages stay
     * until removeAllPackageLevel runs.
     */
    public void removeAllPackage() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + PACKAGE_TABLE);
        db.close();
    }

    /**
     * Clears only training rows. Store and package rows with the same ids, and the links that
     * point at those ids, remain.
     */
    public void removeAllTraining() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TRAINING_TABLE);
        db.close();
    }

    /**
     * Clears all store rows, including any status_buy values set through updateStatusBuyStore.
     */
    public void removeAllStore() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + STORE_TABLE);
        db.close();
    }

    /**
     * Removes every sport but leaves the levels that point at them through sport_id.
     */
    public void removeAllSport() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + SPORT_TABLE);
        db.close();
    }

    /**
     * Clears levels only. Links in the package level table keep their level ids.
     */
    public void removeAllLevel() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + LEVEL_TABLE);
        db.close();
    }

    /**
     * Removes every exercise row whose TEXT id equals the given string. An id with no match
     * deletes nothing.
     */
    public void removeExercise(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // id is bound as a parameter rather than concatenated into the statement
        db.execSQL("DELETE FROM " + EXERCISE_TABLE + " WHERE " + ID_COLUMN + "=?", new Object[]{id});
        db.close();
    }

    /**
     * Clears the whole exercise table in one statement.
     */
    public void removeAllExercise() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + EXERCISE_TABLE);
        db.close();
    }

    /**
     * Clears every level-to-package link. Until links are inserted again, all of the level-based
     * queries return empty lists.
     */
    public void removeAllPackageLevel() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + PACKAGE_LEVEL_TABLE);
        db.close();
    }

}
