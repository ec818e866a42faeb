/*
 * Runs a login screen that swaps sub-pages in place. It decides which sub-page comes first, builds
 * each one on request and keeps a back-navigation history. initViews wires up the shared
 * privacy-rule row. It then shows either the saved-account page or a first page chosen from the
 * channel data in LoginParams. showPage, goBack and applyPage keep PageStack in step with the page
 * that PageFactory displays, and set the back button and the rule row's visibility. PageFactory
 * turns each PageType ordinal into a view whose callbacks go to LoginListener. Most login actions
 * are blocked with a message until the rule toggle shows its first view. onMobileBound and
 * switchFromOnePass swap between the phone-entry pages and the one-pass pages.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.Logger;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.data.account.AccountSessionRecord;
import com.netease.mpay.sharelogin.cache.ShareLoginInfo;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.view.login2.ItemList;
import com.netease.mpay.view.login2.LoginEntranceView;
import com.netease.mpay.view.login2.OtherChannelsBindPresenter;
import com.netease.mpay.view.login2.OtherChannelsPresenter;
import com.netease.mpay.view.login2.PageManager;
import com.netease.mpay.view.login2.PrivacyLoginView;
import com.netease.mpay.view.login2.QuickLoginPage;
import com.netease.mpay.view.login2.UrsLoginView;
import com.netease.mpay.view.login2.UserLoginPanel;
import com.netease.mpay.view.login2.BaseLoginView;
import com.netease.mpay.view.widget.ViewToggle;
import com.netease.mpay.widget.AgeTipsWidget;
import com.netease.mpay.widget.LinkSpanHelper;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A login screen hosting many sub-pages. The LoginParams and LoginListener given to the
 * constructor are read here as data and listener. Every user action is passed to that listener;
 * navigation and the rule gating happen in this class.
 */
public class LoginPage extends BasePage<LoginPage.LoginParams, LoginPage.LoginListener> {


    /**
     * Row holding the privacy checkbox and rule text, assigned in initViews. applyPage
     * dereferences it, so no page may be applied before initViews has run.
     */
    public View ruleView;
    /**
     * Two-view toggle for the rule. Page callbacks treat isFirstShown() as "the user agreed". It
     * starts in data.ruleSelected and reports each change to listener.onRuleToggle.
     */
    public ViewToggle ruleChecker;

    /**
     * Builds and shows sub-page views by PageType index.
     */
    public PageFactory pageFactory = new PageFactory();
    /**
     * Navigation history used by goBack, canGoBack and the one-pass swaps.
     */
    public PageStack pageStack = new PageStack();

