/*
 * Dialog click listener that opens the user message center instead of finishing at once, and holds
 * back the login-success step until that screen reports onDialogFinish. It launches
 * UserMessageCenterActivity with an AuthCallbackIntent built from the stored intent's params. The
 * callback passed along acts only on onDialogFinish.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.User;

public class AuthIntent$2 implements DialogInterface.OnClickListener {
                        public AuthIntent$2(AuthIntent intent, Activity activity, LoginResult2 result) {
                            this.intent = intent;
                            this.activity = activity;
                            this.result = result;
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.UserMessageCenterActivity,
                                    new AuthCallbackIntent(intent.getParams(), new AuthenticationCallback() {
                                        // The empty overrides ignore every event except
                                        // onDialogFinish, the AAS ones included. Nothing here
                                        // reacts to a login, logout, check or guest bind raised
                                        // from the message center.
                                        @Override
                                        public void onRealNameVerified() {

                                        }

                                        @Override
                                        public void onLoginSuccess(User user) {

                                        }

                                        @Override
                                        public void onCheckResult(boolean passed, boolean realName) {

                                        }

                                        @Override
                                        public void onDialogFinish() {
                                            // When the message center closes, the same two steps
                                            // as the plain confirm listener run, in the same
                                            // order: first show the login success through the
                                            // stored AuthIntent, then finish the activity with the
                                            // stored result.
                                            intent.showLoginSuccess(activity, result);
                                            result.finishWith(activity);
                                        }

                                        @Override
                                        public void onAASLeftTime(boolean aasReminder, long leftTime) {

                                        }

                                        @Override
                                        public void onReachAASTimeout() {

                                        }

                                        @Override
                                        public void onLogout(String source, boolean isJustSwitchAccount) {

                                        }

                                        @Override
                                        public void onGuestBindSuccess(User user) {

                                        }
                                    }), null, null);
                        }

                    public final AuthIntent intent;
                    public final Activity activity;
                    public final LoginResult2 result;
                    }
