/*
 * Recycler adapter that shows recharge offers (RechargeInfo) as selectable cards among the rows of
 * a HeaderFooterAdapter. createDataViewHolder inflates the card layout and checks each required
 * child into a RechargeItemBinding. It then attaches a MobileGameRechargeItemClickListener that
 * receives the holder and this adapter. bindDataViewHolder compares each row's data index with
 * selectedPosition to set the selected state and the price colour. It also fills in the prompt,
 * price, name with the VIP label removed, and duration. It then loads the picture: a placeholder
 * group stays visible unless a remote image loads successfully.
 */
package app.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.commonui.view.RoundCornerImageView;
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;
import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.adapter.MobileGameRechargeItemClickListener;

import app.imageloader.GlideImageLoader;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderHolder;
import app.imageloader.ImageRequest;
import app.pay.databinding.RechargeItemBinding;
import app.ui.decor.HeaderFooterAdapter;
import app.webrtc.camera.ViewUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class RechargeListAdapter extends HeaderFooterAdapter<RechargeListAdapter.RechargeViewHolder, RechargeInfo> {
    /**
     * -1 selects nothing; any other value is a dataList index that bindDataViewHolder compares
     * against.
     */
    public int selectedPosition = -1;

    /**
     * Public callback that takes a RechargeInfo; this class only stores it.
     */
    public Function1<? super RechargeInfo, Unit> onItemSelected;

    @Override
    public int getDataViewType(int dataPosition) {
        return 0;
    }

    @Override
    public RechargeViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_mobile_game_recharge_item, parent, false);
        // The inflated root is passed to the binding twice, as root and as contentContainer, so
        // both fields refer to the same view.
        ConstraintLayout contentContainer = (ConstraintLayout) view;
        // missingId moves forward before each lookup, so the exception below names the first child
        // that came back null. The lookup order follows the argument order of RechargeItemBinding.
        int missingId = R.id.mask_view;
        View maskView = view.findViewById(missingId);
        if (maskView != null) {
            missingId = R.id.name_bottom_gl;
            Guideline nameBottomGl = (Guideline) view.findViewById(missingId);
            if (nameBottomGl != null) {
                missingId = R.id.name_tv;
                TextView nameTv = (TextView) view.findViewById(missingId);
                if (nameTv != null) {
                    missingId = R.id.no_pic_group;
                    Group noPicGroup = (Group) view.findViewById(missingId);
                    if (noPicGroup != null) {
                        missingId = R.id.pic_iv;
                        RoundCornerImageView picIv = (RoundCornerImageView) view.findViewById(missingId);
                        if (picIv != null) {
                            missingId = R.id.price_tv;
                            TextView priceTv = (TextView) view.findViewById(missingId);
                            if (priceTv != null) {
                                missingId = R.id.prompt_tv;
                                TextView promptTv = (TextView) view.findViewById(missingId);
                                if (promptTv != null) {
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    RechargeItemBinding binding = new RechargeItemBinding(root, contentContainer,
                                            maskView, nameBottomGl, nameTv, noPicGroup, picIv, priceTv, promptTv);
                                    Intrinsics.checkNotNullExpressionValue(binding, "PayMobileGameRechargeIte\u2026ntext), viewGroup, false)");
                                    final RechargeViewHolder viewHolder = new RechargeViewHolder(binding);
                                    View itemView = viewHolder.itemView;
                                    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                                    ViewUtils.setOnClickFastHandler(itemView, new MobileGameRechargeItemClickListener(viewHolder, RechargeListAdapter.this));
                                    return viewHolder;
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if no_pic_group is absent, the lookups stop with missingId at
        // R.id.no_pic_group, and the message carries that resource's name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void bindDataViewHolder(RechargeViewHolder viewHolder, int dataPosition, List<Object> payloads) {
        int contentIndex = toDataPosition(dataPosition);
        Object content = dataList.get(contentIndex);
        Intrinsics.checkNotNullExpressionValue(content, "contentList[contentIndex]");
        RechargeInfo item = (RechargeInfo) content;
        // isSelected drives both the container's selected state and the price colour below; with
        // selectedPosition -1 it is false for every row.
        boolean isSelected = selectedPosition == contentIndex;
        RechargeItemBinding binding = viewHolder.binding;
        {
            ViewGroup contentContainer = binding.contentContainer;
            Intrinsics.checkNotNullExpressionValue(contentContainer, "contentContainer");
            contentContainer.setSelected(isSelected);
            // The prompt view is found by id through root rather than through binding.promptTv.
            // The null check lets a layout without this id skip the prompt.
            TextView promptTv = (TextView) binding.root
                    .findViewById(R.id.prompt_tv);
            if (promptTv != null) {
                ViewUtils.setTextOrHide(promptTv, item.promptText);
            }
        }
        {
            TextView priceTv = binding.priceTv;
            // The price text is inserted into the pay_symbol_param string resource by
            // ViewUtils.formatStringRes.
            priceTv.setText(ViewUtils.formatStringRes(R.string.pay_symbol_param, item.getPriceText()));
            // Selected cards show the price in #faefba and all others in #b48c59. The colour is
            // set on every bind, so a reused holder does not keep an old one.
            priceTv.setTextColor(Color.parseColor(isSelected ? "#faefba" : "#b48c59"));
        }
        {
            TextView nameTv = binding.nameTv;
            Intrinsics.checkNotNullExpressionValue(nameTv, "nameTv");
            String name = item.name;
            // Stays null when name is null, and the name view is then given null text.
            String joined = null;
            if (name != null) {
                // Drop the VIP label from the shown name
                Sequence<String> parts = StringsKt.splitToSequence(name, new String[]{ViewUtils.getStringRes(R.string.common_vip)},
                        false, 0);
                // The prefix, separator and suffix are all empty strings, so every occurrence of
                // the common_vip text is removed. If that text were V, the name VgoldV would split
                // into empty, gold and empty, then join to gold. A name without it comes out
                // unchanged.
                StringBuilder builder = new StringBuilder();
                builder.append((CharSequence) "");
                Iterator<String> iterator = parts.iterator();
                int count = 0;
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    // This separator branch appends an empty string, so nothing is added between
                    // the parts.
                    if (++count > 1) {
                        builder.append((CharSequence) "");
                    }
                    builder.append((CharSequence) element);
                }
                builder.append((CharSequence) "");
                joined = builder.toString();
                Intrinsics.checkNotNullExpressionValue(joined, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
            }
            nameTv.setText(joined);
            View noPicGroup = binding.noPicGroup;
            Intrinsics.checkNotNullExpressionValue(noPicGroup, "noPicGroup");
            // Every bind resets the placeholder group to visible, and only a successful remote
            // load through PicLoadListener hides it again. A reused holder therefore never keeps a
            // hidden placeholder from an earlier item.
            noPicGroup.setVisibility(View.VISIBLE);
            int defaultRes = R.drawable.common_recharge_item_default;
            String picUrl = item.picUrl;
            // A null or empty picUrl loads the local default drawable and turns the name dark
            // (#874523). Only this branch sets the name colour.
            if (picUrl == null || picUrl.length() == 0) {
                ImageLoader loader = ImageLoaderHolder.loader;
                Context context = this.context;
                RoundCornerImageView picIv = binding.picIv;
                Intrinsics.checkNotNullExpressionValue(picIv, "picIv");
                ((GlideImageLoader) loader).loadResource(context, picIv, defaultRes);
                nameTv.setTextColor(Color.parseColor("#874523"));
            } else {
                ImageLoader loader = ImageLoaderHolder.loader;
                Context context = this.context;
                RoundCornerImageView picIv = binding.picIv;
                Intrinsics.checkNotNullExpressionValue(picIv, "picIv");
                // The request carries both the URL and defaultRes.
                ImageRequest options = new ImageRequest(item.picUrl, defaultRes);
                // The listener gets this row's binding, so a successful load hides the placeholder
                // of this same row.
                options.requestListener = new PicLoadListener(binding);
                Intrinsics.checkNotNullExpressionValue(options, "GlideOptions(item.microG\u2026     }\n                })");
                ((GlideImageLoader) loader).load(context, picIv, options);
            }
        }
        {
            // The duration view is not part of the binding, so it is found by id and skipped when
            // the layout lacks it.
            TextView timeTv = (TextView) binding.root
                    .findViewById(R.id.time_tv);
            if (timeTv != null) {
                double duration = item.duration;
                // timeUnit 1 formats duration as days and any other value as hours. The int cast
                // truncates, so 2.9 shows as 2.
                timeTv.setText(item.timeUnit == 1 ?
                        ViewUtils.formatStringRes(R.string.time_count_day, (int) duration)
                        : ViewUtils.formatStringRes(R.string.time_count_hour, (int) duration));
            }
        }
    }

    public RechargeListAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the binding so that binding reaches the card's child views directly.
     */
    public static final class RechargeViewHolder extends RecyclerView.ViewHolder {
        public final RechargeItemBinding binding;

        public RechargeViewHolder(RechargeItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
