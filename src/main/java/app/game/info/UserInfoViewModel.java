/*
 * Android view model that holds the latest user info response in a MutableLiveData; observers see
 * each new value set or posted to it.
 */
package app.game.info;

import android.app.Application;

import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class UserInfoViewModel extends AndroidViewModel {

  public final MutableLiveData<UserInfoResponse> userInfo = new MutableLiveData<>();

  public UserInfoViewModel(Application application) {
    super(application);
    new MutableLiveData<>();
    new MutableLiveData<>();
    new MutableLiveData<>();
  }
}
