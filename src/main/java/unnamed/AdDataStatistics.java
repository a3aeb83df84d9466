/*
 * Tracks the lifecycle of each loaded ad and batches finished records for upload. recordLoad
 * creates an in-memory AdRecord and returns its id, and onAdShow and onAdClick stamp times on that
 * record by id. onAdClose removes the record and appends its JSON to a batch stored under ad_data
 * in the ad_data_statistics_sec preferences, together with app, user, first-use time and country.
 * uploadRecords posts that batch and clears it, and a failed upload merges the batch back in. init
 * must be called first, because saving and uploading use the context and preferences it sets.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataStatistics {
    private static AdDataStatistics instance = null;
    /**
     * Last id handed out by recordLoad; with the max taken there, ids strictly increase for the
     * life of the process.
     */
    private static long lastLoadId = 0;
    private Context context;

    private final static String URL = ApiUrls.UPDATE_DATA_URL;

    /**
     * Records that are loaded but not yet closed.
     */
    private ArrayList<AdRecord> records = new ArrayList<>();

    private SharedPreferences preferences;

    private AdDataStatistics() {

    }

    public static AdDataStatistics getInstance() {
        if (instance == null) {
            instance = new AdDataStatistics();
        }

        return instance;
    }

    /**
     * Records a load only when the package name or the action text is non-empty. If both are empty
     * it stores nothing and returns -1, which no record id can equal, since ids are at least the
     * current time.
     */
    public static synchronized long recordLoad(String platform,  String type,  String location,  String adId,String appPackageName,String actionText) {
        if (!(TextUtils.isEmpty(appPackageName) && TextUtils.isEmpty(actionText))){
            long time = System.currentTimeMillis();
            AdRecord record = new AdRecord(platform, type, location, adId,appPackageName,actionText, time);
            // The id is the load time; a load in the same millisecond as the last one takes the next id.
            record.id = lastLoadId = Math.max(time, lastLoadId + 1);
            getInstance().addRecord(record);
            Log.i("AdDataUtil", String.format("%d--%s %s ad of %s is loaded", time, platform, type, location));
            return record.getId();
        }else {
            return -1;
        }
    }

    /**
     * Show and click look the record up by id and do nothing for an unknown or already closed id;
     * both also replace the record's location with the one passed in.
     */
    public static void onAdShow(long id,String adLocation) {
        AdRecord record = getInstance().findById(id);
        if (record != null) {
            record.markShown();
            record.setLocation(adLocation);
            Log.i("AdDataUtil", "onAdShow: " + id);
        }
    }

    public static void onAdClick(long id,String adLocation) {
        AdRecord record = getInstance().findById(id);
        if (record != null) {
            // From here the click area is always recorded as unknown.
            record.markClicked("unknown");
            record.setLocation(adLocation);
            Log.i("AdDataUtil", "onAdClicked: " + id);
        }
    }

    // Reads the first entry of a collection field inside a Facebook ad adapter held by the given object.
    public static String findAdText(Object mNativeAd){
        String adText = null;
        try {
            if (mNativeAd != null) {

                // Scans only the object's own declared fields, not inherited ones, for the first
                // non-null field whose type name contains the Facebook ads internal adapters
                // package.
                Class mNativeAdClass = mNativeAd.getClass();

                Field[] fields = mNativeAdClass.getDeclaredFields();

                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];

                    field.setAccessible(true);

                    Object value = field.get(mNativeAd);
                    String type = field.getType().toString();
                    if (value != null  && type != null && type.contains("com.facebook.ads.internal.adapters")) {
                        try {
                            Class nativeAdBaseClass = value.getClass();
                            Field[] baseFields = nativeAdBaseClass.getDeclaredFields();
                            for (int j = 0; j < baseFields.length; j++) {
                                Field baseField = baseFields[j];
                                baseField.setAccessible(true);

                                Object baseValue = baseField.get(value);
                                String baseType = baseField.getType().toString();
                                // Inside that adapter, the first non-null field whose declared
                                // type name ends in Collection supplies the text: the toString of
                                // its first element, or null if the collection is empty.
                                if (baseValue != null && baseType != null && baseType.endsWith("Collection")){
                                    Collection subtitleList = (Collection) baseValue;
                                    Iterator iterator = subtitleList.iterator();
                                    if (iterator!=null && iterator.hasNext()) {
                                        adText = iterator.next().toString();
                                    }
                                    break;
                                }

                            }
                            // Returns after the first matching adapter field, whether or not any
                            // text was found.
                            return adText;

                        } catch (Exception e1) {
                            // An exception while reading the adapter stops the outer loop, and the
                            // method returns whatever was found so far, normally null.
                            break;
                        }
                    }

                }

                return adText;
            }
        }catch (Throwable ex){

        }
        // Any throwable, including reflection access errors, ends the search with the text found
        // so far, or null.
        return adText;
    }

    /**
     * Closing is the only step that persists a record: the record leaves the in-memory list and
     * its JSON is appended to the stored batch. An unknown or already closed id does nothing.
     */
    public static void onAdClose(long id) {
        AdRecord record = getInstance().removeRecord(id);
        if (record != null) {
            record.markClosed();
            getInstance().saveRecord(record);
            Log.i("AdDataUtil", "onAdClosed: " + id);
        }
    }


    /**
     * Synchronized like the other list methods, so the scan does not overlap an addRecord or
     * removeRecord.
     */
    private synchronized AdRecord findById(long id) {
        for (AdRecord record : records) {
            if (record.getId() == id) {
                return record;
            }
        }

        return null;
    }

    private synchronized void addRecord(AdRecord record) {
        records.add(record);
    }

    private synchronized AdRecord removeRecord(long id) {
        AdRecord record = findById(id);
        if (record != null) {
            records.remove(record);
        }
        return record;
    }

    /**
     * On the first save after the store is empty or cleared, creates the root with app, user,
     * startTime and area; otherwise reopens the stored root. Then appends the record to the root's
     * data array and commits. Any error, including preferences not yet set by init, is printed,
     * and nothing is written.
     */
    private synchronized void saveRecord(AdRecord record) {
        if (record != null) {
            JSONObject json = record.toJson();
            if (json != null) {
                Log.i("AdDataUtil", "saveAdRecord: " + json.toString());
                try {
                    String storedData = preferences.getString("ad_data", null);
                    JSONObject root = null;
                    JSONArray data = null;
                    if (storedData == null) {
                        root = new JSONObject();
                        root.put("app", context.getPackageName());
                        root.put("user", AdConfigStore.getInstance(context).getUserId());

                        root.put("startTime", AdConfigStore.getInstance(context).getFirstUseTime());
                        root.put("area", Locale.getDefault().getCountry());
                    } else {
                        root = new JSONObject(storedData);
                        data = root.getJSONArray("data");
                    }

                    if (data == null) {
                        data = new JSONArray();
                    }

                    data.put(json);

                    root.put("data", data);
                    preferences.edit().putString("ad_data", root.toString()).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Puts a batch whose upload failed back into storage. If nothing was stored in the meantime,
     * the batch is written as it is. Otherwise its data entries are appended after the ones saved
     * since, and the newer root's header fields are kept; for example, stored [c] plus failed [a,
     * b] gives [c, a, b].
     */
    private synchronized void mergeRecords(String newData) {
        try {
            String storedData = preferences.getString("ad_data", null);
            if (storedData == null) {
                preferences.edit().putString("ad_data", newData).commit();
            } else {
                JSONObject root = new JSONObject(newData);
                JSONArray unsentArray = root.getJSONArray("data");

                root = new JSONObject(storedData);
                JSONArray storedArray = root.getJSONArray("data");

                for (int i=0; i<unsentArray.length(); i++) {
                    storedArray.put(unsentArray.get(i));
                }

                root.put("data", storedArray);

                preferences.edit().putString("ad_data", root.toString()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any close or upload, because it supplies the context and preferences those
     * use.
     */
    public synchronized void init(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("ad_data_statistics_sec", Context.MODE_PRIVATE);
    }

    /**
     * Clears the stored batch before posting, so records closed while the request runs start a new
     * batch instead of being sent again with this one.
     */
    public synchronized void uploadRecords() {
        if (preferences != null) {
            final String data = preferences.getString("ad_data", null);
            if (!TextUtils.isEmpty(data)) {
                preferences.edit().putString("ad_data", null).commit();

                Map<String, String> params = new HashMap<>();
                params.put("json", data);

                // An error, a body that is not JSON, or a code other than 200 all go through
                // onError to mergeRecords, and the batch waits for the next upload.
                NetUtil.postRequestDefault(URL, params, new NetUtil.ResponseCallback() {
                    @Override
                    public void onError(String error) {
                        Log.i("AdDataUtil", "upload ad data fail: " + error);
                        AdDataStatistics.getInstance().mergeRecords(data);
                    }

                    @Override
                    public void onResponse(String body) {
                        try {
                            JSONObject json = new JSONObject(body);
                            int code = json.getInt("code");
                            String message = json.optString("message");

                            if (code == 200) {
                                Log.i("AdDataUtil", "upload ad data success");
                            } else {
                                onError(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * One ad's lifecycle. A time of 0 means that event has not happened, and records compare equal
     * by id alone.
     */
    public static class AdRecord {
        private long id = 0;

        private String platform;
        private String adLocation;
        private String adId;
        /**
         * packageName keeps the text "null" when the constructor gets a null package. actionText
         * starts out the same, but the constructor always overwrites it with its argument.
         */
        private String packageName = "null";
        private String actionText = "null";
        private long loadTime;
        private long showTime;
        private long clickTime;
        private String clickArea = "unknown";
        private long closeTime;
        private String adType;

        public AdRecord(String platform,  String adType,  String adLocation,  String adId, String appPackageName,String actionText,  long time) {
            this.id = time;
            this.platform = platform;
            this.adType = adType;
            this.adLocation = adLocation;
            this.adId = adId;
            if (appPackageName!=null){
                this.packageName = appPackageName;
            }
            this.actionText = actionText;
            this.loadTime = time;
        }


        @Override
        public boolean equals(Object o) {
            if (o instanceof AdRecord) {
                return this.getId() == ((AdRecord) o).getId();
            } else {
                return false;
            }
        }

        public long getId() {
            return id;
        }

        public void markClicked(String area) {
            this.clickTime = System.currentTimeMillis();
            if (area != null) {
                this.clickArea = area;
            }
        }

        public void setLocation(String location){
            this.adLocation = location;
        }

        public void markClosed() {
            this.closeTime = System.currentTimeMillis();
        }

        public void markShown() {
            this.showTime = System.currentTimeMillis();
        }

        public JSONObject toJson() {
            JSONObject json = null;

            try {
                json = new JSONObject();
                json.put("platform", platform);
                json.put("ad_type", adType);
                json.put("ad_location", adLocation);
                json.put("ad_id", adId);
                json.put("package", packageName);
                json.put("actionText", actionText);
                json.put("loadTime", loadTime);
                json.put("showTime", showTime);
                json.put("clickTime", clickTime);
                json.put("clickArea", clickArea);
                json.put("closeTime", closeTime);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }


            return json;
        }
    }

    /**
     * Any record still open when this runs is saved as it is, with closeTime 0, so its load, show
     * and click times still reach the stored batch.
     */
    @Override
    protected void finalize() throws Throwable {
        for (AdRecord record : records) {
            saveRecord(record);
            Log.i("AdDataUtil", "ad " + record.getId() + " is not closed when app destroy");
        }
        super.finalize();
    }
}