    @Override
    public void initViews() {
        // Hidden at first; each later showPage or goBack sets the back button again from its own
        // argument.
        showBackButton(false);

        View ruleLayout = activity.findViewById(R.id.netease_mpay__privacy_checkbox_content);
        ruleView = ruleLayout;

        // One handler is shared by the whole row, the rule text and the link span, so a tap on any
        // of them flips the toggle. ruleChecker is assigned further down in this method, but it is
        // read only when a click arrives, after this method has finished.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleChecker.onSafeClick(v);
            }
        };
        ruleView.setOnClickListener(listener);

        TextView rule = (TextView) ruleView.findViewById(R.id.netease_mpay__privacy_rule);
        rule.setOnClickListener(listener);
        // A transparent highlight stops a pressed link from leaving a colored background on the
        // text.
        rule.setHighlightColor(WidgetUtils.getColorCompat(activity.getResources(), android.R.color.transparent));

        int textColor = WidgetUtils.getColorCompat(activity.getResources(), R.color.netease_mpay__font_h13);

        // The label is the "agreed" prefix followed by the rule text. linkStart records the prefix
        // length so only the rule part is clickable. For example, a 5-char prefix and an 8-char
        // rule give a link span from 5 to 13.
        StringBuilder builder = new StringBuilder(activity.getString(R.string.netease_mpay__privacy_agreed));
        int linkStart = builder.length();
        // TextUtils.isEmpty covers both null and "", and either one falls back to the default rule
        // string resource.
        builder.append(TextUtils.isEmpty(this.data.ruleText) ? activity.getString(R.string.netease_mpay__privacy_rule_text) : this.data.ruleText);
        // The link passes a null view to the shared handler, which forwards it to onSafeClick.
        // Tapping the link therefore toggles agreement, just as tapping the row does.
        LinkSpanHelper.ClickLinkRule clickLinkRule = new LinkSpanHelper.ClickLinkRule(linkStart, builder.length(), textColor, new View.OnClickListener() {
            @Override
            public void onClick(View link) {
                listener.onClick(null);
            }
        });
        LinkSpanHelper.setLinkRules(rule, builder.toString(), clickLinkRule);

        ruleChecker = new ViewToggle(
                ruleView.findViewById(R.id.netease_mpay__rule_selected),
                ruleView.findViewById(R.id.netease_mpay__rule_unselected),
                this.data.ruleSelected
        ).setListener(new ViewToggle.ToggleListener() {
            @Override
            public void onToggled(boolean selected) {
                LoginPage.this.listener.onRuleToggle(selected);
            }
        });

        // With no quick-login agreements and no saved accounts, the first page comes from the
        // channel data; otherwise the saved-account page opens. Either way it is pushed as the
        // root of the history, with no back button.
        showPage(this.data.isEmpty() ? resolveFirstPage() : PageType.LOGIN_WITH_USER, false, true);
    }

    /**
     * Replaces the history with a new empty list and clears current before resolving. Because
     * current is null again, resolveFirstPage may pick the preferred one-pass page once more.
     */
    public void reset() {
        pageStack.pages = new LinkedList<PageType>();
        pageStack.current = null;
        pageStack.currentShown = false;
        showPage(resolveFirstPage(), false, true);
    }

    /**
     * Displays a page and records it. With pushCurrent true the page goes on the front of pages
     * and currentShown becomes true. With false the page is shown but not stored, so the next pop
     * removes nothing. For example, pages [A] followed by showPage(B, x, false) leaves pages [A]
     * with current B, and goBack then returns to A. Every call in this file passes true.
     */
    public final void showPage(PageType page, boolean showBackButton, boolean pushCurrent) {
        applyPage(page, showBackButton);
        if (pushCurrent) {
            pageStack.pages.addFirst(page);
        }
        pageStack.current = page;
        pageStack.currentShown = pushCurrent;
    }

    /**
     * Drops the top entry and re-displays the new head, with a back button unless that head is the
     * root. If the history runs out, pop sets current to null and applyPage returns early, so the
     * screen stays as it was.
     */
    public void goBack() {
        pageStack.pop();
        applyPage(pageStack.current, !pageStack.isRoot());
    }

    /**
     * Changes only what is on screen; the history is left alone. The view is chosen by the enum
     * ordinal, which PageFactory maps back through PageType.of. The rule row is hidden on the
     * saved-account, URS and both one-pass pages, and shown on all others.
     */
    public final void applyPage(PageType pageType, boolean showBackButton) {
        if (pageType == null)
            return;
        pageFactory.showPage(pageType.getIndex());
        showBackButton(showBackButton);
        switch (pageType) {
            case LOGIN_WITH_USER:
            case LOGIN_URS_CHANNEL:
            case LOGIN_MOBILE_ONE_PASS:
            case LOGIN_PREFER_MOBILE_ONE_PASS_FIRST_PAGE:
                ruleView.setVisibility(View.GONE);
                break;
            default:
                ruleView.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Picks the entry page from data.channelInfo, which must be non-null because it is
     * dereferenced right away. Checks run in order and the first match wins: a collapsed group,
     * then a single section holding exactly two primary entrances, then a single section holding
     * exactly one primary entrance of type 7, 14 or 1, then whether entrance 7 or 14 is enabled
     * anywhere. Anything left over gets the more-channel first page.
     */
    public final PageType resolveFirstPage() {
        EntranceButton.EntranceGroups entranceInfo = this.data.channelInfo;
        if (entranceInfo.collapsed)
            return PageType.LOGIN_MORE_CHANNEL_FIRST_PAGE;

        ArrayList<EntranceButton> primaryEntrances = entranceInfo.getPrimarySection();
        // Example: one section whose primary list has two buttons returns the more-channel first
        // page, even when one of those buttons is type 7.
        if (1 == this.data.channelInfo.sections.size() && null != primaryEntrances && 2 == primaryEntrances.size())
            return PageType.LOGIN_MORE_CHANNEL_FIRST_PAGE;

        EntranceButton singleEntrance = null;
        // A single primary entrance of a type other than 7, 14 or 1 is kept here but matches none
        // of the type checks, so resolution falls through to the enabled-entrance checks.
        if (1 == this.data.channelInfo.sections.size() && null != primaryEntrances && 1 == primaryEntrances.size())
            singleEntrance = primaryEntrances.get(0);
        // The one-pass variants need data.mobileInfo. The preferred one-pass page additionally
        // needs pageStack.current to be null, which holds only while no page has been shown yet.
        // When showFirstPage runs later with entrance 7 enabled, the result is the plain
        // preferred-mobile page.
        if (null != singleEntrance && 7 == singleEntrance.entranceType)
            return this.data.mobileInfo != null ? PageType.LOGIN_MOBILE_ONE_PASS : PageType.LOGIN_MOBILE_CHANNEL;
        else if (null != singleEntrance && 14 == singleEntrance.entranceType)
            return PageType.LOGIN_MOBILE2_CHANNEL;
        else if (null != singleEntrance && 1 == singleEntrance.entranceType)
            return PageType.LOGIN_MORE_CHANNEL_FIRST_PAGE;
        else if (this.data.channelInfo.isEntranceEnabled(activity, 7))
            return (pageStack.current == null && this.data.mobileInfo != null) ? PageType.LOGIN_PREFER_MOBILE_ONE_PASS_FIRST_PAGE : PageType.LOGIN_PREFER_MOBILE_FIRST_PAGE;
        else if (this.data.channelInfo.isEntranceEnabled(activity, 14))
            return PageType.LOGIN_PREFER_MOBILE2_FIRST_PAGE;
        else {
            // Fallback whenever no phone entrance is involved.
            return PageType.LOGIN_MORE_CHANNEL_FIRST_PAGE;
        }
    }

    /**
     * Replaces a one-pass page with its phone-entry counterpart. canGoBack is read before pop
     * because pop shrinks the history. Example: pages [ONE_PASS, FIRST] gives canGoBack true; pop
     * removes ONE_PASS; the mobile channel page is then pushed, leaving [MOBILE_CHANNEL, FIRST]
     * with a back button.
     */
    public void switchFromOnePass() {
        boolean canGoBack = !pageStack.isRoot();
        PageType current = pageStack.pop();
        PageType showPage;
        if (PageType.LOGIN_PREFER_MOBILE_ONE_PASS_FIRST_PAGE == current)
            showPage = PageType.LOGIN_PREFER_MOBILE_FIRST_PAGE;
        else if (PageType.LOGIN_MOBILE_ONE_PASS == current)
            showPage = PageType.LOGIN_MOBILE_CHANNEL;
        else
            return;
        showPage(showPage, canGoBack, true);
    }

    /**
     * The reverse of switchFromOnePass: a phone-entry page becomes its one-pass counterpart. The
     * mobile data is stored first because the one-pass view is built from data.mobileInfo. As
     * there, the back-button state is read before the pop, and the page is replaced in the history
     * rather than stacked on top.
     */
    public void onMobileBound(String maskMobile, String ckToken, String privacyRule) {
        this.data.setMobileInfo(maskMobile, ckToken, privacyRule);
        boolean canGoBack = !pageStack.isRoot();
        PageType current = pageStack.pop();
        PageType showPage;
        if (PageType.LOGIN_PREFER_MOBILE_FIRST_PAGE == current)
            showPage = PageType.LOGIN_PREFER_MOBILE_ONE_PASS_FIRST_PAGE;
        else if (PageType.LOGIN_MOBILE_CHANNEL == current)
            showPage = PageType.LOGIN_MOBILE_ONE_PASS;
        else
            return;
        showPage(showPage, canGoBack, true);
    }

    /**
     * Always pushes the secondary channel list with a back button, so goBack returns to whatever
     * page was below it.
     */
    public void showMoreChannelSecond() {
        showPage(PageType.LOGIN_MORE_CHANNEL_SECOND_PAGE, true, true);
    }

    /**
     * Reached from the saved-account page's other-login action. The resolved page is pushed above
     * it with a back button.
     */
    public void showFirstPage() {
        showPage(resolveFirstPage(), true, true);
    }

    /**
     * True once at least one page sits below the current one; see PageStack.isRoot.
     */
    public boolean canGoBack() {
        return !pageStack.isRoot();
    }


    /**
     * Input data for the screen: the constructor supplies the channel and list fields, and the
     * chained setters add the account, mobile and agreement data.
     */
    public static class LoginParams {

        //同设备上的帐号记录
        public AccountSessionRecord accountList;

        public Account account;

        /**
         * Passed to the URS login view when that page is built.
         */
        public String userName;

        //列表模式下的登录渠道信息
        public EntranceButton.EntranceGroups channelInfo;

        /**
         * Shown by the preferred-mobile first page and by the mobile channel page.
         */
        public ArrayList<AccountInfo> userList;
        /**
         * Shown by the preferred-mobile2 first page and by the mobile2 channel page.
         */
        public ArrayList<AccountInfo> recentList;

        //一键登录
        public PrivacyLoginView.PrivacyLoginData mobileInfo;

        /**
         * Rule link text; null or empty uses the default string resource.
         */
        public String ruleText;

        /**
         * Initial state of the rule toggle.
         */
        public boolean ruleSelected;

        //快速登录渠道信息
        public List<ShareLoginInfo> agreements;

        /**
         * mobileInfo starts null, so no one-pass page is chosen until setMobileInfo has run. The
         * serviceSelected argument becomes ruleSelected.
         */
        public LoginParams(EntranceButton.EntranceGroups channelInfo, ArrayList<AccountInfo> userList, ArrayList<AccountInfo> recentList, String userName, boolean serviceSelected, String ruleText) {
            this.channelInfo = channelInfo;
            this.userList = userList;
            this.recentList = recentList;
            this.userName = userName;
            this.ruleSelected = serviceSelected;
            this.ruleText = ruleText;
            this.mobileInfo = null;
        }

        /**
         * accountList is one of the two inputs isEmpty checks. Returns this so calls can be
         * chained.
         */
        public LoginParams setAccount(Account account, AccountSessionRecord accountSessionRecord) {
            this.account = account;
            this.accountList = accountSessionRecord;
            return this;
        }

        /**
         * Builds a new PrivacyLoginData each time, replacing any earlier one.
         */
        public LoginParams setMobileInfo(String maskMobile, String ckToken, String ckRule) {
            this.mobileInfo = new PrivacyLoginView.PrivacyLoginData(maskMobile, ckToken, ckRule);
            return this;
        }

        /**
         * Quick-login entries; isEmpty checks them and the saved-account panel receives them.
         */
        public LoginParams setAgreements(List<ShareLoginInfo> agreements) {
            this.agreements = agreements;
            return this;
        }

        // true when there are neither quick login entries nor saved accounts
        public boolean isEmpty() {
            // null and a size of zero count the same for both lists. Example: agreements null and
            // accountList holding one account gives false, so initViews opens the saved-account
            // page.
            return
                    (null == this.agreements
                            ||
                            0 >= this.agreements.size())
                            &&
                            (null == this.accountList
                                    ||
                                    null == this.accountList.accounts
                                    ||
                                    1 > this.accountList.accounts.size());
        }
    }

    public LoginPage(Activity activity, LoginParams data, LoginListener listener, AgeTipsWidget.AgeTipsInfo ageTipInfo) {
        // All sub-pages live inside the netease_mpay__login layout passed to the base class.
        super(activity, data, listener, R.layout.netease_mpay__login, ageTipInfo);
    }

    /**
     * Each constant's ordinal serves as the page index sent to PageFactory. Both showing and
     * building go through the enum, so no separate index table exists.
     */
    public static enum PageType {

        LOGIN_PREFER_MOBILE_FIRST_PAGE,

        LOGIN_PREFER_MOBILE2_FIRST_PAGE,

        //token登录页
        LOGIN_WITH_USER,

        //手机验证登录
        LOGIN_MOBILE_CHANNEL,

        //快速注册登陆页
        LOGIN_MOBILE2_CHANNEL,

        //urs登录服务
        LOGIN_URS_CHANNEL,

        //更多登录方式1
        LOGIN_MORE_CHANNEL_FIRST_PAGE,

        //更多登录方式2
        LOGIN_MORE_CHANNEL_SECOND_PAGE,

        //手机号一键登录
        LOGIN_MOBILE_ONE_PASS,

        LOGIN_PREFER_MOBILE_ONE_PASS_FIRST_PAGE;

        /**
         * Index handed to pageFactory.showPage and decoded again by of().
         */
        public int getIndex() {
            return this.ordinal();
        }

        /**
         * Converts a page index back to a type. An out-of-range index such as -1 or 10 (the valid
         * range is 0 to 9) throws ArrayIndexOutOfBoundsException, which is logged and answered
         * with the more-channel first page.
         */
        public static PageType of(int i) {
            try {
                return PageType.values()[i];
            } catch (IndexOutOfBoundsException e) {
                Logger.logException(e);
            } catch (Exception e) {
                Logger.logException(e);
            }
            return PageType.LOGIN_MORE_CHANNEL_FIRST_PAGE;
        }
    }

    /**
     * History with the newest page at the front of pages. current is the page on screen, and
     * currentShown says whether that page is also stored at the head of pages.
     */
    public class PageStack {
        public LinkedList<PageType> pages = new LinkedList<PageType>();
        public PageType current = null;
        public boolean currentShown = false;

        /**
         * Removes the current page only if it was stored, then makes the new head current. It
         * returns the removed page, or null when nothing was removed. Example: [B, A] with
         * currentShown true becomes [A] with current A and returns B. [A] loses A, getFirst then
         * throws, and the catch sets current to null and currentShown to false; the method still
         * returns A.
         */
        public PageType pop() {
            PageType removed = null;
            try {
                if (currentShown)
                    removed = pages.removeFirst();
                current = pages.getFirst();
                currentShown = true;
            } catch (NoSuchElementException e) {
                current = null;
                currentShown = false;
                Logger.logException(e);
            }
            return removed;
        }

        /**
         * Counts only the pages below current. Example: [A] with currentShown true is root, [B, A]
         * is not, and [A] with currentShown false is not, since A lies below an unstored page.
         */
        public boolean isRoot() {
            if (currentShown) {
                return pages.size() <= 1;
            } else {
                return pages.size() <= 0;
            }
        }
    }

    //登陆页面跳转
    public class PageFactory extends PageManager {

        /**
         * Builds a new view for the page index. PageType.of sends unknown indexes to the default
         * branch. Each callback either forwards to LoginPage.this.listener (qualified because the
         * anonymous classes declare their own members) or calls back into the navigation methods
         * here.
         */
        @Override
        public BaseLoginView createPage(int index) {
            switch (PageType.of(index)) {
                case LOGIN_PREFER_MOBILE_FIRST_PAGE:
                    //展示“用户首页”
                    return new OtherChannelsPresenter(activity, new OtherChannelsPresenter.OtherChannelsModel(LoginPage.this.data.userList, LoginPage.this.data.channelInfo),
                            new OtherChannelsPresenter.OtherChannelsListener() {

                                @Override
                                public void onOtherAction() {
                                    LoginPage.this.listener.onHelpClick();
                                }

                                @Override
                                public void onSubmitPhone(String phone) {
                                    // Phone submission goes ahead only while the first view of the
                                    // rule toggle is showing. Otherwise an "agree to the rule"
                                    // message goes to showMessage.
                                    if (ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onNameSubmit(phone);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                @Override
                                public void onItemBind(View btn, TextView title, EntranceButton channel) {
                                    LoginPage.this.listener.onChannelClick(btn, title, channel);
                                }

                                @Override
                                public void onItemClick(int option) {
                                    // Option 10001 is forwarded even when the rule has not been
                                    // agreed; every other option needs the toggle's first view to
                                    // be showing.
                                    if (10001 == option || ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onOptionClick(option);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }

                                @Override
                                public void onSubmitPhone2(String phone) {
                                    if (ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onLoginWithName(phone);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                // Asks the outer listener, not the local toggle, whether phone
                                // input is allowed.
                                @Override
                                public boolean isPhoneInputEnabled() {
                                    return LoginPage.this.listener.isRuleChecked();
                                }
                            });

                // Same gating as the page above, except that it lists recentList, ignores the
                // other action and always disables phone input.
                case LOGIN_PREFER_MOBILE2_FIRST_PAGE:
                    return new OtherChannelsBindPresenter(activity, new OtherChannelsPresenter.OtherChannelsModel(LoginPage.this.data.recentList, LoginPage.this.data.channelInfo),
                            new OtherChannelsPresenter.OtherChannelsListener() {

                                @Override
                                public void onOtherAction() {
                                }

                                @Override
                                public void onSubmitPhone(String phone) {
                                    if (ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onNameSubmit(phone);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                @Override
                                public void onItemBind(View btn, TextView title, EntranceButton channel) {
                                    LoginPage.this.listener.onChannelClick(btn, title, channel);
                                }

                                @Override
                                public void onItemClick(int option) {
                                    if (10001 == option || ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onOptionClick(option);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }

                                @Override
                                public void onSubmitPhone2(String phone) {
                                    if (ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onLoginWithName(phone);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                @Override
                                public boolean isPhoneInputEnabled() {
                                    return false;
                                }
                            });

                case LOGIN_WITH_USER: {
                    // The third argument is true only when channelInfo exists and holds at least
                    // one section.
                    return new UserLoginPanel(activity, new UserLoginPanel.UserLoginParams(LoginPage.this.data.account, LoginPage.this.data.accountList, LoginPage.this.data.channelInfo != null && null != LoginPage.this.data.channelInfo.sections && LoginPage.this.data.channelInfo.sections.size() > 0, LoginPage.this.data.agreements),
                            new UserLoginPanel.UserLoginListener() {
                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }

                                // Pushes the resolved first page above the saved-account page, so
                                // back returns to the accounts.
                                @Override
                                public void onOtherLoginClick() {
                                    showFirstPage();
                                }

                                @Override
                                public void loadAvatar(ImageView avatarView, int position) {
                                    LoginPage.this.listener.onAccountIconClick(avatarView, position);
                                }

                                @Override
                                public void onUserSelected(Account account) {
                                    LoginPage.this.listener.onAccountSelected(account);
                                }

                                // The parameter named listener hides the outer field, which is why
                                // the outer one is reached through LoginPage.this.
                                @Override
                                public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener, String buttonMessage, DialogInterface.OnClickListener cancelListener, boolean cancelable) {
                                    LoginPage.this.listener.showDialog(title, message, listener, buttonMessage, cancelListener, cancelable);
                                }

                                @Override
                                public void onUserDelete(Account account) {
                                    LoginPage.this.listener.onAccountDelete(account);
                                }
                            });
                }

                case LOGIN_URS_CHANNEL: {
                    // The saved userName is passed into the view data along with a fixed true
                    // flag.
                    return new UrsLoginView(activity, new UrsLoginView.LoginData(true, LoginPage.this.data.userName),
                            new UrsLoginView.UrsLoginListener() {
                                @Override
                                public void onRegister() {
                                    LoginPage.this.listener.onRegisterClick();
                                }

                                // Credentials and the view's callback go straight to the listener;
                                // nothing is checked here.
                                @Override
                                public void login(String mask, String password, UrsLoginView.LoginCallback callback) {
                                    LoginPage.this.listener.onDialogConfirm(mask, password, callback);
                                }

                                @Override
                                public void onForgetPassword() {
                                    LoginPage.this.listener.onAppealClick();
                                }

                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }
                            });
                }
                case LOGIN_MOBILE2_CHANNEL: {
                    // Offers only the second phone-submit path, gated on the rule toggle like the
                    // others.
                    return new QuickLoginPage<>(activity, new ItemList<>(LoginPage.this.data.recentList),
                            new QuickLoginPage.QuickLoginListener() {
                                @Override
                                public void onSubmitPhone2(String phone) {
                                    if (ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onLoginWithName(phone);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }
                            });
                }
                case LOGIN_MOBILE_CHANNEL: {
                    // Fully qualified because the view class in login2 has the same simple name as
                    // this class.
                    return new com.netease.mpay.view.login2.LoginPage<>(activity, new ItemList<>(LoginPage.this.data.userList),
                            new com.netease.mpay.view.login2.LoginPage.LoginPageListener() {
                                @Override
                                public void onSubmitPhone(String phone) {
                                    if (ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onNameSubmit(phone);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }

                                @Override
                                public boolean isPhoneInputEnabled() {
                                    return LoginPage.this.listener.isRuleChecked();
                                }

                                @Override
                                public void onOtherAction() {
                                    LoginPage.this.listener.onHelpClick();
                                }
                            });
                }
                case LOGIN_MOBILE_ONE_PASS:
                case LOGIN_PREFER_MOBILE_ONE_PASS_FIRST_PAGE:
                    // Both one-pass page types share this view, which is built from
                    // data.mobileInfo as it stands when createPage runs.
                    return new PrivacyLoginView(activity, LoginPage.this.data.mobileInfo,
                            new PrivacyLoginView.PrivacyLoginListener() {
                                @Override
                                public void onAgreeChanged(boolean agree) {
                                    LoginPage.this.listener.onRuleToggle(agree);
                                }

                                @Override
                                public void onRuleClick() {
                                    LoginPage.this.listener.onServiceClick();
                                }

                                @Override
                                public void onServiceClick() {
                                    LoginPage.this.listener.onSettingsClick();
                                }

                                @Override
                                public void loadAccountIcon(ImageView iconView) {
                                    LoginPage.this.listener.onAccountIconClick(iconView, 7);
                                }

                                @Override
                                public void showAccount(String account) {
                                    LoginPage.this.listener.onMobileSubmit(account);
                                }

                                // Swaps this one-pass page for its phone-entry counterpart in
                                // place.
                                @Override
                                public void onOtherLogin() {
                                    switchFromOnePass();
                                }

                                @Override
                                public void onLogin() {
                                    LoginPage.this.listener.onMoreClick();
                                }

                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }
                            });
                case LOGIN_MORE_CHANNEL_SECOND_PAGE:
                    // Lists the secondary section, or null when channelInfo is null. Bound items
                    // here go to onChannelLongClick, while the preferred first pages use
                    // onChannelClick.
                    return new LoginEntranceView(activity, new LoginEntranceView.EntranceModel(LoginEntranceView.EntranceMode.LOGIN, LoginPage.this.data.channelInfo != null ? LoginPage.this.data.channelInfo.getSecondarySection() : null),
                            new LoginEntranceView.EntranceListener() {
                                @Override
                                public void onItemBind(View btn, TextView title, EntranceButton channel) {
                                    LoginPage.this.listener.onChannelLongClick(btn, title, channel);
                                }

                                @Override
                                public void onItemClick(int option) {
                                    if (10001 == option || ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onOptionClick(option);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }

                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }
                            });
                default:
                    // Covers the more-channel first page and any out-of-range index, and lists the
                    // primary section. Option clicks use the same 10001 exemption as the other
                    // pages.
                    return new LoginEntranceView(activity, new LoginEntranceView.EntranceModel(LoginEntranceView.EntranceMode.LOGIN, LoginPage.this.data.channelInfo != null ? LoginPage.this.data.channelInfo.getPrimarySection() : null),
                            new LoginEntranceView.EntranceListener() {

                                @Override
                                public void showMessage(String message) {
                                    LoginPage.this.listener.onMessage(message);
                                }

                                @Override
                                public void onItemBind(View btn, TextView title, EntranceButton channel) {
                                    LoginPage.this.listener.onChannelLongClick(btn, title, channel);
                                }

                                @Override
                                public void onItemClick(int option) {
                                    if (10001 == option || ruleChecker.isFirstShown())
                                        LoginPage.this.listener.onOptionClick(option);
                                    else
                                        showMessage(activity.getString(R.string.netease_mpay__agree_rule_to_login));
                                }
                            });
            }
        }

        @Override
        public String getPageName(int page) {
            PageType pageType = PageType.of(page);
            switch (pageType) {
                case LOGIN_WITH_USER:
                    return "token_login";
                case LOGIN_MOBILE_ONE_PASS:
                case LOGIN_PREFER_MOBILE_ONE_PASS_FIRST_PAGE:
                    return "mobile_selfcheck";
                case LOGIN_MORE_CHANNEL_FIRST_PAGE:
                case LOGIN_MORE_CHANNEL_SECOND_PAGE:
                    return "more_login";
                case LOGIN_PREFER_MOBILE2_FIRST_PAGE:
                case LOGIN_PREFER_MOBILE_FIRST_PAGE:
                    return "user_index";
                default:
                    return null;
            }
        }
    }

    /**
     * Receives every user action from every sub-page. LoginPage applies the rule gating before
     * forwarding, so gated methods are called only after agreement.
     */
    public static interface LoginListener extends PageCallback {

        public void onOptionClick(int option);

        public void onChannelClick(View v, TextView title, EntranceButton channel);

        /**
         * The second argument is the avatar position from the saved-account panel, and the fixed
         * value 7 from the one-pass page.
         */
        void onAccountIconClick(ImageView imageView, int account);

        void onAccountSelected(Account account);

        void onNameSubmit(String userName);

        void showDialog(String title, String message, DialogInterface.OnClickListener listener, String buttonMessage, DialogInterface.OnClickListener cancelListener, boolean cancelable);

        void onDialogConfirm(String mask, String password, UrsLoginView.LoginCallback callback);

        /**
         * Called both by the shared rule toggle and by the one-pass view's own agreement change.
         */
        void onRuleToggle(boolean agree);

        void onRegisterClick();

        void onChannelLongClick(View btn, TextView title, EntranceButton channel);

        void onAccountDelete(Account account);

        void onMoreClick();

        void onLoginWithName(String userName);

        /**
         * Polled by the phone pages' isPhoneInputEnabled. It is separate from the ruleChecker
         * check that gates submissions.
         */
        boolean isRuleChecked();

        void onMobileSubmit(String maskMobile);

        void onServiceClick();

        void onSettingsClick();

        void onAppealClick();

        void onHelpClick();
    }
}
