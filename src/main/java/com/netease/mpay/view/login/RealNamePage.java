/*
 * Runs real-name verification as three child pages on one layout: 1 input, 2 confirm and 3 about,
 * switched by an inner PageManager. The input page stores the entered name, phone and email, then
 * the ID number and adult flag, in the page's fields and opens the confirm page. The confirm page
 * is built from, or updated with, those same fields. Confirm can go back to input or on to about,
 * and about returns to confirm. Verifying, submitting and errors all go to the host through
 * Callback2.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.RealnameVerifyTask;
import com.netease.mpay.server.response.RealNameResponse;
import com.netease.mpay.view.login2.BaseLoginView;
import com.netease.mpay.view.login2.PageManager;
import com.netease.mpay.view.login2.RealNameAboutView;
import com.netease.mpay.view.login2.RealNameInputView;
import com.netease.mpay.view.login2.RealNameUpdatePresenter;

import java.util.ArrayList;

public class RealNamePage extends BasePage<RealNamePage.Params, RealNamePage.Callback2> {
    public interface Callback2 extends PageCallback {

        void onError(TaskCallback.ErrorCode errorCode, String info);

        void submitRealName(String realname, String idNumber, String phone, TaskCallback<RealNameResponse> callback);

        void onVerify(String realName, String idnumber, String phone, RealnameVerifyTask.VerifyCallback verifyCallback);

        void onSubmitNow(boolean success, boolean canCancel);

        void onSkip(boolean success, boolean canCancel);
    }


    public static class Params {

        /**
         * timesUp picks the input page's name and is passed into it; title and accounts go to the
         * input page, subtitle to the about page, and idType and overseas to the confirm page.
         */
        public boolean timesUp;
        public String title, subtitle;
        public ArrayList<AccountInfo> accounts;
        public String idType;
        public boolean overseas;

        public Params(boolean timesUp, String title, String subtitle, ArrayList<AccountInfo> accounts, String idType, boolean overseas) {
            this.timesUp = timesUp;
            this.title = title;
            this.subtitle = subtitle;
            this.accounts = accounts;
            this.idType = idType;
            this.overseas = overseas;
        }
    }

    public class ViewFactory extends PageManager {

        @Override
        public String getPageName(int index) {
            String pageName = null;
            switch (index) {
                case 1:
                    // Page 1's name depends on timesUp, e.g. true gives realname_ondoing_times_up;
                    // page 3 and any other index have no name.
                    pageName = data.timesUp ? "realname_ondoing_times_up" : "realname_ondoing_time_left";
                    break;
                case 2:
                    pageName = "realname_confirm";
                    break;
                default:
                    break;
            }
            return pageName;
        }


        @Override
        public BaseLoginView createPage(int index) {
            BaseLoginView loginView = null;
            switch (index) {
                case 1: {
                    loginView = new RealNameInputView(activity, new RealNameInputView.Params(data.timesUp, data.title, data.accounts), new RealNameInputView.Callback() {
                        @Override
                        public void onSubmit(String realname, String phoneNum,
                                             String email, RealnameVerifyTask.VerifyCallback verifyCallback) {
                            // Stored before calling onVerify so that a later onIdVerified can pass
                            // them on to the confirm page.
                            RealNamePage.this.realName = realname;
                            RealNamePage.this.mobile = phoneNum;
                            RealNamePage.this.email = email;

                            listener.onVerify(realname, phoneNum, email, verifyCallback);
                        }

                        @Override
                        public void onIdVerified(final String idnumber, boolean adultVerified) {
                            idNumber = idnumber;
                            RealNamePage.this.adultVerified = adultVerified;
                            // The values must be stored before showPage(2), because createPage
                            // reads these fields when it builds the confirm page. If getPage(2)
                            // gives no RealNameUpdatePresenter, nothing is updated here and that
                            // page relies on those fields.
                            BaseLoginView viewById = viewFactory.getPage(2);
                            if (viewById instanceof RealNameUpdatePresenter) {
                                RealNameUpdatePresenter resultPresenter = (RealNameUpdatePresenter) viewById;
                                resultPresenter.updateInfo(new RealNameUpdatePresenter.RealNameInfo(realName, idnumber, email, mobile, adultVerified, data.idType, data.overseas));
                            }
                            viewFactory.showPage(2);
                        }


                        @Override
                        public void onBack() {
                            listener.onBack();
                        }

                        @Override
                        public void showMessage(String s) {
                        }
                    });
                }
                break;
                case 2: {
                    // Built from the fields as they are at creation; later changes reach it only
                    // through updateInfo in onIdVerified.
                    loginView = new RealNameUpdatePresenter(activity, new RealNameUpdatePresenter.RealNameInfo(realName, idNumber, email, mobile, adultVerified, data.idType, data.overseas), new RealNameUpdatePresenter.RealNameListener() {
                        @Override
                        public void onCancel() {
                            viewFactory.showPage(1);
                        }

                        @Override
                        public void onAbout() {
                            viewFactory.showPage(3);
                        }

                        @Override
                        public void onSubmitError(TaskCallback.ErrorCode errorCode, String info) {
                            listener.onError(errorCode, info);
                        }

                        @Override
                        public void submitRealName(String realname, String idNumber, String phone, TaskCallback<RealNameResponse> callback) {
                            listener.submitRealName(realname, idNumber, phone, callback);
                        }

                        // The host receives onVerifyNow as onSubmitNow and onComplete as onSkip,
                        // with the success and cancelable flags passed through.
                        @Override
                        public void onVerifyNow(boolean success, boolean cancelable) {
                            listener.onSubmitNow(success, cancelable);
                        }

                        @Override
                        public void onComplete(boolean success, boolean cancelable) {
                            listener.onSkip(success, cancelable);
                        }

                        @Override
                        public void showMessage(String s) {
                        }
                    });
                }
                break;
                case 3: {
                    // Shows data.subtitle; onKnown returns to the confirm page.
                    loginView = new RealNameAboutView(activity, data.subtitle, new RealNameAboutView.RealNameAboutListener() {
                        @Override
                        public void onKnown() {
                            viewFactory.showPage(2);
                        }

                        @Override
                        public void showMessage(String s) {

                        }
                    });
                }
                break;
                default:
                    break;
            }
            return loginView;
        }

    }

    /**
     * Shared between pages 1 and 2: the input page's callbacks set them, and the confirm page's
     * info is built from them. All are null or false until the input page reports.
     */
    public String realName;
    public String idNumber;
    public String mobile;
    public String email;
    public boolean adultVerified;

    /**
     * Typed as PageManager, so only its base methods are used from here.
     */
    public PageManager viewFactory = new ViewFactory();

    public RealNamePage(Activity activity, Params data, Callback2 listener) {
        super(activity, data, listener, R.layout.netease_mpay__realname);
    }

    @Override
    public void initViews() {
        // Opens on the input page with no back button; leaving goes through the input page's
        // onBack.
        showBackButton(false);
        viewFactory.showPage(1);
    }
}
