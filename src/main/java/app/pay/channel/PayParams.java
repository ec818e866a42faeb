/*
 * Describes a payment channel as a fixed set of display and routing values, with two singleton
 * subclasses. Each subclass passes a default mask to the second constructor, which picks the
 * scheme and priority before the main constructor derives isH5 and channelKey from them.
 */
package app.pay.channel;

import com.netease.android.zennorio.plugin.pay.R;

import app.webrtc.camera.ViewUtils;

public abstract class PayParams {
  public final String title;
  public final String channelName;
  public final int iconRes;
  public final String scheme;
  public final Integer priority;
  public final boolean isH5;
  public final String channelKey;

  public PayParams(String title, String channelName, int iconRes, String scheme, Integer priority) {
    this.title = title;
    this.channelName = channelName;
    this.iconRes = iconRes;
    this.scheme = scheme;
    this.priority = priority;
    // A null or empty scheme marks the channel as H5, and any non-empty scheme marks it as SDK.
    isH5 = scheme == null || scheme.length() == 0;
    // Example: PayType passes mask 24 (8 | 16), so the scheme becomes null, isH5 is true and the
    // key is "wechat_h5". AlipayChannel passes 16, keeps "aliPay" and gets "alipay_sdk".
    channelKey = this.channelName + (isH5 ? "_h5" : "_sdk");
  }

  // Default-argument constructor: bit 8 drops the scheme, bit 16 gives priority 0 (otherwise it is null).
  public PayParams(String title, String channelName, int iconRes, String scheme, Integer priority,
      int defaultMask) {
    this(title, channelName, iconRes, (defaultMask & 8) != 0 ? null : scheme,
        (defaultMask & 0x10) != 0 ? Integer.valueOf(0) : null);
  }

  public static final class PayType extends PayParams {
    public static final PayParams.PayType INSTANCE = new PayParams.PayType();

    public PayType() {
      super(ViewUtils.getStringRes(R.string.pay_wx_pay), "wechat", R.drawable.common_icon_payment_wxpay_big,
          null, null, 24);
    }
  }

  public static final class AlipayChannel extends PayParams {
    public static final PayParams.AlipayChannel INSTANCE = new PayParams.AlipayChannel();

    public AlipayChannel() {
      super(ViewUtils.getStringRes(R.string.pay_ali_pay), "alipay", R.drawable.common_icon_payment_alipay_big,
          "aliPay", null, 16);
    }
  }
}
