/*
 * Drives the payment result screen: it renders a success, deposit-success, failure or processing
 * page into one container, and keeps polling the order status while the outcome is pending.
 * onCreate either shows the outcome carried by the launching intent, or hides the page and starts
 * a channel activity whose reply arrives in onActivityResult. Both paths cache the outcome in
 * payResult, render it with showResultByStatus, set polling from PayResultState.isFinished, and
 * arm schedulePoll, which leads to startPolling and PayPollCallback. Exits through the buttons and
 * title bar go through finishWithAction, which reports the cached payResult to payHelper with the
 * redirect chosen.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PaymentResultIntent;
import com.netease.mpay.login2.PayRequest;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.AppIconProvider;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

import androidx.fragment.app.FragmentActivity;

public class PayResultActivity extends PayChannelPresenter {
	/**
	 * One-shot request flag, read and cleared under a lock on activity by the poll runnable, so a
	 * delayed and an immediate trigger start only one query chain.
	 */
	public boolean polling;
	/**
	 * The cached outcome that rendering and finishWithAction read. It is kept apart from the views
	 * because onConfigurationChanged rebuilds the views from it.
	 */
	public PayResultState payResult;
	public ViewGroup resultContainer;
	public Button payContinueButton;
	public Button depositContinueButton;
	public Button returnGameButton;
	public View depositButtonLayout;
	/**
	 * Static, so a single listener is shared across instances. It is assigned in onDestroy and
	 * cleared in onUserLeaveHint.
	 */
	public static WxPayListener wxPayListener;
	/**
	 * When true, the next success or failure page records a payH5 finish event with trackingId and
	 * then clears this flag, so the event is recorded once.
	 */
	public boolean usingZennoRioWxPay = false;
	public String trackingId = "";
	public static ResultFlagListener flagListener;
	/**
	 * When true, the failure page shows the try-later text instead of the given message. Each show
	 * method and finishWithAction clears it.
	 */
	public boolean tryLater = false;

	public PayResultActivity(FragmentActivity activity) {
		super(activity);
	}

	public static class PayResultState {
		public int status;
		public PaymentResult result;
		public String message;
		public Integer balance;

		/**
		 * Returns true when the state still needs polling. Status 2 always does. For a deposit,
		 * status 0 with a null balance also does, so the balance is fetched. For example, a
		 * deposit with status 0 and balance 120 gives false, while the same state with a null
		 * balance gives true, and showResultByStatus then shows the processing page for it.
		 */
		public static boolean isFinished(PayResultState payResult, boolean deposit) {
			if (deposit) {
				if (2 == payResult.status || (0 == payResult.status && null == payResult.balance)) {
					return true;
				}
			} else {
				if (2 == payResult.status) {
					return true;
				}
			}
			return false;
		}

		public PayResultState(int status, PaymentResult result, String message, Integer balance) {
			this.status = status;
			this.result = result;
			this.message = message;
			this.balance = balance;
		}
	}

	/**
	 * Clearing both flags first keeps them from carrying over to a later result.
	 */
	public final void finishWithAction(PayResult.PayRedirect action) {
		if (usingZennoRioWxPay) {
			usingZennoRioWxPay = false;
		}
		if (tryLater) {
			tryLater = false;
		}
		payHelper.notifyResult(action, payResult.status, payResult.result, payResult.message);

	}

	/**
	 * Renders payResult and nothing else. Status 0 is success, statuses 1, 3 and 4 are failure,
	 * and any other value shows the processing page.
	 */
	public final void showResultByStatus() {
		Logger.log("mpay-cloud,startShowResult,mPayResultCache.payStatus:" + payResult.status);
		switch (payResult.status) {
			case 0: {
				if (!((PaymentResultIntent) intent).isPrepay) {
					showPaySuccess();
				} else {
					// A prepay success without a known balance is treated as still processing,
					// which matches isFinished keeping the poll alive for it.
					if (null != payResult.balance) {
						showDepositSuccess(payResult.balance);
					} else {
						showProcessing();
					}
				}
				break;
			}
			case 1:
			case 3:
			case 4: {
				showFailure(payResult.message);
				break;
			}
			default: {
				showProcessing();
				break;
			}
		}	}

	/**
	 * Inflates the loading layout into the emptied container. This page's return button exits with
	 * CONTINUE_PAY, and the deposit buttons are hidden.
	 */
	public final void showProcessing() {
		if (tryLater) {
			tryLater = false;
		}
		setPageName2(((PaymentResultIntent) intent).isPrepay ? "deposit_loading" : "pay_loading");
		LayoutInflater inflater = LayoutInflater.from(activity);
		View loadingLayout = inflater.inflate(R.layout.netease_mpay__pay_result_unknown, clearContainer());
		WebView webview = (WebView) loadingLayout.findViewById(R.id.netease_mpay__loading_animation);
		// These three named JavaScript interfaces are removed from the WebView before any page
		// loads.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");

		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		// Colour 0 makes the WebView background transparent, so only the animation is visible.
		webview.setBackgroundColor(0);
		WebSettings webSettings = webview.getSettings();
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webview.setWebChromeClient(new WebChromeClient());
		// The animation is a local asset, loaded with file access enabled just above.
		webview.loadUrl("file:///android_asset/netease_mpay/processing.html");
		returnGameButton.setVisibility(View.VISIBLE);
		returnGameButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				finishWithAction(PayResult.PayRedirect.CONTINUE_PAY);
				StatTracker.getInstance().trackCurrentPage(activity, "return");
			}
		}.toListener());
		depositButtonLayout.setVisibility(View.GONE);

		returnGameButton.setText(((PaymentResultIntent) this.intent).isPrepay ? R.string.netease_mpay__return :
				R.string.netease_mpay__return_game);

		// This is looked up through the activity rather than the inflated view, so the layout must
		// already be attached, which it is when resultContainer is non-null.
		TextView view = (TextView) activity.findViewById(R.id.netease_mpay__pay_wait_result);
		String channelKey = ((PaymentResultIntent) intent).channelKey;
		boolean isMCardPay = "mobilecard".equals(channelKey);
		view.setText(isMCardPay ? R.string.netease_mpay__pay_wait_mcard_paying : R.string.netease_mpay__pay_wait_paying);
	}

	public final void showDepositSuccess(Integer balance) {
		setPageName2("deposit_success");
		LayoutInflater inflater = LayoutInflater.from(activity);
		View resultLayout = inflater.inflate(R.layout.netease_mpay__deposit_result_success, clearContainer());

		((TextView) resultLayout.findViewById(R.id.netease_mpay__username)).setText(payInfo.nickname);

		TextView balanceTextView = (TextView) resultLayout.findViewById(R.id.netease_mpay__user_balance_amount);
		// A null or negative balance hides the line. Otherwise the number is shown with the unit
		// string appended, for example 120 followed by the unit text.
		if (balance == null || balance < 0){
			balanceTextView.setVisibility(View.GONE);
		}else{
			balanceTextView.setText( balance + activity.getString(R.string.netease_mpay__price_unit_dian));
			balanceTextView.setVisibility(View.VISIBLE);
		}

		returnGameButton.setVisibility(View.GONE);
		depositButtonLayout.setVisibility(View.VISIBLE);
		// Both deposit buttons close the screen. They differ only in the redirect passed to
		// payHelper and the tracking label.
		payContinueButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				finishWithAction(PayResult.PayRedirect.CONTINUE_PAY);
				StatTracker.getInstance().trackCurrentPage(activity, "return");
			}

		}.toListener());
		depositContinueButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				finishWithAction(PayResult.PayRedirect.CONTINUE_DEPOSIT);
				StatTracker.getInstance().trackCurrentPage(activity, "continue");
			}

		}.toListener());
	}

	/**
	 * The failure text is chosen in this order: the try-later flag first, then a non-empty
	 * failMessage, then the default try-later string.
	 */
	public final void showFailure(String failMessage) {
		Logger.log("mpay-cloud,PayResultActivity,showFailure");
		if (this.usingZennoRioWxPay) {
			Logger.log("mpay-cloud,PayResultActivity,showFailure,isUsingZennoRioWxPay == true, so track RESULT_FAIL");
			StatTracker.trackCloudPayFinish(activity, "payH5", this.trackingId, "fail");
			this.usingZennoRioWxPay = false;
		}
		setPageName2(((PaymentResultIntent) intent).isPrepay ? "deposit_fail" : "pay_fail");
		LayoutInflater inflater = LayoutInflater.from(activity);
		View failureLayout = inflater.inflate(R.layout.netease_mpay__pay_result_failure, clearContainer());
		TextView reason = (TextView) failureLayout.findViewById(R.id.netease_mpay__pay_failure_reason);
		TextView result = (TextView) failureLayout.findViewById(R.id.netease_mpay__order_result);
		result.setText(((PaymentResultIntent) intent).isPrepay ? R.string.netease_mpay__prepay_result_failed : R.string.netease_mpay__pay_fail);
		if (this.tryLater) {
			reason.setText(activity.getString(R.string.netease_mpay__op_failure_and_try_later));
			this.tryLater = false;
		} else {
			reason.setText(TextUtils.isEmpty(failMessage) ? activity.getString(R.string.netease_mpay__op_failure_and_try_later) : failMessage);
		}

		// Prepay failures offer both return and deposit-again buttons, while purchases offer only
		// return to game.
		if (((PaymentResultIntent) intent).isPrepay) {
			returnGameButton.setVisibility(View.GONE);
			depositButtonLayout.setVisibility(View.VISIBLE);

			payContinueButton.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View view) {
					finishWithAction(PayResult.PayRedirect.CONTINUE_PAY);
					StatTracker.getInstance().trackCurrentPage(activity, "return");
				}
			}.toListener());
			depositContinueButton.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View view) {
					finishWithAction(PayResult.PayRedirect.CONTINUE_DEPOSIT);
					StatTracker.getInstance().trackCurrentPage(activity, "continue");
				}
			}.toListener());
		} else {
			returnGameButton.setVisibility(View.VISIBLE);
			returnGameButton.setText(R.string.netease_mpay__return_game);
			returnGameButton.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View view) {
					finishWithAction(PayResult.PayRedirect.CONTINUE_PAY);
					StatTracker.getInstance().trackCurrentPage(activity, "return");
				}
			}.toListener());
			depositButtonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the purchase success page. It records the payH5 event when that flag is set.
	 */
	public final void showPaySuccess() {
		Logger.log("mpay-cloud,PayResultActivity,showPaySuccess");
		if (this.usingZennoRioWxPay) {
			Logger.log("mpay-cloud,PayResultActivity,showPaySuccess,isUsingZennoRioWxPay == true, so track RESULT_SUCCESS");
			StatTracker.trackCloudPayFinish(activity, "payH5", this.trackingId, "success");
			this.usingZennoRioWxPay = false;
		}
		if (this.tryLater) {
			this.tryLater = false;
		}
		setPageName2("pay_success");
		LayoutInflater inflater = LayoutInflater.from(activity);
		View resultLayout = inflater.inflate(R.layout.netease_mpay__pay_result_success, clearContainer());

		TextView qrCodeTipText = (TextView) resultLayout.findViewById(R.id.netease_mpay__ext_qr_code_pay_message);
		View orderDetailLayout = resultLayout.findViewById(R.id.netease_mpay__pay_result_order_detail);
		// A non-null QR-code message replaces the whole order-detail block.
		if (((PaymentResultIntent) intent).extQrCodePayMessage != null) {
			orderDetailLayout.setVisibility(View.GONE);
			qrCodeTipText.setVisibility(View.VISIBLE);
			qrCodeTipText.setText(((PaymentResultIntent) intent).extQrCodePayMessage);
		} else {
			qrCodeTipText.setVisibility(View.GONE);
			orderDetailLayout.setVisibility(View.VISIBLE);

			// The icon is set only when the provider returns one; otherwise the layout's default
			// image stays.
			Drawable drawable = AppIconProvider.getIcon(activity);
			if (null != drawable) {
				ImageView iconView = (ImageView) resultLayout.findViewById(R.id.netease_mpay__game_icon);
				iconView.setImageDrawable(drawable);
			}

			((TextView) activity.findViewById(R.id.netease_mpay__product_name)).setText(((PaymentResultIntent) intent).productName);
			TextView priceTextView = ((TextView) activity.findViewById(R.id.netease_mpay__pay_result_price));
			priceTextView.setText(OrderInit.formatPriceWithUnit(activity, ((PaymentResultIntent) intent).price));
		}

		returnGameButton.setVisibility(View.VISIBLE);
		returnGameButton.setText(R.string.netease_mpay__return_game);
		returnGameButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				finishWithAction(PayResult.PayRedirect.CONTINUE_PAY);
				StatTracker.getInstance().trackCurrentPage(activity, "return");
			}
		}.toListener());
		depositButtonLayout.setVisibility(View.GONE);
	}

	/**
	 * Must run before any show method, because they use the button fields cached here. Calling it
	 * again replaces the content view, and these fields are then fetched anew.
	 */
	public final void setupView(boolean show) {
		activity.setContentView(R.layout.netease_mpay__pay_result);
		resultContainer = (ViewGroup) activity.findViewById(R.id.netease_mpay__pay_result);
		// INVISIBLE keeps the container's layout space while hiding it. It stays hidden until a
		// channel activity returns.
		resultContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		setTitleBackVisible(true);
		setTitleCloseVisible(false);
		onLegacyHook();
		setTitle2(activity.getString(((PaymentResultIntent) intent).isPrepay ? R.string.netease_mpay__deposit_result_page_title : R.string.netease_mpay__pay_result_page_title));
		depositButtonLayout = activity.findViewById(R.id.netease_mpay__deposit_button_layout);
		payContinueButton = (Button) depositButtonLayout.findViewById(R.id.netease_mpay__pay_continue);
		depositContinueButton = (Button) depositButtonLayout.findViewById(R.id.netease_mpay__deposit_continue);
		returnGameButton = (Button) activity.findViewById(R.id.netease_mpay__return_game);
	}

	/**
	 * Returns the emptied container for use as the inflate root, so the new page is attached to
	 * it. It returns null if setupView has not run.
	 */
	public final ViewGroup clearContainer() {
		if (null != resultContainer) {
			resultContainer.removeAllViews();
		}
		return resultContainer;
	}

	/**
	 * Delayed mode waits 2000 ms. If window focus arrives first, the immediate run clears polling,
	 * and the delayed run then returns without a second query.
	 */
	public final void schedulePoll(boolean immediately) {
		final Runnable pollRunnable = new Runnable() {
			@Override
			public void run() {
				// The check on a destroyed activity comes first, so a late delayed run does
				// nothing.
				if (WidgetUtils.isActivityDestroyed(activity)) {
					return;
				}
				synchronized (activity) {
					if (!polling) {
						return;
					}
					polling = false;
				}
				GlobalConfigStore configStore = new GlobalConfigStore(activity);
				CommonConfig commonConfig = configStore.getCommonConfig();
				String channelKey = ((PaymentResultIntent)intent).channelKey;
				CommonConfig.PayType queryType;
				// Mobile-card payments read their own interval and total duration from the stored
				// config.
				if ("mobilecard".equals(channelKey)) {
					queryType = CommonConfig.PayType.MCARD_PAY_RESULT;
				} else {
					queryType = CommonConfig.PayType.PAY_RESULT;
				}
				// The second argument is an absolute deadline. For example, a polling time of 60000
				// gives a deadline of now + 60000 ms.
				startPolling(PayResultActivity.this,
						commonConfig.getInterval(queryType),
						System.currentTimeMillis() + commonConfig.getLastTime(queryType));
			}
		};
		if (immediately) {
			pollRunnable.run();
		} else {
			new Handler().postDelayed(pollRunnable, 2000);
		}
	}

	/**
	 * Sends one status query for the intent's game, user and order. Its callback either shows the
	 * result or calls this method again through a delayed post, with the same interval and
	 * deadline.
	 */
	public static void startPolling(PayResultActivity activity, long pollInterval, long pollDeadline) {
		PayRequest task = new PayRequest(activity.activity,
				((PaymentResultIntent) activity.intent).getGameId(),
				((PaymentResultIntent) activity.intent).uid,
				((PaymentResultIntent) activity.intent).orderId, false,
				new PayPollCallback(activity, pollDeadline, pollInterval));
		if (((PaymentResultIntent) activity.intent).isPrepay) {
			task.enablePrepay();
		}
		task.execute();
	}

	@Override
	public BaseIntent parseIntent(Intent intent) {
		return new PaymentResultIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data, ActivityResult result) {
		// Replies that are not a PayResult are ignored here.
		if (result instanceof PayResult) {
			PayResult payResult = (PayResult) result;
			// A game redirect is forwarded to payHelper at once, without showing a page.
			if (payResult.isGameRedirect()) {
				payHelper.notifyResult(payResult.redirect, payResult.payStatus, payResult.paymentResult, payResult.reason);
			} else if (((PaymentResultIntent) intent).channelInfo != null && requestCode == 0) {
				((PaymentResultIntent) intent).setResult(payResult.payStatus, payResult.paymentResult, payResult.reason);
				if (((PaymentResultIntent) intent).channelInfo != null) {
					((PaymentResultIntent) intent).setOrderId(((PaymentResultIntent) intent).channelInfo.orderId);
				}
				// Shows the container that setupView(false) hid while the channel activity was
				// open.
				if (null != resultContainer) {
					resultContainer.setVisibility(View.VISIBLE);
				}

				// The balance starts as null, so a prepay success here shows processing and keeps
				// polling until a reply carries the balance.
				this.payResult = new PayResultState(payResult.payStatus, payResult.paymentResult, payResult.reason, null);
				showResultByStatus();
				polling = PayResultState.isFinished(this.payResult, ((PaymentResultIntent) intent).isPrepay);
				schedulePoll(false);
				Logger.info("on activity result, start polling");
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds only when ActivityUtil reports a change from the config stored in the intent.
		// The current visibility is kept, so a page still hidden stays hidden.
		if (ActivityUtil.isConfigChanged(activity, ((PaymentResultIntent) intent).getConfig())) {
			boolean processing = (null != resultContainer) && (resultContainer.getVisibility() == View.VISIBLE);
			setupView(processing);
			showResultByStatus();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with no poll requested. It is set only after an outcome is known.
		polling = false;
		// With a channel to open, a placeholder status 2 is stored and the page stays hidden. The
		// channel activity is launched with request code 0, which onActivityResult requires.
		if (((PaymentResultIntent) intent).activityClass != null
				&& ((PaymentResultIntent) intent).channelInfo != null) {
			payResult = new PayResultState(
					2,
					PaymentResult.PAY_CHANNEL_ERROR,
					null,
					null);
			setupView(false);
			ActivityLauncher.launch(activity,
					((PaymentResultIntent) intent).activityClass, ((PaymentResultIntent) intent).channelInfo, null,
					0);
		} else {
			payResult = new PayResultState(
					((PaymentResultIntent) intent).clientPayStatus,
					((PaymentResultIntent) intent).paymentResult,
					((PaymentResultIntent) intent).resultReason,
					((PaymentResultIntent) intent).depositSuccessBalance);
			setupView(true);
			showResultByStatus();
			// For example, an intent with status 1 gives false, so a failure page shows and the
			// armed poll finds the flag cleared and stops.
			polling = PayResultState.isFinished(payResult, ((PaymentResultIntent) intent).isPrepay);
			schedulePoll(false);
			Logger.info("on create, start polling");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger.info("on focus changed : " + hasFocus);
		// On regaining focus with a poll still requested, it polls now instead of waiting out the
		// 2000 ms delay.
		if (hasFocus && polling) {
			schedulePoll(true);
		}
	}

	@Override
	public void onTitleBack() {
		finishWithAction(PayResult.PayRedirect.CONTINUE_PAY);
	}

	@Override
	public void onTitleClose() {
		// Close redirects to the game, whereas back continues the payment.
		finishWithAction(PayResult.PayRedirect.GAME);
		StatTracker.getInstance().trackCurrentPage(activity,"close");
	}

	@Override
	public void setPageName2(String page) {
		super.setPageName2(page);
		StatTracker.getInstance().trackPage(activity, page);
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setUsingWxPay(boolean usingWxPay) {
		this.usingZennoRioWxPay = usingWxPay;
	}

	public void setTryLater(boolean tryLater) {
		this.tryLater = tryLater;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both listeners hold this instance and write its flags through the setters below.
		PayResultActivity.wxPayListener = new WxPayListener() {
			@Override
			public void onWxPay(boolean isUsingZennoRioWxPay, String trackingId) {
				PayResultActivity.this.setUsingWxPay(isUsingZennoRioWxPay);
				PayResultActivity.this.setTrackingId(trackingId);
			}
		};
		PayResultActivity.flagListener = new ResultFlagListener() {
			@Override
			public void onFlag(boolean tryLater) {
				PayResultActivity.this.setTryLater(tryLater);
			}
		};
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Leaving clears the static listeners and resets the tracking state so it does not carry
		// over.
		PayResultActivity.wxPayListener = null;
		this.trackingId = "";
		PayResultActivity.flagListener = null;
		this.tryLater = false;
		this.usingZennoRioWxPay = false;
	}

	public interface WxPayListener {
		void onWxPay(boolean isUsingZennoRioWxPay, String trackingId);
	}

	public interface ResultFlagListener {
		void onFlag(boolean tryLater);
	}
}
