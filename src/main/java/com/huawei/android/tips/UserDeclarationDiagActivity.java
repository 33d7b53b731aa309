/*
 * Shows an agreement dialog over an otherwise empty activity and reports the choice. OK stores
 * false under "show_guide_dialog", returns RESULT "OK" and sends an OK local broadcast. Cancel
 * returns "CANCEL", leaves the preference alone and sends a cancel broadcast. Both paths return
 * RESULT_OK, so callers must read the "RESULT" extra.
 */
package com.huawei.android.tips;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.android.tips.serive.BroadcastUtils;
import com.huawei.android.tips.utils.UiUtils;

/**
 * A user declaration dialog activity.
 */
public class UserDeclarationDiagActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_declaration);
        createAgreementDialog().show();
    }

    private Dialog createAgreementDialog() {
        // init create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.user_declaration_title);
        // Inflated without a parent; setSpanText runs on the view before it goes into the dialog.
        View rootview = LayoutInflater.from(this).inflate(R.layout.layout_user_declaration, null, false);
        if (rootview != null) {
            UiUtils.setSpanText(this, rootview, false);
        }
        builder.setView(rootview);
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("RESULT", "OK");
                // The preference is written before the result and broadcast, so listeners see it
                // stored.
                setDiagState(false);
                setResult(RESULT_OK, intent);
                //send broadcast
                BroadcastUtils.sendLocalBroadcast("com.huawei.tips.OKNOTIFICATION");
                finish();
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("RESULT", "CANCEL");
                setResult(RESULT_OK, intent);
                //send broadcast
                BroadcastUtils.sendLocalBroadcast("com.huawei.tips.CANCELNOTIFICATION");
                finish();
            }
        });
        // Back and outside touches cannot dismiss the dialog, so one of the two buttons must be
        // pressed.
        builder.setCancelable(false);
        return builder.create();
    }

    private void setDiagState(boolean showGuideDialog) {
        // apply() writes in the background; MODE_MULTI_PROCESS asks other processes to reload the
        // file.
        SharedPreferences sp = getSharedPreferences("show_guide_dialog", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("show_guide_dialog", showGuideDialog);
        editor.apply();
    }

    /**
     * Left empty so back cannot close the activity without a result and broadcast.
     */
    @Override
    public void onBackPressed() {
        // Do Nothing
    }
}
