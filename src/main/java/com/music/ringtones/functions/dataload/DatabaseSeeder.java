/*
 * Fills the local database from bundled JSON assets. seedDatabase runs three steps in order:
 * settings rows, which are decrypted first, then more-apps rows, then ad configuration rows. Each
 * step reads an asset into a string, parses it, and writes rows through DatabaseManager between
 * beginTransaction and endTransaction. The two parse methods are public and take raw JSON, so they
 * can load the same shapes from elsewhere. Empty or "null" input is ignored and broken entries are
 * skipped.
 */
package com.music.ringtones.functions.dataload;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import settings.AppSettings;

import com.music.ringtones.functions.ads.AdConstants.AdNetwork;
import com.music.ringtones.functions.ads.AdConstants.AdType;
import com.music.ringtones.functions.ads.AdSpec;
import com.music.ringtones.functions.database.AdConfigTable;
import com.music.ringtones.functions.database.BookmarkColumns;
import com.music.ringtones.functions.database.DatabaseManager;
import com.music.ringtones.functions.database.ListItemTable;
import com.music.ringtones.items.helper.MyApplication;
import com.music.ringtones.items.model.AdData;

import kotlin.jvm.internal.Ref;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DatabaseSeeder {
    public static final DatabaseSeeder INSTANCE = new DatabaseSeeder();

    private DatabaseSeeder() {
    }

    private final String loadAdsJson(Context context) {
        return this.readAssetFile("json/ads.json", context);
    }

    /**
     * Joins the lines with no separators, so the text a, newline, b comes back as "ab". That is
     * harmless for JSON. Any error prints the stack trace and returns "", which every caller
     * treats as no data.
     */
    private final String readAssetFile(String path, Context context) {
        StringBuilder buf = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(path);
            InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);

            // Each pass makes a new AssetLineReader over the same reference r. The condition reads
            // the next line and stops on null at end of stream. The update clause appends the line
            // just read.
            for(Ref.ObjectRef r = new Ref.ObjectRef(); (String)(new AssetLineReader(r, bufferedReader)).invoke() != null; buf.append((String)r.element)) {
                ;
            }

            bufferedReader.close();
            return buf.toString();
        } catch (Exception readError) {
            readError.printStackTrace();
            return "";
        }
    }

    /**
     * Clears the table before inserting, so afterwards it holds exactly the entries in the list.
     * The log shows each insert result.
     */
    private final void insertMoreApps(ArrayList<AdData> list, DatabaseManager dbSQLiteWrapper) {
        int len = 0;
        dbSQLiteWrapper.beginTransaction();
        dbSQLiteWrapper.clearListItems();
        len = list.size();

        for(int i = 0; i < len; ++i) {
            ContentValues values = new ContentValues();
            values.put(ListItemTable.INSTANCE.getAppIdColumn(), list.get(i).getPackageName());
            values.put(ListItemTable.INSTANCE.getAppUrlColumn(), list.get(i).getUrl());
            values.put(ListItemTable.INSTANCE.getCategoryColumn(), list.get(i).getCategory());
            values.put(ListItemTable.INSTANCE.getContainsColumn(), list.get(i).getContains());
            values.put(ListItemTable.INSTANCE.getDownloadsColumn(), list.get(i).getDownloads());
            values.put(ListItemTable.INSTANCE.getImageColumn(), list.get(i).getImage());
            values.put(ListItemTable.INSTANCE.getReviewsColumn(), list.get(i).getReviews());
            values.put(ListItemTable.INSTANCE.getStarsColumn(), list.get(i).getRating());
            values.put(ListItemTable.INSTANCE.getTitleColumn(), list.get(i).getTitle());
            Log.e("moreappinserted", "" + dbSQLiteWrapper.insertListItem(values));
        }

        dbSQLiteWrapper.endTransaction();
    }

    private final String loadMoreAppsJson(Context context) {
        return this.readAssetFile("json/more_apps.json", context);
    }

    /**
     * Each JSON object becomes one row. Missing keys leave their column out of the row, and the
     * read and bookmark flags always start at 0. The preferences flags app_initialized and
     * json_file_version are written only after the loop and endTransaction finish without an
     * exception. A parse error only logs, so those flags are not set.
     */
    private final void seedSettings(Context context, DatabaseManager dbSQLiteWrapper) {
        String json = this.loadSettingsJson(context);
        if (json.length() == 0) return;

        try {
            // Get Json array
            JSONArray array = new JSONArray(json);
            dbSQLiteWrapper.beginTransaction();
            int len = array.length();

            for(int i = 0; i < len; ++i) {
                JSONObject obj = array.getJSONObject(i);
                ContentValues values = new ContentValues();

                if (obj.has("id")) {
                    values.put(BookmarkColumns.INSTANCE.getIdColumn(), obj.getInt("id"));
                }

                if (obj.has("file")) {
                    values.put(BookmarkColumns.INSTANCE.getFileColumn(), obj.getString("file"));
                }

                if (obj.has("english")) {
                    values.put(BookmarkColumns.INSTANCE.getEnglishColumn(), obj.getString("english"));
                }

                if (obj.has("local")) {
                    values.put(BookmarkColumns.INSTANCE.getLocalColumn(), obj.getString("local"));
                }

                values.put(BookmarkColumns.INSTANCE.getReadColumn(), 0);
                values.put(BookmarkColumns.INSTANCE.getBookmarkColumn(), 0);
                dbSQLiteWrapper.insertRingtone(values);
            }

            dbSQLiteWrapper.endTransaction();
            SharedPreferences preferences = MyApplication.Companion.getInstance().getPreferences();

            SharedPreferences.Editor editor = preferences.edit();
            // Each editor call is null-checked before chaining. apply is reached only when the
            // editor and both put calls return non-null.
            if (editor != null) {
                SharedPreferences.Editor edited = editor.putBoolean("app_initialized", true);
                if (edited != null) {
                    edited = edited.putInt("json_file_version", AppSettings.INSTANCE.getJsonFileVersion());
                    if (edited != null) {
                        edited.apply();
                        return;
                    }
                }
            }
        } catch (Exception parseError) {
            Log.e("Error Reading JSON", ">>>" + parseError.getMessage());
        }

    }

    /**
     * Maps the fields to columns: the label goes to the app ID column and the priority to the unit
     * subtype column. The network and ad type are stored as their numeric codes.
     */
    private final void insertAdConfigs(ArrayList<AdSpec> list, DatabaseManager dbSQLiteWrapper) {
        dbSQLiteWrapper.beginTransaction();
        dbSQLiteWrapper.clearAds();
        int len = list.size();

        for(int i = 0; i < len; ++i) {
            ContentValues values = new ContentValues();
            values.put(AdConfigTable.INSTANCE.getAdNetworkColumn(), list.get(i).getPlatform().getCode());
            values.put(AdConfigTable.INSTANCE.getAppIdColumn(), list.get(i).getLabel());
            values.put(AdConfigTable.INSTANCE.getUnitTypeColumn(), list.get(i).getAdType().getCode());
            values.put(AdConfigTable.INSTANCE.getUnitSubTypeColumn(), list.get(i).getPriority());
            values.put(AdConfigTable.INSTANCE.getUnitIdColumn(), list.get(i).getUnitId());
            dbSQLiteWrapper.insertAd(values);
        }

        dbSQLiteWrapper.endTransaction();
    }

    private final String loadSettingsJson(Context context) {
        String data = this.readAssetFile("json/settings.json", context);
        // The settings asset is stored encrypted and is decrypted here before parsing.
        // seedSettings then stops if the result has length 0.
        return AesDecryptor.INSTANCE.decrypt(data);
    }

    private final void seedMoreApps(Context context, DatabaseManager dbSQLiteWrapper) {
        String json = this.loadMoreAppsJson(context);
        this.parseMoreAppsJson(json, dbSQLiteWrapper, true);
    }

    private final void seedAdConfigs(Context context, DatabaseManager dbSQLiteWrapper) {
        String json = this.loadAdsJson(context);
        this.parseAdConfigs(json, dbSQLiteWrapper);
    }

    /**
     * Settings must come first because only that step sets the initialization flags. The other two
     * steps each replace their own table.
     */
    public final void seedDatabase(Context context, DatabaseManager dbSQLiteWrapper) {
        this.seedSettings(context, dbSQLiteWrapper);
        this.seedMoreApps(context, dbSQLiteWrapper);
        this.seedAdConfigs(context, dbSQLiteWrapper);
    }

    public final void parseAdConfigs(String json, DatabaseManager dbSQLiteWrapper) {
        // Both an empty string and the literal text "null" count as no data, so the table is left
        // as it is.
        if (!json.equals("") && !json.equals("null")) {
            ArrayList<AdSpec> adConfigsList = new ArrayList<AdSpec>();

            try {
                JSONArray jsonArray = new JSONArray(json);
                int len = jsonArray.length();

                for(int i = 0; i < len; ++i) {
                    // A broken entry is skipped, the rest is still read
                    try {
                        JSONObject e = jsonArray.getJSONObject(i);
                        AdSpec obj = new AdSpec();
                        obj.setCount(0);
                        if (e.has("appid")) {
                            String appId = e.getString("appid");
                            obj.setLabel(appId);
                        }

                        if (e.has("adunit")) {
                            String adUnit = e.getString("adunit");
                            obj.setUnitId(adUnit);
                        }

                        if (e.has("adnetwork")) {
                            // An unknown network code falls back to ADMob. A missing key leaves
                            // the platform unset.
                            AdNetwork adNetwork = AdNetwork.AdNetworkFinder.findByCode(e.getInt("adnetwork"));
                            if (adNetwork == null) {
                                adNetwork = AdNetwork.ADMob;
                            }

                            obj.setPlatform(adNetwork);
                        }

                        if (e.has("adtype")) {
                            // An unknown type code falls back to Banner.
                            AdType adType = AdType.AdTypeFinder.findByCode(e.getInt("adtype"));
                            if (adType == null) {
                                adType = AdType.Banner;
                            }

                            obj.setAdType(adType);
                        }

                        if (e.has("adposition")) {
                            // The ad position is kept as the priority and ends up in the unit
                            // subtype column.
                            obj.setPriority(e.getInt("adposition"));
                        }

                        adConfigsList.add(obj);
                    } catch (Exception ignored) {

                    }
                }
            } catch (Exception ignored) {

            }

            // The table is cleared and rewritten only when at least one entry parsed. An
            // unparsable array therefore keeps the old rows.
            if (adConfigsList.size() > 0) {
                this.insertAdConfigs(adConfigsList, dbSQLiteWrapper);
            }

        }
    }

    /**
     * isWrapped set to true expects an object whose "apps" key holds the array. Set to false, it
     * expects a bare array. seedMoreApps passes true.
     */
    public final void parseMoreAppsJson(String json, DatabaseManager dbSQLiteWrapper, boolean isWrapped) {
        if (!json.equals("") && !json.equals("null")) {
            ArrayList<AdData> moreAppsList = new ArrayList<AdData>();

            try {
                JSONArray jsonArray;
                if (isWrapped) {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonArray = jsonObject.getJSONArray("apps");
                } else {
                    jsonArray = new JSONArray(json);
                }

                int len = jsonArray.length();

                for(int i = 0; i < len; ++i) {
                    // A broken entry is skipped, the rest is still read
                    try {
                        JSONObject e = jsonArray.getJSONObject(i);
                        AdData adData = new AdData();

                        adData.setInstalled(false);

                        if (e.has("appid")) {
                            adData.setPackageName(e.getString("appid"));
                        }

                        if (e.has("appurl")) {
                            adData.setUrl(e.getString("appurl"));
                        }

                        if (e.has("category")) {
                            adData.setCategory(e.getString("category"));
                        }

                        if (e.has("contains")) {
                            adData.setContains(e.getString("contains"));
                        }

                        if (e.has("downloads")) {
                            adData.setDownloads(e.getString("downloads"));
                        }

                        if (e.has("image")) {
                            adData.setImage(e.getString("image"));
                        }

                        if (e.has("reviews")) {
                            adData.setReviews(e.getInt("reviews"));
                        }

                        if (e.has("stars")) {
                            // The JSON number is read as a double and narrowed to float, so 4.5
                            // stays 4.5 but long decimals lose precision.
                            adData.setRating((float)e.getDouble("stars"));
                        }

                        if (e.has("title")) {
                            adData.setTitle(e.getString("title"));
                        }

                        moreAppsList.add(adData);
                    } catch (Exception ignored) {

                    }
                }
            } catch (Exception ignored) {

            }

            // As with the ad configs, existing rows are replaced only when at least one app
            // parsed.
            if (moreAppsList.size() > 0) {
                this.insertMoreApps(moreAppsList, dbSQLiteWrapper);
            }

        }
    }
}
