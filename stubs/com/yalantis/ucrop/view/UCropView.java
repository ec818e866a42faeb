package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for uCrop's crop view (the library is not served by Maven Central): a plain container,
 * with the constructors a layout or code would use. The callers only hold it.
 */
public class UCropView extends FrameLayout {
    /**
     * Unlike uCrop's UCropView, this inflates no crop image view or overlay; it stays an empty
     * FrameLayout.
     */
    public UCropView(Context context) {
        super(context);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
