/*
 * Holds the UCropView it is constructed with, as a final field, behind the CropViewCallback
 * interface.
 */
package app.ucrop.wrap;

import app.ucrop.core.callback.CropViewCallback;

import com.yalantis.ucrop.view.UCropView;

public class CropViewWrapper implements CropViewCallback {

    public final UCropView cropView;

    public CropViewWrapper(UCropView cropView) {
        this.cropView = cropView;
    }
}
