/*
 * Turns a tap on a global-search suggestion, or on the more-results entry, into navigation inside
 * the app, then closes at once. A tap's target comes either from flat extras or from an intent
 * that GlobalSearchProvider encodes as a URI string in the suggestion's extra-data column. The
 * resource type picks a card, manual or subject page. Paths that navigate also report the tap
 * through SearchReporter and post the search word via sendSearchKeywordEvent.
 */
package com.huawei.android.tips.search;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.tips.HomePageActivity;
import com.huawei.android.tips.events.bus.EventDispatcher;
import com.huawei.android.tips.events.bus.model.BusEvent;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.security.BaseSecureIntentActivity;
import com.huawei.android.tips.serive.ManualItem;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.net.URISyntaxException;

/**
 * Handles clicks on global search results and on the "more results" entry.
 *
 */
public class GlobalSearchActivity extends BaseSecureIntentActivity {
    /**
     * Overwritten in onCreate by getStringExtra, which gives null for an absent extra, so these
     * empty defaults do not survive a read of a missing key.
     */
    private String resourceType = "";
    private String anchor = "";
    private String cdnUrl = "";
    private String title = "";
    private String packageName = "";
    /**
     * Stays null until onCreate reads it; sendSearchKeywordEvent reads this field, so it must be
     * set before that call.
     */
    private String searchWord;

    private String flowId;

    private String funNum;

