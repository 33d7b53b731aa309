// Stand-in for the Huawei secure SDK's SafeIntent (com.huawei.secure.android.common.intent): an Intent
// whose readers never throw on a malformed or hostile extras bundle (they answer the default instead).
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    /**
     * Whether reading the extras fails (an "intent bomb": unparcelable or hostile extras).
     *
     * @return true when the extras cannot be read
     */
    public boolean hasIntentBomb() {
        try {
            Bundle extras = super.getExtras();
            if (extras != null) {
                extras.isEmpty();
            }
            super.getStringExtra("ANYTHING");
            return false;
        } catch (RuntimeException e) {
            Log.e(TAG, "hasIntentBomb: " + e.getClass().getSimpleName());
            return true;
        }
    }

    @Override
    public String getAction() {
        try {
            return super.getAction();
        } catch (RuntimeException e) {
            Log.e(TAG, "getAction: " + e.getClass().getSimpleName());
            return "";
        }
    }

    @Override
    public Uri getData() {
        try {
            return super.getData();
        } catch (RuntimeException e) {
            Log.e(TAG, "getData: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            Log.e(TAG, "getExtras: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getStringExtra: " + e.getClass().getSimpleName());
            return "";
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBooleanExtra: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getIntExtra: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getLongExtra: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBundleExtra: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getSerializableExtra: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getParcelableExtra: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getStringArrayListExtra: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public boolean hasExtra(String name) {
        try {
            return super.hasExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "hasExtra: " + e.getClass().getSimpleName());
            return false;
        }
    }
}
