/*
 * Saves and reads app settings and cached strings as key-value pairs in one private
 * SharedPreferences file named by PREFS_NAME. Each add method opens the file, writes its key
 * through an Editor and returns what commit() returns. addCountryCurrency writes three keys in one
 * commit. Each getter opens the same file and returns the saved value, or a fixed default when the
 * key is absent, so no read depends on an earlier write. Besides the file itself, the only state
 * an instance holds is its Context, so two instances built on the same app Context read and write
 * the same values. clearShareUtils wipes every key that the other methods write.
 */
package com.example.expensemanager.tracker.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.expensemanager.tracker.model.Country;
import com.example.expensemanager.tracker.util.CalenderUtil;

public class SharedUtil {

    /**
     * Public so other code can open the same file by name; changing it leaves every value saved
     * under the old name unreachable from here.
     */
    public static final String PREFS_NAME = "AppPrefsFile";

    /**
     * Kept for the object's whole life; each method asks it for the preference file again instead
     * of caching the SharedPreferences.
     */
    private Context context;

    /**
     * These strings are the key names inside the file. If one is renamed, values saved under the
     * old name can no longer be read, and the matching getter returns its default.
     */
    private String SPLASH_DATE="splash_date";
    private String DEFAULT_CATEGORY="default_category";
    private String DEVICE_REGISTER="device_register";
    private String REGISTRATION_ID="regId";
    private String PASSWORD="password";
    private String PASSWORD_RESPONSE="password_response";
    private String SPLASH_RESPONSE="splash_response";
    private String FILTER_QUERY1="filter_query1";
    private String FILTER_QUERY2="filter_query2";
    private String COUNTRY_NAME="country_name";
    private String CURRENCY="currency";
    private String CURRENCY_SYMBOL="currency_symbol";
    private String CURRENT_COUNTRY_NAME="current_country_name";
    private String SELECT_DATE_TYPE="select_date_type";
    private String SELECT_TIME_FORMAT="select_time_format";
    private String USER_ID="user_id";
    private String APP_UPDATE_CANCLE_DATE="app_update_cancle_date";

    public SharedUtil(Context context){
        this.context=context;
    }

    /**
     * Saves today's date as CalenderUtil.getCurrentDate formats it and overwrites any earlier
     * date; getSplashScreenDate returns that same string.
     */
    public boolean addSplashScreenDate(){
        // Every method in this class opens the same file by name.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SPLASH_DATE, CalenderUtil.getCurrentDate());
        // commit() writes synchronously on the calling thread and returns false if the write
        // fails, as it does in every add method here.
        return editor.commit();
    }

    /**
     * Always stores true; the flag goes back to false only when clearShareUtils removes the key
     * and isDeviceRegister falls back to its default.
     */
    public boolean addDeviceRegisterStatus(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(DEVICE_REGISTER, true);
        return editor.commit();
    }

