/*
 * Wires email autocomplete into an AutoCompleteTextView. A TextWatcher rebuilds the dropdown
 * adapter on every text change from two sources. The first is the given complete emails whose
 * normalized form starts with the normalized input. The second is the typed local part joined to
 * each domain, skipped when the same normalized address already came from the complete emails.
 * isTablet is a separate screen check based on display metrics and the screen size class.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.WidgetUtils;

import java.util.HashSet;
import java.util.Set;

public class EmailSuggestions {
    public final static String[] DEFAULT_DOMAINS = {"163.com", "qq.com", "126.com", "yeah.net", "sina.com"};

    /**
     * @param layout          下拉菜单项的布局
     * @param viewId         下拉菜单项字符串的视图(TextView)id
     * @param domains        域名提示
     */
    public static TextWatcher attachSuggestions(final Context context, final AutoCompleteTextView input, final int layout, final Integer viewId,
                                                final String[] completeEmails, final String[] domains) {
        // A null domain list re-enters with DEFAULT_DOMAINS, so the rest of the setup, including
        // blockMultiByteInput, runs once with a non-null array.
        if (domains == null) {
           return attachSuggestions(context, input, layout, viewId, completeEmails, DEFAULT_DOMAINS);
        }
        WidgetUtils.blockMultiByteInput(input);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String username = s.toString();
                ArrayAdapter adapter = null;
                // A fresh adapter is built on each text change and set on the view at the end, so
                // earlier suggestions never linger; viewId decides whether rows use the layout
                // itself or a TextView inside it.
                if (viewId == null) {
                    adapter = new ArrayAdapter<String>(context, layout);
                } else {
                    adapter = new ArrayAdapter<String>(context, layout, viewId);
                }

                Set<String> completeEmailSet = new HashSet<String>();
                Set<String> noDomainSet = new HashSet<String>();

                if (completeEmails != null) {
                    for (String email : completeEmails) {
                        if (ByteEncoder.normalize(email).startsWith(ByteEncoder.normalize(username))) {
                            adapter.add(email);
                            completeEmailSet.add(email);
                            noDomainSet.add(ByteEncoder.normalize(email));
                        }
                    }
                }


                String[] sA = username.split("@");
                String name = "";
                if (sA.length >= 1) {
                    name = sA[0];
                }

                if (!name.equals("")) {
                    for (String domain : domains) {
                        String email = name + "@" + domain;
                        String nonDomainEmail = ByteEncoder.normalize(email);
                        if (!noDomainSet.contains(nonDomainEmail) && nonDomainEmail.startsWith(ByteEncoder.normalize(username))) {
                            adapter.add(email);
                        }
                    }
                }

                input.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        input.addTextChangedListener(textWatcher);
        return textWatcher;
    }

    public static boolean isTablet(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Configuration cfg = activity.getResources().getConfiguration();
        int screenLayoutSize = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // True when the display is taller than it is wide, or when the configured screen size
        // class is above small.
        return dm.widthPixels < dm.heightPixels || screenLayoutSize > Configuration.SCREENLAYOUT_SIZE_SMALL;
    }
}
