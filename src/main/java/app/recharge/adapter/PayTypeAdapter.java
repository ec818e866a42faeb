/*
 * Recycler adapter that lists payment methods (PayParams) as the data rows of a
 * HeaderFooterAdapter. createDataViewHolder inflates pay_type_item and checks each required child
 * view into a PayTypeItemBinding. It then attaches a PayTypeItemClickListener that receives both
 * the holder and this adapter. bindDataViewHolder fills in the title and icon and sets the row's
 * selected state by comparing its data index with selectedPosition. selectedPosition is public, so
 * other code can change it, and a row shows the change only when it is bound again.
 */
package app.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.commonui.view.RoundCornerImageView;
import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.adapter.PayTypeItemClickListener;

import app.pay.databinding.PayTypeItemBinding;
import app.pay.channel.PayParams;
import app.ui.decor.HeaderFooterAdapter;
import app.webrtc.camera.ViewUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PayTypeAdapter extends HeaderFooterAdapter<PayTypeAdapter.PayTypeViewHolder, PayParams> {
    /**
     * -1 means no row is selected, because no dataList index can equal it.
     */
    public int selectedPosition = -1;

    @Override
    public int getDataViewType(int dataPosition) {
        // Every data row uses the same view type, 0.
        return 0;
    }

    @Override
    public PayTypeViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_type_item, parent, false);
        // missingId moves forward before each findViewById, so when a lookup returns null the
        // exception below names the exact view that was absent.
        int missingId = R.id.mask_view;
        View maskView = view.findViewById(missingId);
        if (maskView != null) {
            missingId = R.id.pic_iv;
            RoundCornerImageView picIv = (RoundCornerImageView) view.findViewById(missingId);
            if (picIv != null) {
                missingId = R.id.type_icon;
                ImageView typeIcon = (ImageView) view.findViewById(missingId);
                if (typeIcon != null) {
                    missingId = R.id.type_name;
                    TextView typeName = (TextView) view.findViewById(missingId);
                    if (typeName != null) {
                        // The layout root must be a ConstraintLayout; any other root type throws
                        // ClassCastException here.
                        ConstraintLayout root = (ConstraintLayout) view;
                        PayTypeItemBinding binding = new PayTypeItemBinding(root, maskView, picIv, typeIcon, typeName);
                        Intrinsics.checkNotNullExpressionValue(binding, "PayTypeItemBinding.infla\u2026ntext), viewGroup, false)");
                        final PayTypeViewHolder viewHolder = new PayTypeViewHolder(binding);
                        View itemView = viewHolder.itemView;
                        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                        // Clicks go through ViewUtils.setOnClickFastHandler instead of a plain
                        // listener, and the listener is given both this holder and this adapter.
                        ViewUtils.setOnClickFastHandler(itemView, new PayTypeItemClickListener(viewHolder, PayTypeAdapter.this));
                        return viewHolder;
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, a missing type_icon leaves
        // missingId at R.id.type_icon, so the message ends with that resource's name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void bindDataViewHolder(PayTypeViewHolder viewHolder, int dataPosition, List<Object> payloads) {
        // selectedPosition is compared with this dataList index, not with the raw adapter position
        // passed in.
        int contentIndex = toDataPosition(dataPosition);
        Object content = dataList.get(contentIndex);
        Intrinsics.checkNotNullExpressionValue(content, "contentList[contentIndex]");
        PayParams item = (PayParams) content;
        // With selectedPosition 2, only the item at dataList index 2 gets setSelected(true). Every
        // other row is set to false on each bind, which clears state left over in a reused holder.
        boolean isSelected = selectedPosition == contentIndex;
        PayTypeItemBinding binding = viewHolder.binding;
        {
            TextView typeName = binding.typeName;
            Intrinsics.checkNotNullExpressionValue(typeName, "typeName");
            typeName.setText(item.title);
            binding.typeIcon.setImageResource(item.iconRes);
            ViewGroup root = binding.root;
            Intrinsics.checkNotNullExpressionValue(root, "root");
            root.setSelected(isSelected);
        }
    }

    /**
     * The context goes to the base class, which keeps it as the context field used above for
     * inflating rows.
     */
    public PayTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the binding so that binding reaches the child views without looking them up again.
     */
    public static final class PayTypeViewHolder extends RecyclerView.ViewHolder {
        public final PayTypeItemBinding binding;

        public PayTypeViewHolder(PayTypeItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
