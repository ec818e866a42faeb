/*
 * Image load listener for one recharge row. On success it hides that row's no-picture placeholder
 * group; on failure it leaves the placeholder showing. Both callbacks return false.
 */
package app.recharge.adapter;

import android.view.View;

import app.imageloader.ImageLoadListener;
import app.pay.databinding.RechargeItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PicLoadListener implements ImageLoadListener<Object> {
    public final RechargeItemBinding binding;

    public PicLoadListener(RechargeItemBinding binding) {
        this.binding = binding;
    }

    @Override
    public final boolean onSuccess(Object resource, Object model) {
        View noPicGroup = binding.noPicGroup;
        Intrinsics.checkNotNullExpressionValue(noPicGroup, "noPicGroup");
        // INVISIBLE keeps the group's space in the layout, unlike GONE, so the card does not
        // reflow.
        noPicGroup.setVisibility(View.INVISIBLE);
        return false;
    }

    @Override
    public final boolean onFailure(Exception e, Object model) {
        return false;
    }
}
