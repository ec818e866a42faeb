/*
 * Drives a feedback form. onCreate looks up the current account for the intent's game id and user
 * type, fills the mobile field from it, and wires up the content field, the mobile field's editor
 * action and the upload button. The content watcher caps the input length and keeps the upload
 * button enabled only while the content is not blank. Both submit paths end in submitFeedback,
 * which either flags empty content or runs FeedbackTask with the form text plus the tag and value
 * that MemoryCache holds for the game id; SubmitCallback then reports the outcome.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.validation.AccountValidator;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.PaymentOption;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.login2.FeedbackTask;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.WidgetUtils;

import androidx.fragment.app.FragmentActivity;

public class FeedbackActivity extends BasePresenter {

    public Resources resources;
    public AlertDialogBuilder dialogs;
    public Button uploadButton;
    public EditText contentInput;
    public EditText mobileInput;
    public AccountCacheStore dataStore;
    public Account currentUser;

    public FeedbackActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Hides the soft keyboard, finishes the activity, then returns true.
     */
    @Override
    public boolean isLandscape() {
        super.isLandscape();
        WidgetUtils.hideKeyboard(activity);
        activity.finish();
        return true;
    }

    @Override
    public boolean isDialogStyle() {
        super.isDialogStyle();
        // When no menu may be shown, the upload layout is not added and false is returned;
        // otherwise the result says whether the action-menu container exists and so received the
        // inflated layout.
        if (!ActivityUtil.canShowMenu(activity)) {
            return false;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.netease_mpay__action_menu);
        boolean visible = true;
        if (null == root) {
            visible = false;
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            inflater.inflate(R.layout.netease_mpay__feedback_upload_layout, root);
        }
        return visible;
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new BaseIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = activity.getResources();
        super.setTitle(resources.getString(R.string.netease_mpay__set_feedback));
        // Without a game id there is no account store to read, so the activity finishes with an
        // empty result before any view is set up.
        if (null == intent.getGameId()) {
            new VoidResult().finishWith(activity);
            return;
        }
        dataStore = new AccountCacheStore(activity, intent.getGameId());
        currentUser = dataStore.getAccountStore().getAccount(intent.getUserType());
        dialogs = new AlertDialogBuilder(activity);
        activity.setContentView(R.layout.netease_mpay__feedback_layout);
        contentInput = (EditText) activity.findViewById(R.id.netease_mpay__feedback_content);
        contentInput.addTextChangedListener(contentWatcher);
        mobileInput = (EditText) activity.findViewById(R.id.netease_mpay__feedback_mobile);
        // The mobile field is prefilled only when the account already has a mobile, and the shown
        // value is the account's formatted form.
        if (AccountValidator.hasMobile(currentUser.mobile)) {
            mobileInput.setText(PaymentOption.formatMobile(currentUser));
        }
        SubmitEditorActionListener submitListener = new SubmitEditorActionListener(this);
        mobileInput.setOnEditorActionListener(new WidgetUtils.EditorActionClickListener(submitListener));
        uploadButton = (Button) activity.findViewById(R.id.netease_mpay__feedback_upload);
        // Runs once here so the button state matches the initially empty content before any
        // typing.
        updateUploadButton();

        uploadButton.setOnClickListener(new SubmitClickListener(this).toListener());
    }

    public final void updateUploadButton() {
        boolean hasContent = !isContentEmpty();
        WidgetUtils.setButtonEnabled(uploadButton, hasContent);
        // The red or gray text colour is applied only to a button whose tag equals the menu tag
        // string; any other button is only enabled or disabled.
        if (null != uploadButton.getTag() && TextUtils.equals((String) uploadButton.getTag(), resources.getString(R.string.netease_mpay__dev_tag_menu))) {
            uploadButton.setTextColor(WidgetUtils.getColorCompat(resources, hasContent ? R.color.netease_mpay__button_text_red : R.color.netease_mpay__font_color_gray_disabled));
        }
    }

    public final boolean isContentEmpty() {
        // Whitespace-only content counts as empty.
        return contentInput.getText().toString().trim().length() <= 0;
    }

    public TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text longer than 250 characters is cut to its first 249, so a 300-character paste
            // keeps 249. Setting the text fires this watcher again, but 249 is within the limit,
            // so the branch is not entered a second time.
            if (contentInput.getText().toString().length() > 250) {
                String msg = resources.getString(R.string.netease_mpay__feedback_error_message_too_long);
                contentInput.setText(contentInput.getText().toString().subSequence(0, 249));
                contentInput.clearFocus();

                // Before the too-long alert is shown, focus moves to the mobile field while it is
                // still blank; otherwise the keyboard is hidden and focus goes to the upload
                // button.
                if (mobileInput.getText().toString().trim().length() == 0) {
                    mobileInput.requestFocus();
                } else {
                    WidgetUtils.hideKeyboard(activity);
                    uploadButton.requestFocus();
                }
                dialogs.showAlert(msg, resources.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the truncation above, so the button follows the
            // current content.
            updateUploadButton();
        }
    };

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Only in landscape: a touch outside any text field re-applies immersive mode to the
        // window.
        if (WidgetUtils.isLandscape((Context) activity)) {
            if (WidgetUtils.isTouchOutsideEditText(activity, event)) {
                WidgetUtils.setImmersiveMode(activity.getWindow());
            }
        }
    }

    public static void submitFeedback(FeedbackActivity thiz) {
        // Reached from both the upload button and the mobile field's editor action.
        if (thiz.isContentEmpty()) {
            thiz.dialogs.showMessage(thiz.resources.getString(R.string.netease_mpay__feedback_content_error_null));
            thiz.contentInput.requestFocus();
        } else {
            // Tag and value are read from MemoryCache under the game id; each is null when nothing
            // was stored for that id.
            new FeedbackTask(thiz.activity, thiz.intent.getGameId(), thiz.intent.getUserType(), thiz.contentInput.getText().toString(),
                    thiz.mobileInput.getText().toString(), MemoryCache.getInstance().getTag(thiz.intent.getGameId()),
                    MemoryCache.getInstance().getValue(thiz.intent.getGameId()), new SubmitCallback(thiz)).execute();
        }
    }

    /**
     * Lazily created process-wide singleton that maps an app id to one tag and value pair.
     */
    public static class MemoryCache {
        public class CacheEntry {
            public String tag;
            public String value;
        }

        public static MemoryCache instance;
        public HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

        public static synchronized MemoryCache getInstance() {
            if (null == instance) {
                instance = new MemoryCache();
            }
            return instance;
        }

        public String getValue(String appId) {
            // A null or blank app id returns null without consulting the map, and so does an id
            // that has no entry.
            if (null == appId || 0 == appId.trim().length()) {
                return null;
            }
            CacheEntry entry = entries.get(appId);
            if (null == entry) {
                return null;
            }
            return entry.value;
        }

        public void put(String appId, String value, String tag) {
            // Stores under the key exactly as given, replacing any earlier entry for the same app
            // id.
            CacheEntry entry = new CacheEntry();
            entry.tag = tag;
            entry.value = value;
            entries.put(appId, entry);
        }

        public String getTag(String appId) {
            if (null == appId || 0 == appId.trim().length()) {
                return null;
            }
            CacheEntry entry = entries.get(appId);
            if (null == entry) {
                return null;
            }
            return entry.tag;
        }

        public void remove(String appId) {
            // A null or blank id removes nothing.
            if (null == appId || 0 == appId.trim().length()) {
                return;
            }
            entries.remove(appId);
        }

    }
}
