/*
 * Presenter that turns the incoming Intent into a plain BaseIntent and finishes its host activity
 * as soon as onCreate has run, so it never shows anything.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.intent.BaseIntent;

import androidx.fragment.app.FragmentActivity;

public class IntentResultActivity extends BasePresenter<BaseIntent> {
    public IntentResultActivity(FragmentActivity hostActivity) {
        super(hostActivity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity.finish();
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new BaseIntent(intent);
    }
}
