/*
 * Observer that casts each emitted value to UserInfoResponse and passes it to
 * UserInfoView.updateUserInfo together with the stored view. A value of any other type fails with
 * ClassCastException.
 */
package announcement;

import com.netease.android.cloudgame.mini.UserInfoView;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

public final class UserInfoCallback<T> implements androidx.lifecycle.Observer<T> {
    public final UserInfoView view;

    @Override
    public void onChanged(T result) {
        UserInfoResponse response = (UserInfoResponse) result;
        UserInfoView.updateUserInfo(view, response);
    }

    public UserInfoCallback(UserInfoView view) {
        this.view = view;
    }
}
