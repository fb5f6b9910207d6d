/*
 * Stores app settings and values in Android SharedPreferences through one process-wide instance.
 * getInstance returns the shared object. A Context must be attached before any accessor runs,
 * either by getInstance(Context) when it creates the instance or by setContext, because every
 * accessor uses context to open its preferences file. Most getters read one key with a fixed
 * default, and most setters write one key and call commit, which writes synchronously on the
 * calling thread. Values are spread over several named files, with Signup holding most of them.
 * The referral flag keys are built from a separately stored date string, so that date must be
 * written before the flags.
 */
package com.quareto.cashon.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PermanentStore
{

    /**
     * The single shared instance. It is public and non-final, so code outside the class can also
     * read or replace it directly.
     */
    public static PermanentStore permanentStore = null;

    /**
     * Used to open every preferences file. It stays null if the instance was first created through
     * the no-argument getInstance and setContext has not been called since.
     */
    public Context context;

    /**
     * Creates the instance lazily without a context. The method is synchronized so that two
     * threads racing on first use cannot create two objects.
     */
    public static synchronized PermanentStore getInstance()
    {
        if (permanentStore == null)
        {
            permanentStore = new PermanentStore();
        }

        return (permanentStore);
    }

    /**
     * Attaches the given context only when this call creates the instance. If an instance already
     * exists, even one whose context is null, the argument is ignored, and setContext is needed to
     * change it.
     */
    @SuppressLint("CommitPrefEdits")
    public static synchronized PermanentStore getInstance(Context context)
    {
        if (permanentStore == null)
        {
            permanentStore = new PermanentStore();

            permanentStore.context = context;

        }

        return (permanentStore);

    }

    /**
     * Replaces the context for every caller, since the instance is shared. Preference files are
     * looked up by name, so any context of the same app reaches the same stored data.
     */
    public void setContext(Context context)
    {
        this.context = context;

    }

    /**
     * Returns false only when both first_time and first_time2 are stored as false. For example, if
     * only first_time was written false, the missing first_time2 defaults to true and the result
     * is true.
     */
    public boolean getFirstTime()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        boolean firstTime2 = sharedpreferences.getBoolean("first_time2", true);
        boolean firstTime = sharedpreferences.getBoolean("first_time", true);
        return (firstTime2 || firstTime);

    }

    /**
     * Writes the same value to first_time, update_yes and first_time2, so a following getFirstTime
     * returns exactly the value passed.
     */
    public void setFirstTime(boolean firstTime)
    {

        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        // Each key is written through its own editor and commit, giving three separate synchronous
        // writes rather than one.
        sharedpreferences.edit().putBoolean("first_time", firstTime).commit();
        sharedpreferences.edit().putBoolean("update_yes", firstTime).commit();
        sharedpreferences.edit().putBoolean("first_time2", firstTime).commit();

    }

    /**
     * Passing null to putString removes the key, after which get_UserServerID falls back to "0".
     */
    public void set_UserServerID(String userID)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("serverUserId", userID).commit();
    }

    /**
     * Returns "0" when no id has been stored.
     */
    public String get_UserServerID()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("serverUserId", "0");
    }

    /**
     * Reads the same serverUserId key with the same default as get_UserServerID, so the two always
     * return the same value.
     */
    public String getSignUp()
    {

        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("serverUserId", "0");
    }

    /**
     * Stays empty until setReferrerString stores a value.
     */
    public String getReferrerString()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("referrerString", "");
    }

    public void setReferrerString(String refererString)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("referrerString", refererString).commit();
    }

    /**
     * Reads the recordFound string, which stays empty until set_UsersRecord writes it.
     */
    public String get_UsersRecord()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("recordFound", "");
    }

    public void set_UsersRecord(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("recordFound", valueRecord).commit();
    }

    /**
     * Stored as a boolean under get_user_status. Unlike the first-time flags, its default is
     * false.
     */
    public void set_UsersStatus(boolean valueStatus)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putBoolean("get_user_status", valueStatus).commit();
    }

    public boolean get_UsersStatus()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("get_user_status", false);
    }

    /**
     * The country values below are all strings in the Signup file. Regex, currency and ISD default
     * to empty, while the ISO code defaults to "IN".
     */
    public String get_CountryRegex()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("regex", "");
    }

    public void set_CountryRegex(String value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("regex", value).commit();
    }

    public String get_CountryCurrency()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("curr", "");
    }

    public void set_CountryCurrency(String curr)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("curr", curr).commit();
    }

    /**
     * With nothing stored this returns "IN" rather than an empty string, so callers cannot detect
     * an unset ISO code by checking for empty.
     */
    public String get_CountryISO()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("iso", "IN");
    }

    public void set_CountryISO(String iso)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("iso", iso).commit();
    }

    public String get_CountryISD()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("isdCode", "");
    }

    public void set_CountryISD(String isd)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("isdCode", isd).commit();
    }

    /**
     * Length limits are stored as strings, not ints, so callers must parse them. Both the maximum
     * and the minimum default to "10", so with nothing stored they are equal.
     */
    public String get_MaxLength()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("max_length", "10");
    }

    public void set_MaxLength(String len)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("max_length", len).commit();
    }

    public String get_MinLength()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("min_length", "10");
    }

    public void set_MinLength(String len)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("min_length", len).commit();
    }

    /**
     * The colour value is kept in its own color_change file, separate from Signup.
     */
    public void setColorChange_value(String value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("color_change", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("color_value", value).commit();
    }

    /**
     * Falls back to the string "#18957b" when nothing is stored. The value is returned as text,
     * and any parsing is left to the caller.
     */
    public String getColorChange_value()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("color_change", Context.MODE_PRIVATE);
        return sharedpreferences.getString("color_value", "#18957b");
    }

    /**
     * usersFoundStatus is a separate key from the recordFound key used by get_UsersRecord. Both
     * default to empty.
     */
    public String get_UsersFoundStatus()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("usersFoundStatus", "");
    }

    public void set_UsersFoundStatus(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("usersFoundStatus", valueRecord).commit();
    }

    /**
     * The language and version strings share the lang_change file, and both default to empty.
     */
    public String get_Language()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("lang_change", Context.MODE_PRIVATE);
        return sharedpreferences.getString("language", "");
    }

    public void set_Language(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("lang_change", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("language", valueRecord).commit();
    }

    public String get_VersionValue()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("lang_change", Context.MODE_PRIVATE);
        return sharedpreferences.getString("version_value", "");
    }

    public void set_VersionValue(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("lang_change", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("version_value", valueRecord).commit();
    }

    /**
     * Both flags in the overlay file default to true, so they read true until explicitly set to
     * false.
     */
    public boolean get_FirstFlow()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("overlay", Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("firstflow", true);
    }

    public void set_FirstFlow(boolean valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("overlay", Context.MODE_PRIVATE);
        sharedpreferences.edit().putBoolean("firstflow", valueRecord).commit();
    }

    public boolean get_OverLayValue()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("overlay", Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("overlay_value", true);
    }

    public void set_OverLayValue(boolean valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("overlay", Context.MODE_PRIVATE);
        sharedpreferences.edit().putBoolean("overlay_value", valueRecord).commit();
    }

    /**
     * series is the only key kept in the ConfigFile preferences file.
     */
    public String get_SERIES()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("ConfigFile", Context.MODE_PRIVATE);
        return sharedpreferences.getString("series", "");
    }

    public void set_SERIES(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("ConfigFile", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("series", valueRecord).commit();
    }

    /**
     * The Response file groups seven string keys: appdata_date, city_date, config, priority,
     * point, show_sdk and getXml. Each is empty by default.
     */
    public String get_APPDATA_DATE()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        return sharedpreferences.getString("appdata_date", "");
    }

    public void set_APPDATA_DATE(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("appdata_date", valueRecord).commit();
    }

    public String get_CITY_DATE()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        return sharedpreferences.getString("city_date", "");
    }

    public void set_CITY_DATE(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("city_date", valueRecord).commit();
    }

    /**
     * The config is held as a single string, so any structure inside it has to be serialized and
     * parsed by the caller.
     */
    public String get_APPConfig()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        return sharedpreferences.getString("config", "");
    }

    public void set_APPConfig(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("config", valueRecord).commit();
    }

    public String get_APP_PRIRIOTY()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        return sharedpreferences.getString("priority", "");
    }

    public void set_APP_PRIRIOTY(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("priority", valueRecord).commit();
    }

    /**
     * Points are stored as a string under the key point. The default is empty rather than "0".
     */
    public String get_APP_Points()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        return sharedpreferences.getString("point", "");
    }

    public void set_APP_Points(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("point", valueRecord).commit();
    }

    /**
     * show_sdk holds a string, not a boolean, so its meaning depends on how callers compare it.
     */
    public String get_APP_SDK()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        return sharedpreferences.getString("show_sdk", "");
    }

    public void set_APP_SDK(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("show_sdk", valueRecord).commit();
    }

    /**
     * Stores the whole text in the Response file, which SharedPreferences loads into memory in
     * full.
     */
    public String get_APP_XML()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        return sharedpreferences.getString("getXml", "");
    }

    public void set_APP_XML(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Response", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("getXml", valueRecord).commit();
    }

    /**
     * The available file pairs an ids string with a date string. Separate setters write them, so
     * callers must update both to keep them in step.
     */
    public String get_APP_TODAY_ID()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("available", Context.MODE_PRIVATE);
        return sharedpreferences.getString("ids", "");
    }

    public void set_APP_TODAY_ID(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("available", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("ids", valueRecord).commit();
    }

    public String get_APP_TODAY_Date()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("available", Context.MODE_PRIVATE);
        return sharedpreferences.getString("date", "");
    }

    public void set_APP_TODAY_Date(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("available", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("date", valueRecord).commit();
    }

    /**
     * The dialog_sharePref file holds a string and a boolean. The string defaults to empty and the
     * boolean to true.
     */
    public String get_DialogValue()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("dialog_sharePref", Context.MODE_PRIVATE);
        return sharedpreferences.getString("dialog_value", "");
    }

    public void set_DialogValue(String valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("dialog_sharePref", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("dialog_value", valueRecord).commit();
    }

    public boolean get_DialogBooleanValue()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("dialog_sharePref", Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("dialog_boolean_value", true);
    }

    public void set_DialogBooleanValue(boolean valueRecord)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("dialog_sharePref", Context.MODE_PRIVATE);
        sharedpreferences.edit().putBoolean("dialog_boolean_value", valueRecord).commit();
    }

    /**
     * Returns the stored string set, or a new empty HashSet when the key is missing. No copy is
     * made here, so changes should be written back through set_UsersReffererSend rather than made
     * in place.
     */
    public Set<String> get_UsersReffererSend()
    {

        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "Signup", Context.MODE_PRIVATE);

        return sharedpreferences.getStringSet("userNumbersAlreadYSend",
                new HashSet<String>());

    }

    /**
     * Replaces the whole set. To add one entry, read the set, build a new set that includes it and
     * pass that here. Passing null removes the key, so later reads return an empty set.
     */
    public void set_UsersReffererSend(Set<String> myStringSet)
    {

        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit()
                .putStringSet("userNumbersAlreadYSend", myStringSet).commit();

    }

    /**
     * The referral date lives in the REFER_SMSs file, while the flags keyed by it are in Signup.
     * The date is empty by default.
     */
    public String get_UsersReffererSendDATE()
    {

        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "REFER_SMSs", Context.MODE_PRIVATE);
        return sharedpreferences.getString("userNumbersAlreadYSendDATE", "");

    }

    /**
     * Changing this date switches which keys the _Value and _ValueCheckToday methods use. Flags
     * stored under an old date remain in the file but are no longer read.
     */
    public void set_UsersReffererSendDate(String value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "REFER_SMSs", Context.MODE_PRIVATE);
        sharedpreferences.edit()
                .putString("userNumbersAlreadYSendDATE", value).commit();
    }

    /**
     * Builds the key from the stored date plus "Refferer". With the date "abc" it reads
     * abcRefferer, and with no date stored it reads plain Refferer. A key that was never written
     * gives false.
     */
    public boolean get_UsersReffererSendDATE_Value()
    {

        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "Signup", Context.MODE_PRIVATE);

        return sharedpreferences.getBoolean(
                get_UsersReffererSendDATE() + "Refferer", false);

    }

    /**
     * Writes under the key for the date stored at call time, so set_UsersReffererSendDate must run
     * first for the flag to belong to a new date.
     */
    public void set_UsersReffererSendDate_Value(boolean value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit()
                .putBoolean(get_UsersReffererSendDATE() + "Refferer", value)
                .commit();
    }

    /**
     * Uses the same date-keyed scheme with the suffix "check", so each date has two independent
     * flags, both defaulting to false.
     */
    public boolean get_UsersReffererSendDATE_ValueCheckToday()
    {

        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "Signup", Context.MODE_PRIVATE);

        return sharedpreferences.getBoolean(get_UsersReffererSendDATE()
                + "check", false);

    }

    /**
     * Written under the current date's check key, so after a date change the flag starts from
     * false again.
     */
    public void set_UsersReffererSendDATE_ValueCheckToday(boolean value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                "Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit()
                .putBoolean(get_UsersReffererSendDATE() + "check", value)
                .commit();
    }

    /**
     * Integer key MLMTYPE with default 0, written by set_MLM. Reading a key through a getter of a
     * different type throws ClassCastException.
     */
    public int get_MLM_TYPE()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getInt("MLMTYPE", 0);
    }

    public void set_MLM(int value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putInt("MLMTYPE", value).commit();
    }

    /**
     * The int literal 0 is widened to 0.0f for the float default.
     */
    public float get_MLM_AMOUNT()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getFloat("MLMAMOUNT", 0);
    }

    public void set_MLM_AMOUNT(float value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putFloat("MLMAMOUNT", value).commit();
    }

    /**
     * Contact count stored as an int, defaulting to 0.
     */
    public int get_MLM_CONTACTS()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getInt("MLMCONTACTS", 0);
    }

    public void set_MLM_CONTACTS(int value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putInt("MLMCONTACTS", value).commit();
    }

    /**
     * Message text, which is empty until set_MLM_MSG stores it.
     */
    public String get_MLM_MSG()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        return sharedpreferences.getString("MLMMSG", "");
    }

    public void set_MLM_MSG(String msg)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("MLMMSG", msg).commit();
    }

}
