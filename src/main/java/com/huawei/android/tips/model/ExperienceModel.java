/*
 * Checks whether an installed app can handle an intent described by a JSON string and, if so,
 * starts it. The JSON carries action, data, type and a "category" array, which parseJson turns
 * into an Item. startApp first checks that the package is installed (isAppExist) and that an
 * activity matches (isActivityExist). It then parses the same JSON again and builds the real
 * launch intent. Failures are logged and the method returns without throwing. A successful start
 * reports event 208.
 */
package com.huawei.android.tips.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.RemoteReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceModel {
    /**
     * Scans every installed package in a straight loop. A null context or empty name returns false
     * without touching the package manager.
     */
    public static boolean isAppExist(Context context, String pkgName) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks only for basic package info, which is enough because only packageName is
        // compared.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            int pinfoSize = pinfo.size();
            for (int i = 0; i < pinfoSize; i++) {
                String pn = pinfo.get(i).packageName;
                if (pkgName.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves a probe intent built from the JSON against the activities of packageName. Returns
     * true when at least one activity matches.
     */
    public static boolean isActivityExist(Context context, String packageName, String param) {
        if (context == null) {
            LogUtils.e("ExperienceModel", "context is null,activity not exist");
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e("ExperienceModel", "packageName is empty,activity not exist");
            return false;
        }
        if (TextUtils.isEmpty(param)) {
            LogUtils.e("ExperienceModel", "param is empty,activity not exist");
            return false;
        }
        // parseJson returns null only when the text does not parse as a JSON object. Missing keys
        // come back as empty strings, not null.
        Item item = parseJson(param);
        if (item == null) {
            LogUtils.e("ExperienceModel", "item is empty,activity not exist");
            return false;
        }
        String action = item.getAction();
        String data = item.getData();
        String type = item.getType();
        List<String> categories = item.getCategories();
        Intent intent = new Intent();
        intent.setPackage(packageName);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        // setDataAndType keeps the URI set above; calling setType alone would clear it. With empty
        // data it passes null, leaving only the type.
        if (!TextUtils.isEmpty(type)) {
            intent.setDataAndType(TextUtils.isEmpty(data) ? null : Uri.parse(data), type);
        }
        // Blank entries are skipped so they never reach addCategory.
        if (categories != null && !categories.isEmpty()) {
            int count = categories.size();
            for (int i = 0; i < count; i++) {
                String category = categories.get(i);
                if (!TextUtils.isEmpty(category)) {
                    intent.addCategory(category);
                }
            }
        }
        LogUtils.d("ExperienceModel", "intent : " + intent.toString());
        // Because setPackage was called, only activities inside that package can match.
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        if (list == null) {
            return false;
        }
        // The loop only logs each match. The result depends on the count alone.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo info = list.get(i);
            LogUtils.d("ExperienceModel", "info = " + info);
        }
        return size > 0;
    }

    public static void startApp(Context context, String packageName, String param) {
        // Checks run cheapest first: null or empty arguments, then the installed-package scan,
        // then intent resolution. Each failure logs and returns.
        if (context == null) {
            LogUtils.e("ExperienceModel", "context is null ,start app fail!");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e("ExperienceModel", "packageName is empty,start app fail!");
            return;
        }
        if (!isAppExist(context, packageName)) {
            LogUtils.e("ExperienceModel", "app not exist,start app fail!");
            return;
        }
        if (TextUtils.isEmpty(param)) {
            LogUtils.e("ExperienceModel", "start app param is empty,start app fail!");
            return;
        }
        if (!isActivityExist(context, packageName, param)) {
            LogUtils.e("ExperienceModel", "activity is not exist ,start app fail!");
            return;
        }
        // Exceptions thrown while starting, such as ActivityNotFoundException, are caught and
        // logged, so the caller never sees them.
        try {
            PackageManager pm;
            pm = context.getPackageManager();
            if (pm == null) {
                LogUtils.e("ExperienceModel", "pm is null");
                return;
            }
            Intent intent = null;
            Item item = parseJson(param);
            if (item == null) {
                LogUtils.e("ExperienceModel", "item is null");
                return;
            }
            // MAIN plus LAUNCHER means open the app normally. The package's own launch intent is
            // used, and the JSON's data and type are ignored. Example:
            // {"action":"android.intent.action.MAIN","category":["android.intent.category.LAUNCHER"]}
            // takes this branch.
            if (Intent.ACTION_MAIN.equals(item.getAction()) && item.getCategories() != null
                    && item.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                intent = pm.getLaunchIntentForPackage(packageName);
            } else {
                intent = new Intent();
                intent.setPackage(packageName);
                if (!TextUtils.isEmpty(item.getAction())) {
                    intent.setAction(item.getAction());
                }

                // Type is set before data. If data is present, setDataAndType below applies this
                // same type again, because setting data alone would clear it.
                if (!TextUtils.isEmpty(item.getType())) {
                    intent.setType(item.getType());
                }
                if (item.getCategories() != null) {
                    int categoryCount = item.getCategories().size();
                    for (int i = 0; i < categoryCount; i++) {
                        String category = item.getCategories().get(i);
                        if (!TextUtils.isEmpty(category)) {
                            intent.addCategory(category);
                        }
                    }
                }
                if (!TextUtils.isEmpty(item.getData())) {
                    // intent.getType() carries forward the type set above, or null when none was
                    // given.
                    intent.setDataAndType(Uri.parse(item.getData()), intent.getType());
                } else {
                    LogUtils.e("ExperienceModel", "data is empty");
                }
                // NEW_TASK lets a non-Activity context start the activity. CLEAR_TASK, which only
                // works together with NEW_TASK, clears the target's existing task first. The
                // launch-intent branch gets neither flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            // Reached only when startActivity returned without throwing.
            RemoteReporter.reportEventMessage(context, 208, "");
        } catch (Exception e) {
            LogUtils.e("ExperienceModel", "exception :" + e.getMessage() + "    start app fail!");
        }
    }

    /**
     * A missing or non-array "category" gives an empty list, so a parsed Item always has a
     * non-null list. Text that is not a JSON object is logged and yields null.
     */
    private static Item parseJson(String json) {
        Item item = null;
        try {
            JSONObject object = new JSONObject(json);
            String action = object.optString("action");
            String data = object.optString("data");
            String type = object.optString("type");
            List<String> categories = new ArrayList<String>();
            JSONArray jsonArray = object.optJSONArray("category");
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // Each element is read as text, so a non-string entry becomes its string form.
                    String category = jsonArray.optString(i);
                    categories.add(category);
                }
            }

            item = new Item();
            item.setAction(action);
            item.setData(data);
            item.setType(type);
            item.setCategories(categories);
        } catch (JSONException e) {
            LogUtils.e("ExperienceModel", e.getMessage());
        }
        return item;
    }

    /**
     * Plain holder for the parsed fields. categories keeps the order of the JSON array.
     */
    public static class Item {
        private String action;
        private List<String> categories;
        private String data;
        private String type;

        /**
         * @return Returns the action.
         */
        public String getAction() {
            return action;
        }

        /**
         * @param action The action to set.
         */
        public void setAction(String action) {
            this.action = action;
        }

        /**
         * @return Returns the data.
         */
        public String getData() {
            return data;
        }

        /**
         * @param data The data to set.
         */
        public void setData(String data) {
            this.data = data;
        }

        /**
         * @return Returns the type.
         */
        public String getType() {
            return type;
        }

        /**
         * @param type The type to set.
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * @return Returns the categories.
         */
        public List<String> getCategories() {
            return categories;
        }

        /**
         * @param categories The categories to set.
         */
        public void setCategories(List<String> categories) {
            this.categories = categories;
        }
    }
}
