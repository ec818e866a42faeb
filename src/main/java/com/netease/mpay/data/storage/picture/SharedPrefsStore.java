/*
 * Base for stores backed by one private SharedPreferences file, named by a string resource plus
 * the text-encoded store key. The file is opened lazily and cached. Writes go through an
 * EditCallback that fills a single editor before the editor is applied asynchronously.
 * migratePrefs moves an older file to the derived name.
 */
package com.netease.mpay.data.storage.picture;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.Logger;
import com.netease.mpay.data.ByteArrays;
import com.netease.mpay.widget.ByteEncoder;

import common.util.text.path.KeyIndexer;

import java.io.File;

public abstract class SharedPrefsStore extends BaseStore {

    public final int nameResId;
    public SharedPreferences prefs;

    public SharedPrefsStore(Context context, String storeKey, int nameResId) {
        super(context, storeKey);
        this.nameResId = nameResId;
    }

    /**
     * Delegates to ByteArrays with this store's context and key; the edit callbacks call it before
     * encoding.
     */
    public byte[] encrypt(byte[] data) {
        return ByteArrays.encrypt(data, context, storeKey);
    }

    public static String prefsName(Context context, String storeKey, int nameResId) {
        return context.getString(nameResId) + ByteEncoder.toText(ByteEncoder.encode(storeKey.getBytes()));
    }

    // moves an old preferences file to the name derived from the store key
    public static void migratePrefs(final Context context, final String storeKey,
                                    final int nameResId, final String resName) {
        String prefsDir = null;
        try {
            prefsDir = context.getFilesDir().getParent() + "/shared_prefs/";
        } catch (NullPointerException e) {
            Logger.error(e);
            return;
        }

        String oldPrefsName = resName;
        File oldFile = new File(KeyIndexer.join(prefsDir, oldPrefsName, ".xml"));
        File newFile = new File(KeyIndexer.builder(prefsDir)
                .append(prefsName(context, storeKey, nameResId))
                .append(".xml").toString());
        // Nothing moves when the old file is absent or the new one already exists, so repeated
        // calls are harmless and never overwrite the newer file.
        if (!oldFile.exists()) {
            return;
        }
        if (newFile.exists()) {
            return;
        }
        oldFile.renameTo(newFile);
    }

    public interface EditCallback {

        void apply(SharedPreferences.Editor editor);

    }

    public void edit2(final EditCallback cb) {

        SharedPreferences prefs = getPrefs();

        final SharedPreferences.Editor editor = prefs.edit();
        cb.apply(editor);

        try {
            // apply commits in the background; anything it throws is logged, not rethrown.
            editor.apply();
        }
        catch (Throwable e) {
            Logger.error(e);
        }

    }

    public SharedPreferences getPrefs() {
        // Opened once, then reused by every later read and edit.
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName(context, storeKey, nameResId), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getString2(final String key)
    {
        SharedPreferences prefs = getPrefs();
        // Missing keys read as an empty string rather than null.
        return prefs.getString(key, "");
    }

}
