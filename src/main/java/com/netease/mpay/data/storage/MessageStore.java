/*
 * Persists MessageData in shared preferences, one value per message name under "messageStore_"
 * plus that name, for example "messageStore_login" for the name "login". Saving writes an encoded
 * byte snapshot along with a version of 1. Loading decodes it through CacheLoader, and removal
 * deletes the same key.
 */
package com.netease.mpay.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.MessageData;
import com.netease.mpay.data.storage.picture.LoginMessagePreferenceStore;
import com.netease.mpay.data.storage.picture.SharedPrefsStore;
import com.netease.mpay.widget.ByteEncoder;

public class MessageStore extends LoginMessagePreferenceStore {
  public MessageStore(Context context, String storeKey) {
    super(context, storeKey);
  }

  public void saveMessage(final String messageName, final MessageData data) {
    Logger.log("saveMessage", messageName, data);
    edit2(new SharedPrefsStore.EditCallback() {
      @Override
      public void apply(SharedPreferences.Editor edit) {
        edit.putInt("version", 1);
        // The data is snapshotted, turned into bytes and then text-encoded so it can be stored as
        // a string preference.
        edit.putString(buildKey(MessageStore.this, messageName), ByteEncoder.encode(data.snapshot().toBytes()));
      }
    });
  }

  public MessageData loadMessage(String messageName) {
    MessageData messageList = new CacheLoader<MessageData>() {
      @Override
      public MessageData create(LoadContext options) {
        return new MessageData();
      }
    }.load(context, storeKey, getString2("messageStore_" + messageName), null, false);
    // When the loaded data has no content, a fresh MessageData is returned in its place.
    return messageList.content == null ? new MessageData() : messageList;
  }

  public void removeMessage(final String messageName) {
    Logger.log("removeMessage", messageName);
    edit2(new SharedPrefsStore.EditCallback() {
      @Override
      public void apply(SharedPreferences.Editor edit) {
        edit.remove(buildKey(MessageStore.this, messageName));
      }
    });
  }

  /**
   * The prefix must stay in step with the literal used in loadMessage, or saved messages can no
   * longer be found.
   */
  public static String buildKey(MessageStore store, String messageName) {
    return "messageStore_" + messageName;
  }
}
