package com.huawei.android.tips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.android.tips.category.repository.CategoryRepository;
import com.huawei.android.tips.data.CommentHelper;
import com.huawei.android.tips.data.bean.CardInfo;
import com.huawei.android.tips.data.bean.TipComment;
import com.huawei.android.tips.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comment page of a card (older card page): extras "tipid" (card id), "title" (card title)
 * and "type" (1 first comment, 2 the user's comment again). The comment is kept by
 * {@link CommentHelper}, which tells the card page.
 */
public class CommentActivity extends Activity {
    private static final String TAG = "CommentActivity";

    /**
     * Type of a comment the user writes again.
     */
    private static final int TYPE_EDIT = 2;

    private CardInfo tip;

    private EditText commentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String tipId = intent == null ? null : intent.getStringExtra("tipid");
        tip = CategoryRepository.queryCardByCid(tipId);
        if (tip == null) {
            LogUtils.w(TAG, "no card for the comment page");
            finish();
            return;
        }
        setContentView(R.layout.activity_card_comment);
        TextView titleView = findViewById(R.id.tv_comment_title);
        String title = intent.getStringExtra("title");
        titleView.setText(TextUtils.isEmpty(title) ? tip.getTitle() : title);
        commentView = findViewById(R.id.et_comment);
        if (intent.getIntExtra("type", 1) == TYPE_EDIT) {
            TipComment last = CategoryRepository.queryComment(tip);
            if (last != null && last.isValid()) {
                commentView.setText(commentText(last.getComment()));
            }
        }
        findViewById(R.id.btn_comment_submit).setOnClickListener(view -> submit());
    }

    private void submit() {
        String text = commentView.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        JSONObject comment = new JSONObject();
        try {
            comment.put("resourceType", "card");
            comment.put("funNum", tip.getFeatureId());
            comment.put("comment", text);
        } catch (JSONException e) {
            LogUtils.e(TAG, "comment not built");
            return;
        }
        CommentHelper.submitComment(tip, comment.toString());
        finish();
    }

    /**
     * The text of a stored comment: its "comment" value, or the stored text when it is no JSON.
     */
    private static String commentText(String stored) {
        try {
            return new JSONObject(stored).optString("comment");
        } catch (JSONException e) {
            return stored;
        }
    }
}