    /**
     * Dispatches on the intent action; each branch that reaches the end calls finish(), so the
     * activity shows no UI of its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if ("com.huawei.android.tips.GLOBAL_SEARCH_CLICKED".equals(intent.getAction())) {
            // 打开搜索结果
            String intentUri = intent.getStringExtra(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA);
            // A non-empty resourceId extra marks the flat form, which ends in its own finish() and
            // return, so the URI form below is not tried.
            if (StringUtils.isNotEmpty(intent.getStringExtra("resourceId"))) {
                resourceType = intent.getStringExtra("resourceType");
                cdnUrl = intent.getStringExtra("cdnUrl");
                funNum = intent.getStringExtra("funNum");
                searchWord = intent.getStringExtra("searchWord");
                title = intent.getStringExtra("title");
                flowId = intent.getStringExtra("flowId");
                anchor = intent.getStringExtra("anchor");
                // With no resource type there is nowhere to go, yet the tap is still reported and
                // the keyword posted.
                if (StringUtils.isEmpty(resourceType)) {
                    SearchReporter.report(flowId, funNum, searchWord, "com.huawei.search");
                    sendSearchKeywordEvent();
                    finish();
                    return;
                }
                Intent tipPageIntent = new Intent(GlobalSearchActivity.this, HomePageActivity.class);
                tipPageIntent.putExtra("caller", "com.huawei.search");
                tipPageIntent.putExtra("type", 31);
                // A type not listed here falls to default, so the intent is started with no action
                // and no target extras.
                switch (resourceType) {
                    case "card":
                        tipPageIntent.putExtra("featureId", funNum);
                        tipPageIntent.setAction("com.huawei.android.tips.ACTION_FEATURE_ID");
                        break;

                    case "ug":
                    case "ugsection":
                        if (StringUtils.isNotEmpty(anchor) && StringUtils.isNotEmpty(cdnUrl)) {
                            cdnUrl = Uri.parse(cdnUrl).buildUpon().fragment(anchor).build()
                                    .toString();
                        }
                        tipPageIntent.setAction("com.huawei.android.tips.ACTION_MANUAL_URL");
                        tipPageIntent.putExtra("manualTitle", title);
                        tipPageIntent.putExtra("manualUrl", cdnUrl);
                        tipPageIntent.putExtra("manualFunNum", funNum);
                        break;

                    case "subject":
                        tipPageIntent.putExtra("featureId", funNum);
                        tipPageIntent.setAction("com.huawei.android.tips.ACTION_FEATURE_ID");
                        tipPageIntent.putExtra("detail_url", cdnUrl);
                        break;
                    default:
                        break;
                }

                // A missing target activity is only logged; the report and keyword event below
                // still run.
                try {
                    startActivity(tipPageIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    LogUtils.e("GlobalSearchActivity", "ActivityNotFoundException");
                }
                SearchReporter.report(flowId, funNum, searchWord, "com.huawei.search");
                sendSearchKeywordEvent();
                finish();
                return;
            }
            if (StringUtils.isNotEmpty(intentUri)) {
                Intent oldIntent = getIntent();
                try {
                    // If parsing fails, oldIntent keeps this activity's own intent, and the extras
                    // below are read from it instead.
                    oldIntent = Intent.parseUri(intentUri, 0);
                } catch (URISyntaxException e) {
                    LogUtils.e("GlobalSearchActivity", "[initData] URISyntaxException");
                }
                // These keys mirror the extras GlobalSearchProvider.query puts on each row's
                // intent, and differ from the flat form's names.
                resourceType = oldIntent.getStringExtra("type");
                flowId = oldIntent.getStringExtra("flowNumber");
                searchWord = oldIntent.getStringExtra("searchWord");
                packageName = oldIntent.getStringExtra("packagename");
                title = oldIntent.getStringExtra("title");
                cdnUrl = oldIntent.getStringExtra("url");
                funNum = oldIntent.getStringExtra("featureId");
                // Only an intent whose action extra matches the provider's marker and has a
                // non-empty type is navigated, reported and announced; anything else just reaches
                // finish().
                if ("com.huawei.android.tips.GLOBAL_SEARCH_CLICKED_ACTION".equals(oldIntent.getStringExtra("action"))) {
                    if (!StringUtils.isEmpty(resourceType)) {
                        switch (resourceType) {

                            case "ug":
                            case "ugsection":
                                ManualItem manualItem = new ManualItem();
                                manualItem.setUrl(cdnUrl);
                                manualItem.setTitle(title);
                                manualItem.setId(funNum);
                                manualItem.setCaller("com.huawei.search");
                                manualItem.setType(31);
                                SearchJumper.jumpManual(this, manualItem, "na");
                                break;

                            case "card":
                                // packageName comes from the packagename extra, which the provider
                                // sets to the search caller tag; the type is passed here as the
                                // string 31.
                                SearchJumper.jumpCard(this, funNum, packageName, "31", "na");
                                break;

                            case "subject":
                                SearchJumper.jump(this, new JumpInfo.Builder().withUrl(cdnUrl).withFunNum(funNum).withCaller(
                                        "com.huawei.search").withType("31").withFrom("na"));
                                break;

                            default:
                                break;
                        }
                        SearchReporter.report(flowId, funNum, searchWord, "com.huawei.search");
                        sendSearchKeywordEvent();
                    }
                }
            } else {
                LogUtils.i("GlobalSearchActivity", "providerData is null and resourceId is null");
            }

        } else if ("com.huawei.android.tips.GLOBAL_SEARCH_MORE".equals(intent.getAction())) {
            // 更多搜索结果
            searchWord = intent.getStringExtra("searchWord");
            // This return skips finish(); onResume then closes the activity.
            if (StringUtils.isEmpty(searchWord)) {
                LogUtils.i("GlobalSearchActivity", "Search word is null");
                return;
            }
            Intent secIntent = new Intent(this, HomePageActivity.class);
            secIntent.setAction("com.huawei.android.tips.ACTION_HI_SEARCH");
            secIntent.putExtra("key_search_word", searchWord.trim());
            secIntent.putExtra("caller", "com.huawei.search");
            secIntent.putExtra("type", 31);
            try {
                startActivity(secIntent);
                // Unlike the tap paths, the keyword is posted only if the search page started
                // without an exception.
                sendSearchKeywordEvent();
            } catch (ActivityNotFoundException activityNotFoundException) {
                LogUtils.e("GlobalSearchActivity", "ActivityNotFoundException");
            }
        } else {
            LogUtils.i("GlobalSearchActivity", "action is null");
        }

        finish();
    }

    /**
     * Posts the trimmed searchWord as a globalSearchKeyword bus event under the keyword key; an
     * empty or null word posts nothing.
     */
    private void sendSearchKeywordEvent() {
        if (StringUtils.isEmpty(searchWord)) {
            LogUtils.i("GlobalSearchActivity", "Search word is null");
            return;
        }
        Bundle data = new Bundle();
        data.putString("keyword", searchWord.trim());
        BusEvent event = new BusEvent("globalSearchKeyword", data);
        EventDispatcher.getInstance().post(event);
    }

    /**
     * Runs only after a path that returned without finish(), such as the empty more-results word,
     * and closes the activity then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("GlobalSearchActivity", "onResume invoked!! this should not happend.");
        finish();
    }
}
