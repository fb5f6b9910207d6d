/*
 * Defines the schema of the app's local SQLite database and prepares a private working folder. The
 * Android SQLiteOpenHelper base class opens the database by name and version and calls onCreate
 * once, when the file does not yet exist. onCreate runs every table statement below through
 * createTables. Separately, initialize must be called with a Context before anything reads
 * appfilepath, which is static, shared by all instances, and null until then.
 */
package com.quareto.cashon.Database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The framework compares this with the version stored in the database file. A higher value on
     * an existing install calls onUpgrade instead of onCreate, and onUpgrade below changes
     * nothing, so a table added to createTables would not appear on such an install.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * File name handed to the base class; the database is kept in the app's default database
     * location under this exact name.
     */
    public static final String DATABASE_NAME = "kamaodb";
    /**
     * Each table keys rows on INTEGER primary key autoincrement, which makes _id an alias of the
     * SQLite rowid whose values are never reused after a delete. Text columns such as wallet keep
     * numbers as text, so ordering them in SQL is lexical unless cast: '10' sorts before '9'.
     */
    private static final String UserDetails_table = "create table if not exists userdetail " +
            "(_id INTEGER primary key autoincrement, " +
            "server_id INTEGER, " +
            "mobile_no text, " +
            "name text, " +
            "dob text, " +
            "gender text, " +
            "email text, " +
            "income text, " +
            "location text, " +
            "m_status text, " +
            "profession text, " +
            "wallet text, " +
            "user_city text );";
    /**
     * Set only by initialize, to the files dir plus "/kamao"; it is public and non-final, and
     * reads before initialize has run get null.
     */
    public static String appfilepath;
    private static final String app_details_table = "create table if not exists app_details_new " +
            "(_id INTEGER primary key autoincrement, " +
            "server_app_id INTEGER, " +
            "order_id text, " +
            "campaign_id INTEGER, " +
            "agreegator_id INTEGER, " +
            "app_name text, " +
            "app_banner text, " +
            "app_logo text, " +
            "app_description text, " +
            "app_link text, " +
            "package_name text, " +
            "validtill text, " +
            "points INTEGER, " +
            "date text, " +
            "installstatus text, " +
            "instruction text, " +
            "newapp INTEGER, " +
            "status INTEGER, " +
            "type INTEGER, " +
            "app_COLOR text, " +
            "app_KPI text );";
    /**
     * Same columns as app_details_new except that it has no instruction or newapp column and lists
     * app_KPI before app_COLOR. Rows copied between the two tables must therefore be matched by
     * column name, not by position.
     */
    private static final String app_details_table_prrority =
            "create table if not exists app_details_prrority_new " + "(_id INTEGER primary key autoincrement, " + "server_app_id INTEGER, " + "order_id text, " + "campaign_id INTEGER, " + "agreegator_id INTEGER, " + "app_name text, " + "app_banner text, " + "app_logo text, "
                    + "app_description text, " + "app_link text, " + "package_name text, " + "validtill text, " + "points INTEGER, " + "date text, " + "installstatus text, " + "status INTEGER, " + "type INTEGER, " + "app_KPI text, " + "app_COLOR text );";

    /**
     * Columns declared DateTime get NUMERIC affinity under SQLite's type rules. An ISO date string
     * such as '2020-01-01' stays text, while a plain number is stored as a number.
     */
    private static final String transaction_table =
            "create table if not exists transactionTable " + "(_id INTEGER primary key autoincrement, " + "server_id INTEGER, " + "campaign_id INTEGER, " + "app_id INTEGER, " + "contest_name text, " + "points_given text, " + "current_balance text, "
                    + "date_of_installation DateTime, " + "m_source_id INTEGER, " + "app_packege text, " + "status INTEGER );";
    /**
     * ammount, previous_balance and current_balance are text, so they need converting in code, or
     * with CAST, before any arithmetic.
     */
    private static final String redeem_table = "create table if not exists redeem " + "(_id INTEGER primary key autoincrement, " + "server_id INTEGER, " + "mobile_no text, " + "operator text, " + "circle text, " + "ammount text, " + "date_of_redeem DateTime, "
            + "previous_balance text, " + "transaction_no text, " + "status text, " + "current_balance text );";

    /**
     * Number ranges are stored as text pairs. A range check in SQL therefore compares strings,
     * which matches numeric order only when both sides have the same length: '98' > '100' as text.
     */
    private static final String mobile_series_Table = "create table if not exists mobile_series " + "(_id INTEGER primary key autoincrement, " + "fromseries text, " + "toseries text, " + "optrname text, " + "circlename text, " + "optrCode text );";

    private static final String splash_status_Table = "create table if not exists splash_status " + "(_id INTEGER primary key autoincrement, " + "image text, " + "status text );";
    private static final String contest_details_table = "create table if not exists contest_details " + "(_id INTEGER primary key autoincrement, " + "server_contest_id INTEGER, " + "contest_name text, " + "playpoints INTEGER, " + "winpoints INTEGER, " + "date text, "
            + "playstatus text, " + "playdate DateTime, " + "newcontest INTEGER, " + "useranswer text, " + "status INTEGER );";
    private static final String contest_question_table = "create table if not exists contest_questions " + "(_id INTEGER primary key autoincrement, " + "server_contest_id INTEGER, " + "question text, " + "option1 text, " + "option2 text, " + "option3 text, " + "option4 text, "
            + "correctoption INTEGER );";
    private static final String Oprator_Table = "create table if not exists m_operator " + "(_id INTEGER primary key autoincrement, " + "optrName text, " + "optrCode text, " + "iso text );";

    private static final String Circle_Table = "create table if not exists m_circle " + "(_id INTEGER primary key autoincrement, " + "circleName text );";

    private static final String Invitefriend = "create table if not exists invitation " + "(_id INTEGER primary key autoincrement, " + "server_id_a INTEGER, " + "server_id_b INTEGER, " + "name text, " + "number INTEGER, " + "date_invite text, " + "date_accept text, " + "invitaionid INTEGER, " + "status text );";
    private static final String Game_Table = "create table if not exists game " + "(_id INTEGER primary key autoincrement, " + "invitaionid INTEGER, " + "user_id INTEGER, " + "server_game_id INTEGER, " + "cell_no INTEGER, " + "type text );";
    private static final String GCM_Table = "create table if not exists gcm_table " + "(_id INTEGER primary key autoincrement, " + "message text, " + "date_of_gcm DateTime, " + "status text );";
    private static final String RULE1 = "create table if not exists rule1 " + "(_id INTEGER primary key autoincrement, " + "appid INTEGER, " + "tran_id INTEGER, " + "amount text, " + "imidiate_callback text, " + "status text );";
    private static final String RULE2 = "create table if not exists rule2 " + "(_id INTEGER primary key autoincrement, " + "appid INTEGER, " + "tran_id INTEGER, " + "amount text, " + "after_n_days text, " + "everyday_once text, " + "status text );";
    private static final String RULE3 = "create table if not exists rule3 " + "(_id INTEGER primary key autoincrement, " + "appid INTEGER, " + "tran_id INTEGER, " + "amount text, " + "after_n_usedata text, " + "everyday_once text, " + "status text );";
    private static final String DAY_COUNT_TABLE =
            "create table if not exists day_coun_table " + "(_id INTEGER primary key autoincrement, " + "app_id INTEGER, " + "campaign_id INTEGER, " + "boot_time text, " + "target_mb text, " + "used_mb text, " + "day_count INTEGER, " + "date_change text, "
                    + "amount_rule1 text, " + "amount_rule2 text, " + "amount_rule3 text, " + "status2 INTEGER, " + "status3 INTEGER " + ");";
    // ///////////////////////////shop and
    // earn//////////////////////////////////////////////
    private static final String Shop_Earn =
            "create table if not exists shop_earn " + "(_id INTEGER primary key autoincrement, " + "server_id INTEGER, " + "order_id text, " + "app_name text, " + "rs_or_per text, "
                    + "type text);";

    /////////////////////////////////softincent point table///////////////////
    private static final String SoftIncentPoint =
            "create table if not exists soft_incent_point " + "(_id INTEGER primary key autoincrement, " + "server_id INTEGER, " + "order_id text, " + "day_value text, " + "app_name text, " + "r1amt INTEGER, " + "r2amt INTEGER, " + "r3amt INTEGER, "
                    + "type text, " + "r2day INTEGER, " + "r3mbs INTEGER " + ");";

    /**
     * Passing null as the cursor factory gives default cursors. Constructing the helper does not
     * open or create the file; that happens on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The framework runs onCreate inside a transaction and records version 1 after it returns.
        // Because createTables swallows SQLException, a failed statement does not abort creation.
        // The database is still marked as created, with only the tables made before the failure,
        // and onCreate is not called again.
        createTables(sqLiteDatabase);
    }

    /**
     * Empty body: moving to a newer version records the new number without touching schema or
     * data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Each statement uses "if not exists", so running it against a database that already holds
     * some of these tables only adds the missing ones. All 20 statements share one try, so the
     * first one that fails skips every statement after it.
     */
    private void createTables(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(app_details_table);
            sqLiteDatabase.execSQL(app_details_table_prrority);

            sqLiteDatabase.execSQL(transaction_table);
            sqLiteDatabase.execSQL(redeem_table);
            sqLiteDatabase.execSQL(UserDetails_table);
            sqLiteDatabase.execSQL(Oprator_Table);

            sqLiteDatabase.execSQL(Circle_Table);
            sqLiteDatabase.execSQL(mobile_series_Table);
            sqLiteDatabase.execSQL(Invitefriend);
            sqLiteDatabase.execSQL(Game_Table);
            sqLiteDatabase.execSQL(GCM_Table);

            sqLiteDatabase.execSQL(splash_status_Table);
            sqLiteDatabase.execSQL(contest_details_table);
            sqLiteDatabase.execSQL(contest_question_table);
            sqLiteDatabase.execSQL(RULE1);
            sqLiteDatabase.execSQL(RULE2);

            sqLiteDatabase.execSQL(RULE3);
            sqLiteDatabase.execSQL(DAY_COUNT_TABLE);
            sqLiteDatabase.execSQL(SoftIncentPoint);
            sqLiteDatabase.execSQL(Shop_Earn);

        } catch (SQLException e) {
            // Only prints the trace and does not rethrow, so the caller and the framework both see
            // success.
            e.printStackTrace();
        }

    }

    /**
     * Builds the path <files dir>/kamao, stores it in appfilepath, and creates that folder if it
     * is absent. For example, a files dir of /data/x/files gives /data/x/files/kamao.
     */
    public void initialize(Context applicationContext) {

        try {
            String path = "";
            // the external Downloads folder is switched off; the app's private files dir is used
            boolean useExternalStorage = false;

            if (useExternalStorage) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } else {
                // getFilesDir returns the app's private directory and creates it if needed, so the
                // parent already exists for the mkdir below.
                path = applicationContext.getFilesDir().getAbsolutePath();
            }

            // A plain "/" join is enough because getAbsolutePath returns a path with no trailing
            // separator.
            path = path + "/kamao";
            appfilepath = path;
            File dir = new File(appfilepath);
            // mkdir creates only the last path segment, and its boolean result is ignored. If it
            // fails, appfilepath still points at a folder that does not exist.
            if (!dir.exists())
                dir.mkdir();
            // The same marker is printed twice to standard output, which Android routes to logcat.
            System.out.println("............create1");
            System.out.println("............create1");

        } catch (SQLiteException ex) {
            // Logs under an empty tag and swallows the exception, so initialize always returns
            // normally.
            Log.e("", "error -- " + ex.getMessage(), ex);
        }
    }

}
