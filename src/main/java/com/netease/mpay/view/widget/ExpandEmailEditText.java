/*
 * Makes the ExpandEditText popup an EmailAutoCompleteView instead of a plain FloatEditor, feeding
 * it suggestion domains read from a custom XML attribute.
 */
package com.netease.mpay.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.netease.mpay.Logger;

public class ExpandEmailEditText extends ExpandEditText {

    public ExpandEmailEditText(Context context) {
        super(context);
    }

    public ExpandEmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandEmailEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs only in landscape, from init. The autoCompleteDomain attribute is split on commas, so
     * "a.com,b.com" yields two entries; a missing attribute or a read failure passes null.
     */
    @Override
    public FloatEditor createController(Context context, AttributeSet attrs, int maxLength) {
        String[] autoCompleteDomain = null;
        try {
            if (attrs != null) {
                String domain = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto","autoCompleteDomain");
                if (domain != null) autoCompleteDomain = domain.split(",");
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return new EmailAutoCompleteView(context, this, maxLength, autoCompleteDomain);
    }

}
