/*
 * launch picks a host activity by target, copies the caller's extras and records the target in the
 * intent. The opened activity builds its presenter through createPresenter, which reads the target
 * back and finds the matching class by reflection. attachPresenter and resumePresenter keep
 * ActivityTarget.current pointing at the presenter on screen. Because targets travel as ordinals
 * and presenters are found by class name, the constant order and the names in the switch must stay
 * in step with the intents and the presenter classes.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;

import com.netease.mpay.intent.BaseIntent;

/**
 * Starts the account SDK's screens. Each screen is named by an ActivityTarget; an intent carries the
 * target by its ordinal (BaseIntent.putActivityClass / getActivityClass).
 */
public class ActivityLauncher {

    /** The SDK's screens, one constant each. */
    public enum ActivityTarget {
        /**
         * Intents carry the ordinal, so this order matters: moving or inserting a constant changes
         * the ordinal of every later one, and new screens go at the end.
         */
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
        PayActivity,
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
        YunShanFuPayActivity,
        /** The signed-in account's page (MpayApi.showUserDialog). */
        UserCenterActivity,
        /** The feedback form (FeedbackActivity): the user centre's native entry "feedback". */
        FeedbackActivity,
        /** What a code the game's camera read is for, then its login or pay screen (MpayApi.scanQrCode). */
        CodeScanActivity;

        /** The presenter on screen now: the last one a BaseActivity attached. */
        public static Object current;

        /**
         * The presenter for the screen the activity's intent names, made by the activity: the
         * Battle.net screens, some pay screens and the screens below whose presenters have names of
         * their own get those, any other screen the presenter class named like it in this package;
         * null when the intent names none or no such presenter exists.
         * Presenters are looked up by name, so this enum does not depend on the screens' classes.
         */
        @SuppressWarnings("unchecked")
        public static <P> P createPresenter(Activity activity) {
            // Reads back the target that launch stored; with none there is no presenter.
            ActivityTarget target = BaseIntent.getActivityClass(activity.getIntent());
            if (target == null) {
                return null;
            }
            String name;
            // Screens whose presenter class name differs from the constant are mapped here; each
            // name is relative to this package.
            switch (target) {
                case BattleNetLoginActivity:
                    name = "BattleNetLoginHandler";
                    break;
                case BattleNetGetCredentialsActivity:
                    name = "BattleNetAuthPresenter";
                    break;
                case McardActivity:
                    name = "McardPayActivity";
                    break;
                case YunShanFuPayActivity:
                    name = "YunShanFuPay";
                    break;
                case PayChannelQrCodeActivity:
                    name = "QrCodePayPage";
                    break;
                case WeixinPayActivity:
                    name = "WeixinH5Pay";
                    break;
                case HuaBeiActivity:
                    name = "AuthRequestPage";
                    break;
                case TenpayActivity:
                    name = "ServerRequestPage";
                    break;
                case SelectDepositAmountActivity:
                    name = "SelectDepositAmountPage";
                    break;
                case SelectDepositChannelActivity:
                    name = "DepositChannelPage";
                    break;
                case SignPayDispatchPayChannelActivity:
                    name = "SignPayDispatchPresenter";
                    break;
                case SignPayDispatchQrCodeActivity:
                    name = "SignPayQrActivity";
                    break;
                case SelectPlatformActivity:
                    name = "PayVerifyActivity";
                    break;
                case SignPayLoadResultActivity:
                    name = "SignOnlyActivity";
                    break;
                case SignPayQrCodeActivity:
                    name = "QrLoginController";
                    break;
                // screens whose presenter has a name of its own
                case MobileLoginActivity:
                    name = "MobileLoginController";
                    break;
                case UrsLoginActivity:
                    name = "UrsLoginPage";
                    break;
                case RegistrationActivity:
                    name = "RegisterActivity";
                    break;
                case UrsOAuthLoginActivity:
                    name = "OauthLoginPage";
                    break;
                case MobileSetPassActivity:
                    name = "LoginActivity2";
                    break;
                case MobileVerifyActivity:
                    name = "SmsVerifyActivity";
                    break;
                case Mobile2LoginActivity:
                    name = "SmsLoginController";
                    break;
                case EnterMobileActivity:
                    name = "PhoneLoginPresenter";
                    break;
                case EnterMobile2Activity:
                    name = "MobileLoginActivity";
                    break;
                case MobileRelatedLoginActivity:
                    name = "ImageCaptchaController";
                    break;
                case WeiboSSOLoginActivity:
                    name = "WeiboAuthActivity";
                    break;
                case QQLoginActivity:
                    name = "QqLoginActivity";
                    break;
                case FacebookLoginActivity:
                    // A dotted name reaches a subpackage: login.FacebookLoginActivity is looked up
                    // as com.netease.mpay.login.FacebookLoginActivity.
                    name = "login.FacebookLoginActivity";
                    break;
                case GoogleLoginActivity:
                    name = "login.GoogleLoginActivity";
                    break;
                case YiXinLoginActivity:
                    name = "YixinAuthLogin";
                    break;
                case MoWangLoginActivity:
                    name = "ThirdPartyAuthActivity";
                    break;
                case CBGLoginActivity:
                    name = "cbg.CbgLoginActivity";
                    break;
                case BindActivity:
                    name = "MobileLoginHandler";
                    break;
                case PermissionActivity:
                    name = "PermissionCallbackHolder";
                    break;
                case UserCenterActivity:
                    name = "AccountManageController";
                    break;
                case SetRealnameActivity:
                    name = "RealnameActivity";
                    break;
                case UserMessageCenterActivity:
                    name = "MessageListPresenter";
                    break;
                case UserMessageDetailActivity:
                    name = "MessageDetailPresenter";
                    break;
                case CodeScanActivity:
                    name = "codescanner.CodeScanActivity";
                    break;
                default:
                    // Every other screen uses its own constant name, so PayActivity looks up
                    // com.netease.mpay.PayActivity.
                    name = target.name();
                    break;
            }
            // The package of this class, com.netease.mpay, is the root for every lookup, so a
            // renamed or moved presenter is not found and null comes back.
            String pkg = ActivityLauncher.class.getPackage().getName();
            try {
                Class<?> type = Class.forName(pkg + "." + name);
                // A class that exists but is not a BasePresenter is skipped without a log and null
                // comes back; BasePresenter itself is looked up by name too.
                if (Class.forName(pkg + ".BasePresenter").isAssignableFrom(type)) {
                    // Needs a public constructor taking a FragmentActivity; the activity is passed
                    // to it, and the result is cast unchecked to whatever P the caller assigns.
                    return (P) type.getConstructor(androidx.fragment.app.FragmentActivity.class).newInstance(activity);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // A missing class or constructor, a throwing constructor, or a class that fails to
                // load or link all end here: logged, then null.
                Logger.log(e);
            }
            return null;
        }

        /**
         * Replaces the current presenter; the earlier one is no longer referenced here.
         */
        public static void attachPresenter(Object presenter) {
            current = presenter;
        }

        /** Resumes the presenter (its onResume), making it the one on screen again after a pause. */
        public static void resumePresenter(Object presenter, boolean wasPaused) {
            // Only a presenter coming back from a pause becomes current again; either way its
            // onResume runs.
            if (wasPaused) {
                attachPresenter(presenter);
            }
            try {
                // getMethod finds only a public onResume, declared or inherited; without one the
                // lookup throws and is logged, so nothing resumes.
                presenter.getClass().getMethod("onResume").invoke(presenter);
            } catch (ReflectiveOperationException e) {
                Logger.log(e);
            }
        }

        /**
         * Whether the screen's views take the SDK's skin: every screen the SDK draws with its own
         * views; a web page draws its own look.
         */
        public boolean usesSkin() {
            // Only WebLinksActivity gives false; any new constant gets true unless it is listed
            // here.
            return this != WebLinksActivity;
        }
    }

