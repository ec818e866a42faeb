/*
 * Shows a horizontal list of recharge options with a pay button and two agreement links, all
 * inflated into this FrameLayout. The constructor builds the list with 8 dp spacing, no change
 * animations and a horizontal layout manager. It points the adapter's selection callback at
 * PayButtonUpdate and attaches click handlers through ViewUtils.setOnClickFastHandler. Callers
 * fill the list with setDataList, which resets the selection to the first item and reports it at
 * once through that same callback. setVipDesc fills an optional description row, and the two
 * public listener fields are only stored and returned here.
 */
package app.recharge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.recharge.adapter.RechargeListAdapter;
import app.pay.databinding.BottomAgreementBinding;
import app.pay.databinding.PayRechargeViewBinding;
import app.ui.decor.SpaceItemDecoration;
import app.webrtc.camera.ViewUtils;

import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;
import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.view.PayButtonUpdate;
import com.netease.android.cloudgame.plugin.pay.view.RechargeClickHandler;
import com.netease.android.cloudgame.plugin.pay.view.CloudAgreementClickListener;
import com.netease.android.cloudgame.plugin.pay.view.RefundPolicyClickListener;
import com.netease.android.cloudgame.plugin.pay.view.DescIconClickListener;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RechargeView extends FrameLayout {
  /**
   * View binding of the inflated pay_recharge_view root, created once in the constructor and used
   * for every later view lookup.
   */
  public final PayRechargeViewBinding binding;

  /**
   * Created in the constructor; setDataList writes its selectedPosition and data directly.
   */
  public RechargeListAdapter rechargeAdapter;

  public Function1<? super RechargeInfo, Unit> onItemSelectListener;
  public Function1<? super RechargeInfo, Unit> payClickListener;


  /**
   * Unchecked cast from the wildcard type; returns null until a listener has been set.
   */
  public final Function1<RechargeInfo, Unit> getOnItemSelectListener() {
    return (Function1<RechargeInfo, Unit>) onItemSelectListener;
  }

  public final void setOnItemSelectListener(Function1<? super RechargeInfo, Unit> onItemSelectListener) {
    this.onItemSelectListener = onItemSelectListener;
  }

  public final Function1<RechargeInfo, Unit> getPayClickListener() {
    return (Function1<RechargeInfo, Unit>) payClickListener;
  }

  public final void setPayClickListener(Function1<? super RechargeInfo, Unit> payClickListener) {
    this.payClickListener = payClickListener;
  }

  public RechargeView(Context context) {
    // Mask 6 has the bit with value 4 set, so defStyle is replaced by 0 in the delegated
    // constructor.
    this(context, null, 0, 6);
  }

  /**
   * The attrs argument is never passed on: the superclass always receives null, so attributes from
   * XML do not reach FrameLayout.
   */
  public RechargeView(Context context, AttributeSet attrs, int defStyle, int defaultsMask) {
    // bit 4 of the defaults mask: defStyle was not given, 0 is used
    super(context, null, (defaultsMask & 4) != 0 ? 0 : defStyle);
    // Inflated with attachToRoot false and then added by hand, so root is the single child of this
    // view and can be handed to bind.
    View root = LayoutInflater.from(context).inflate(R.layout.pay_recharge_view, this, false);
    addView(root);
    PayRechargeViewBinding bd = PayRechargeViewBinding.bind(root);
    binding = bd;
    rechargeAdapter = new RechargeListAdapter(context);
    SpaceItemDecoration decoration = new SpaceItemDecoration();
    // 8 dp converted to pixels fills the first two Spacing values; the last two are 0.
    int space = ViewUtils.dpToPx(8);
    decoration.spacing = decoration.new Spacing(space, space, 0, 0);
    binding.rechargeRv.addItemDecoration(decoration);
    // Change animations are turned off only when the list's animator is a SimpleItemAnimator, so
    // rebinding an item on selection does not cross-fade; any other animator is left as it is.
    RecyclerView.ItemAnimator itemAnimator = binding.rechargeRv.getItemAnimator();
    if (!(itemAnimator instanceof SimpleItemAnimator)) {
      itemAnimator = null;
    }
    SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) itemAnimator;
    if (defaultItemAnimator != null) {
      defaultItemAnimator.setSupportsChangeAnimations(false);
    }
    RecyclerView recyclerView = binding.rechargeRv;
    // Orientation 0 with reverseLayout false gives a left-to-right horizontal list.
    recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
    // Set before the adapter is attached; setDataList relies on this callback to report the
    // initial selection.
    rechargeAdapter.onItemSelected = new PayButtonUpdate(bd, this, context);
    RecyclerView recyclerView2 = binding.rechargeRv;
    recyclerView2.setAdapter(rechargeAdapter);
    Button button = binding.payBtn;
    ViewUtils.setOnClickFastHandler(button, new RechargeClickHandler(this, context));
    ConstraintLayout constraintLayout = binding.root;
    // The agreement binding is bound to the same root, so its text views are looked up inside this
    // view's own layout.
    BottomAgreementBinding bottomAgreement = BottomAgreementBinding.bind(constraintLayout);
    TextView textView = bottomAgreement.vipAgreementTv;
    ViewUtils.setOnClickFastHandler(textView, new CloudAgreementClickListener(this));
    TextView textView2 = bottomAgreement.refundAgreementTv;
    ViewUtils.setOnClickFastHandler(textView2, new RefundPolicyClickListener(this));
  }

  /**
   * Each of the three views is looked up separately and skipped when absent, so a layout without
   * the description row is left untouched. The text and its container are both marked selected,
   * which is what a TextView needs to scroll if its layout uses marquee ellipsizing.
   */
  public final void setVipDesc(CharSequence charSequence, Function0<Unit> action) {
    TextView textView = (TextView) binding.root.findViewById(R.id.vip_desc_tv);
    View findViewById = binding.root.findViewById(R.id.vip_desc_layout);
    ImageView imageView = (ImageView) binding.root.findViewById(R.id.pay_desc_info_iv);
    if (textView != null) {
      textView.setSelected(true);
      textView.setText(charSequence);
    }
    if (findViewById != null) {
      findViewById.setSelected(true);
    }
    if (imageView != null) {
      // The icon and the caller's action are handed to DescIconClickListener together; each call
      // installs a new handler on the icon.
      ViewUtils.setOnClickFastHandler(imageView, new DescIconClickListener(imageView, action));
    }
  }

  /**
   * The selection is set before the data is replaced, then every row is rebound. Example: three
   * items give position 0, and the first item is reported; an empty list gives -1, getOrNull
   * returns null, and the listener is still invoked with null.
   */
  public final void setDataList(List<RechargeInfo> list) {
    rechargeAdapter.selectedPosition = list.isEmpty() ? -1 : 0;
    rechargeAdapter.replaceData(list);
    RechargeListAdapter adapter = rechargeAdapter;
    adapter.notifyDataSetChanged();
    Function1 listener = adapter.onItemSelected;
    if (listener != null) {
      listener.invoke((RechargeInfo) CollectionsKt.getOrNull(adapter.dataList, adapter.selectedPosition));
    }
  }
}
