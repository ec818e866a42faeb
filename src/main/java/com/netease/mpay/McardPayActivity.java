/*
 * Card payment screen with a selectable denomination. onCreate fills a grid of amount options from
 * the pay channel, registers the grid with StatTracker and wires two TextInputHelpers for the card
 * number and password. submitPayment reads the selected price and both fields, then starts a
 * ReportTask, and McardPaySubmitCallback reports its result through payHelper.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.ReportTask;
import com.netease.mpay.view.widget.GridSpacingItemDecoration;
import com.netease.mpay.view.widget.PriceAdapter;
import com.netease.mpay.view.widget.TextInputHelper;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

public class McardPayActivity extends PayChannelPresenter {
    public TextInputHelper cardNum1Input;
    public TextInputHelper cardNum2Input;
    public PriceAdapter priceAdapter;
    
    public McardPayActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Validation runs in the order denomination, card number, password; the first missing value
     * shows its toast and nothing is submitted.
     */
    public static void submitPayment(final McardPayActivity owner) {
        // Null means no grid cell is selected. The selected Integer is passed to the task as the
        // amount, so unlike the fixed-value screen no parsing step is needed.
        Integer denomination = owner.priceAdapter.getSelectedPrice();
        if (null == denomination) {
            owner.toast(owner.activity.getString(R.string.netease_mpay__mcard_err_empty_denomination));
            return;
        }
        
        String cardNum1 = owner.cardNum1Input.readText().trim();
        if (TextUtils.isEmpty(cardNum1)) {
            owner.toast(owner.activity.getString(R.string.netease_mpay__input_mcard_number));
            return;
        }
        
        String cardNum2 = owner.cardNum2Input.readText().trim();
        if (TextUtils.isEmpty(cardNum2)) {
            owner.toast(owner.activity.getString(R.string.netease_mpay__input_mcard_password));
            return;
        }

        new ReportTask(owner.activity, ((PayOrderIntent) owner.intent).getGameId(),
                ((PayOrderIntent) owner.intent).uid, owner.payInfo.token,
                ((PayOrderIntent) owner.intent).orderId, denomination, cardNum1, cardNum2,
                new McardPaySubmitCallback(owner)).execute();
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new PayOrderIntent(intent);
    }

    @Override
    public void onTitleBack() {
        // Back here cancels toward the order result, unlike the deposit screen's back.
        payHelper.notifyCancel(PayResult.PayRedirect.ORDER_RESULT);
    }

    @Override
    public void onTitleClose() {
        payHelper.notifyCancel(PayResult.PayRedirect.GAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activity.setContentView(R.layout.netease_mpay__mcard_pay);
        setTitleCloseVisible(true);
        // Back is visible only for prepay orders, and the title comes from the channel's name
        // field.
        setTitleBackVisible(((PayOrderIntent) intent).isPrepay);
        onLegacyHook();
        setTitle2(((PayOrderIntent) intent).payChannel.name);

        // 面额选择
        boolean landscape_mode = WidgetUtils.isLandscape(activity);
        RecyclerView priceList = (RecyclerView) activity.findViewById(R.id.netease_mpay__mcard_price_list);
        // Four columns are used in landscape and three in portrait; for example, six options fill
        // two portrait rows.
        priceList.setLayoutManager(new GridLayoutManager(activity, landscape_mode ? 4 : 3));
        priceAdapter = new PriceAdapter(activity, ((PayOrderIntent) intent).payChannel.getAmountOptions());
        priceList.setAdapter(priceAdapter);
        
        ArrayList<String> hintPrices = new ArrayList<String>();
        // The same options are turned into strings, e.g. 10 becomes "10", and handed to
        // StatTracker together with the list.
        for (int p : ((PayOrderIntent) intent).payChannel.getAmountOptions()) {
            hintPrices.add(String.valueOf(p));
        }
        StatTracker.getInstance().tagRecyclerView(priceList, hintPrices);

        // 商品网格布局
        int spacing = activity.getResources().getDimensionPixelSize(landscape_mode ? R.dimen.netease_mpay__space_6 : R.dimen.netease_mpay__space_3);
        // Spacing uses space_6 in landscape and space_3 in portrait and is applied equally in both
        // directions. setHasFixedSize tells the RecyclerView that adapter changes will not change
        // its own size.
        priceList.addItemDecoration(new GridSpacingItemDecoration(spacing, spacing));
        priceList.setHasFixedSize(true);

        // 卡输入
        cardNum1Input = new TextInputHelper(
                (EditText) activity.findViewById(R.id.netease_mpay__mcard_card_num1),
                activity.findViewById(R.id.netease_mpay__mcard_num1_delete),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Built before cardNum2Input exists, hence the null check; otherwise it
                        // moves focus to the password field.
                        if (null != cardNum2Input) {
                            cardNum2Input.requestEditFocus();
                        }
                    }
                });
        cardNum2Input = new TextInputHelper(
                (EditText) activity.findViewById(R.id.netease_mpay__mcard_card_num2),
                activity.findViewById(R.id.netease_mpay__mcard_num2_delete),
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Submitting from the password field's action and from the pay button runs
                        // the same validation.
                        submitPayment(McardPayActivity.this);
                    }
                });

        // 确定
        activity.findViewById(R.id.netease_mpay__pay).setOnClickListener(
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        submitPayment(McardPayActivity.this);
                    }
                }.toListener());
    }
}
