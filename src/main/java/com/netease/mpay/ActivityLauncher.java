package com.netease.mpay;

/**
 * Starts the account SDK's screens. Each screen is named by an ActivityTarget; an intent carries the
 * target by its ordinal (BaseIntent.putActivityClass / getActivityClass).
 */
public class ActivityLauncher {

    /** The SDK's screens, one constant each. */
    public enum ActivityTarget {
        AlipayActivity,
        AppealActivity,
        BankCardPayActivity,
        BattleNetGetCredentialsActivity,
        BattleNetLoginActivity,
        BindActivity,
        CBGLoginActivity,
        ContentPermissionActivity,
        DaShenLoginActivity,
        DouYinLoginActivity,
        EcardActivity,
        EcardDepositActivity,
        EnterMobile2Activity,
        EnterMobileActivity,
        EpayActivity,
        ExitDialogActivity,
        FacebookLoginActivity,
        GoogleLoginActivity,
        HuaBeiActivity,
        LoginActivity,
        McardActivity,
        McardDepositActivity,
        MoWangLoginActivity,
        Mobile2LoginActivity,
        MobileLoginActivity,
        MobileRelatedLoginActivity,
        MobileSetPassActivity,
        MobileVerifyActivity,
        NetTestActivity,
        OAuthPullSelfActivity,
        PayChannelQrCodeActivity,
        PayResultActivity,
        PermissionActivity,
        QQLoginActivity,
        QrCodeLoginActivity,
        RegistrationActivity,
        ScanCodeLoginActivity,
        ScanCodePayActivity,
        SelectDepositAmountActivity,
        SelectDepositChannelActivity,
        SelectPlatformActivity,
        SetRealnameActivity,
        SetRealnameNativeActivity,
        SignChannelSelectActivity,
        SignPayDispatchPayChannelActivity,
        SignPayDispatchQrCodeActivity,
        SignPayLoadResultActivity,
        SignPayQrCodeActivity,
        TenpayActivity,
        UrsLoginActivity,
        UrsOAuthLoginActivity,
        UserMessageCenterActivity,
        UserMessageDetailActivity,
        WebLinksActivity,
        WeiboSSOLoginActivity,
        WeixinGetCredentialsActivity,
        WeixinLoginActivity,
        WeixinPayActivity,
        YiXinLoginActivity,
        YunShanFuPayActivity
    }

    // mpaytask: starting a screen
    /** How a screen is opened: animate false opens it without the window transition. */
    public static class NavigationOptions {
        public boolean animate;

        public NavigationOptions(boolean animate) {
            this.animate = animate;
        }
    }
}
