/*
 * Dialog click listener that shows the login success message through the stored AuthIntent and
 * then finishes the activity with the stored result.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.DialogInterface;

public class AuthIntent$1 implements DialogInterface.OnClickListener {
                        /**
                         * The intent, activity and result are captured here so that the later
                         * click acts on exactly these three objects.
                         */
                        public AuthIntent$1(AuthIntent intent, Activity activity, LoginResult2 result) {
                            this.intent = intent;
                            this.activity = activity;
                            this.result = result;
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent.showLoginSuccess(activity, result);
                            result.finishWith(activity);
                        }

                    public final AuthIntent intent;
                    public final Activity activity;
                    public final LoginResult2 result;
                    }