    public boolean addFirebaseId(String regid){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null regid passed to putString removes the key, so getFirebaseId then returns null.
        editor.putString(REGISTRATION_ID, regid);
        return editor.commit();
    }
    public boolean addDefaultCategory(boolean isDefaultCategory){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(DEFAULT_CATEGORY, isDefaultCategory);
        return editor.commit();
    }
    public boolean addSplashResponse(String response){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SPLASH_RESPONSE, response);
        return editor.commit();
    }

    public boolean addPassword(String password){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PASSWORD, password);
        return editor.commit();
    }

    public boolean addPasswordResponse(String response){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PASSWORD_RESPONSE, response);
        return editor.commit();
    }

    /**
     * The caller's id becomes the key itself, so these flags share one namespace with the fixed
     * keys above and are also removed by clearShareUtils.
     */
    public boolean addFilterSubMenu(String subMenuId,boolean isSelected){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(subMenuId, isSelected);
        return editor.commit();
    }

    public boolean addFilterQuery1(String query){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(FILTER_QUERY1, query);
        return editor.commit();
    }

    public boolean addFilterQuery2(String query){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(FILTER_QUERY2, query);
        return editor.commit();
    }


    /**
     * One commit for all three fields, so they are saved together or not at all. country must not
     * be null. A null field removes its key, and getCountryCurrency then uses the default for that
     * field.
     */
    public boolean addCountryCurrency(Country country){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(COUNTRY_NAME, country.getCountry_name());
        editor.putString(CURRENCY, country.getCurrency());
        editor.putString(CURRENCY_SYMBOL, country.getCurrency_symbol());
        return editor.commit();
    }

    public boolean addCurrentCountryName(String countryName){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CURRENT_COUNTRY_NAME, countryName);
        return editor.commit();
    }

    public boolean addSelectDateType(String type){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SELECT_DATE_TYPE, type);
        return editor.commit();
    }

    public boolean addSelectTimeFormat(String type){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SELECT_TIME_FORMAT, type);
        return editor.commit();
    }

    /**
     * Overwrites any earlier cancel date with today's date string; getAppUpdateCancleDate returns
     * it unchanged.
     */
    public boolean addAppUpdateCancleDate(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(APP_UPDATE_CANCLE_DATE, CalenderUtil.getCurrentDate());
        return editor.commit();
    }



    /**
     * Returns "abc" when no date was ever saved, a placeholder that is not a date string;
     * getAppUpdateCancleDate does the same.
     */
    public String getSplashScreenDate(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(SPLASH_DATE,"abc");
    }
    public String getAppUpdateCancleDate(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(APP_UPDATE_CANCLE_DATE,"abc");
    }

    /**
     * The return type is boxed, but the value comes from the primitive getBoolean, so it is never
     * null. It stays false until addDeviceRegisterStatus runs.
     */
    public Boolean isDeviceRegister(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(DEVICE_REGISTER,false);
    }


    /**
     * Returns null, not an empty string, when nothing was saved, and the two getters after it do
     * the same.
     */
    public String getPassword(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PASSWORD,null);
    }

    public String getPasswordResponse(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PASSWORD_RESPONSE,null);
    }
    public String getFirebaseId(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(REGISTRATION_ID,null);
    }

    /**
     * Returns false until addDefaultCategory(true) has been committed.
     */
    public boolean getDefaultCategory(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(DEFAULT_CATEGORY,false);
    }
    public String getSplashResponse(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(SPLASH_RESPONSE,null);
    }

    /**
     * Reads the flag that addFilterSubMenu saves under the same id; an id that was never saved
     * reads as false. An id equal to a fixed key that holds a string makes getBoolean throw
     * ClassCastException.
     */
    public boolean isFilterSubMenu(String subMenuId){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(subMenuId,false);
    }

    /**
     * Returns an empty string, not null, when unset, so the result can be used as text without a
     * null check.
     */
    public String getFilterQuery1(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(FILTER_QUERY1,"");
    }

    public String getFilterQuery2(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(FILTER_QUERY2,"");
    }


    /**
     * Each field falls back to its default on its own, so a file that holds only some of the keys
     * returns a mix of saved and default values. A new Country is built on every call, so changing
     * it does not change what is stored.
     */
    public Country getCountryCurrency(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String country_name=settings.getString(COUNTRY_NAME,"Pakistan");
        String currency=settings.getString(CURRENCY,"Pakistan Rupee");
        String symbol=settings.getString(CURRENCY_SYMBOL,"Rs");
        Country country=new Country();
        country.setCountry_name(country_name);
        country.setCurrency(currency);
        country.setCurrency_symbol(symbol);
        return country;
    }

    public String getCurrentCountryName(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(CURRENT_COUNTRY_NAME,"");
    }

    /**
     * The default is a date pattern with a two-digit day, then a two-digit month, then a
     * four-digit year; getSelectTimeFormat's default gives a 12-hour time with an AM/PM marker.
     */
    public String getSelectDateType(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(SELECT_DATE_TYPE,"dd-MM-yyyy");
    }

    public String getSelectTimeFormat(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(SELECT_TIME_FORMAT,"hh:mm a");
    }

    /**
     * Removes every key in the file, including the sub-menu flags. Afterwards each getter returns
     * its default, for example "abc" for the saved dates and false for isDeviceRegister.
     */
    public boolean clearShareUtils(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        return editor.commit();
    }

}
