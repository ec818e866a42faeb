/*
 * Holds the UCropView it is constructed with, as a final field, behind the CropViewCallbackAlt
 * interface.
 */
package app.ucrop.wrap;

import app.ucrop.core.callback.CropViewCallbackAlt;

import com.yalantis.ucrop.view.UCropView;

public class CropViewWrapperAlt implements CropViewCallbackAlt {

    public final UCropView cropView;

    public CropViewWrapperAlt(UCropView cropView) {
        this.cropView = cropView;
    }
}