    // mpaytask: starting a screen
    /** How a screen is opened: animate false opens it without the window transition. */
    public static class NavigationOptions {
        /**
         * Only false changes anything: it suppresses the transition after the start.
         */
        public boolean animate;

        public NavigationOptions(boolean animate) {
            this.animate = animate;
        }
    }

    /**
     * Opens target in its host (pay screens in MpayPayActivity, the others in MpayLoginActivity)
     * with the intent's extras; a non-null requestCode opens it for a result. Null options animate.
     */
    public static void launch(Activity activity, ActivityTarget target, BaseIntent intent,
                              NavigationOptions options, Integer requestCode) {
        // setClassName with a Context uses the app's own package, so both hosts are looked up
        // there; the target itself is never the component.
        Intent launch = new Intent().setClassName(activity,
                isPayScreen(target) ? "com.netease.mpay.MpayPayActivity" : "com.netease.mpay.MpayLoginActivity");
        if (intent != null) {
            // Without an intent the host gets only the target.
            launch.putExtras(intent.toBundle());
        }
        // Put after the extras, so it wins over any entry under the same key in them.
        BaseIntent.putActivityClass(launch, target);
        // A null requestCode starts without a result; any non-negative number, 0 included, asks
        // for one.
        if (requestCode != null) {
            activity.startActivityForResult(launch, requestCode);
        } else {
            activity.startActivity(launch);
        }
        // Called right after the start, as overridePendingTransition requires, to replace the
        // opening animation with none.
        if (options != null && !options.animate) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static boolean isPayScreen(ActivityTarget target) {
        // Matching is by substring and case-sensitive: PayActivity, ScanCodePayActivity and
        // SelectDepositAmountActivity match by name, while AlipayActivity, TenpayActivity and
        // EpayActivity hold a lowercase "pay" and are named outright, as are HuaBeiActivity and
        // SignChannelSelectActivity. Every other screen, LoginActivity or UserCenterActivity for
        // instance, opens in the login host.
        String name = target.name();
        return name.contains("Pay") || name.contains("Deposit") || name.contains("Ecard") || name.contains("Mcard")
                || target == ActivityTarget.AlipayActivity || target == ActivityTarget.BankCardPayActivity
                || target == ActivityTarget.HuaBeiActivity || target == ActivityTarget.TenpayActivity
                || target == ActivityTarget.EpayActivity || target == ActivityTarget.SignChannelSelectActivity;
    }
}
