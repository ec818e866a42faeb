/*
 * Opens the registration web page through LoginWebPage, titled with the registration string and
 * pointed at a URL that LinkTask builds. isGuestBind selects the rule document type,
 * GUEST_BIND_URS for guest binding and REGIST_URS otherwise, and is also passed to buildUrl along
 * with the designated uid. The page arguments come from the AuthIntent's params.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.widget.webview.LoginWebPage;

import androidx.fragment.app.FragmentActivity;

public class RegisterActivity extends LoginWebPage {
    public Resources resources;

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new AuthIntent(intent);
    }

    public RegisterActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resources field is filled here while the title is looked up.
        super.setTitle((resources = activity.getResources()).getString(R.string.netease_mpay__login_registration_title));
        LinkTask task = new LinkTask(activity, ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(), (((AuthIntent) intent).isGuestBind ? LinkTask.RuleDocumentType.GUEST_BIND_URS : LinkTask.RuleDocumentType.REGIST_URS));
        startPendingTask(task.buildUrl(null, ((AuthIntent) intent).designatedUid, ((AuthIntent) intent).isGuestBind));
    }

    @Override
    public LoginWebPage.PageArgs createPageArgs() {
        return new PageArgs(((AuthIntent) intent).getParams());
    }
}
