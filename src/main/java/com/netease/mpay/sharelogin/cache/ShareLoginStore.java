/*
 * Persists a list of ShareLoginInfo records to one file on external storage, each record encrypted
 * with the key from DeviceInfo.getDeviceKey. saveLoginInfo serializes each record, appends its
 * digest, encrypts the result with Cipher2 and writes it followed by the separator bytes.
 * loadLoginInfos splits the file at those separators and reverses the steps, dropping records that
 * fail to decrypt or verify. addLoginInfo and removeLoginInfo load, edit and rewrite the whole
 * list, and each of these four operations first checks isEnabled.
 */
package com.netease.mpay.sharelogin.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.Cipher2;
import com.netease.mpay.widget.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

public class ShareLoginStore {

    /**
     * Newest first: addLoginInfo puts each new record at the head.
     */
    public static class LoginInfoList {
        public LinkedList<ShareLoginInfo> loginInfos = new LinkedList<>();
    }

    public final String deviceKey;
    public final String filePath;
    public boolean storageMounted = false;
    /**
     * Eight big-endian bytes written after every encrypted record.
     */
    public final byte[] separator = longToBytes(296820617620323457L);
    public final Context context;

    public ShareLoginStore(Context context) {
        this.context = context;
        deviceKey = DeviceInfo.getDeviceKey(context);
        // The file name is the hex of the digest of a fixed string, placed in the getStoreDir
        // directory; when that directory is empty the path is just the hex name.
        filePath = getStoreDir() + ByteEncoder.toHex(ByteEncoder.digest("share_login_store".getBytes()));
    }

    public static void setEnabledFlag(boolean enabledFlag) {
    }

    // Records in the store file are separated by the separator bytes
    public final int indexOfSeparator(byte[] data, int startFrom) {
        // Returns the first index at or after startFrom where the whole separator matches, or -1;
        // with a 20-byte array and the 8-byte separator, i runs from 0 to 12, so the inner compare
        // never reads past the end.
        if (data.length < startFrom + separator.length) {
            return -1;
        }
        for (int i = startFrom; i <= data.length - separator.length; ++i) {
            boolean match = true;
            if (data.length >= i + separator.length) {
                for (int j = 0; j < separator.length; ++j) {
                    if (separator[j] != data[i + j]) {
                        match = false;
                        break;
                    }
                }
            } else {
                match = false;
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the external storage path followed by netease/mpay/preference/ with a trailing
     * separator, or returns an empty string when that directory is null or its path is empty.
     */
    public final String getStoreDir() {
        updateStorageState();
        String dir = Environment.getExternalStorageDirectory() == null ? null :
                Environment.getExternalStorageDirectory().getPath();
        return TextUtils.isEmpty(dir) ? "" : new StringBuilder(dir + File.separator)
                .append("netease").append(File.separator)
                .append("mpay").append(File.separator)
                .append("preference").append(File.separator).toString();
    }

    /**
     * The top byte comes first, so 0x0102030405060708L gives the bytes 1, 2, 3, 4, 5, 6, 7, 8.
     */
    public static byte[] longToBytes(long l) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (l >>> (56 - i * 8));
        }
        return b;
    }

    /**
     * Copies src from srcStart up to but not including srcEnd into dest at destStart; an empty or
     * reversed range copies nothing.
     */
    public static void copyBytes(byte[] src, int srcStart, int srcEnd, byte[] dest, int destStart) {
        int len = srcEnd - srcStart;
        if (len <= 0) {
            return;
        }
        System.arraycopy(src, srcStart, dest, destStart, len);
    }

    // Decrypted record is the data followed by its 16-byte digest
    public static byte[] decryptLoginInfo(String deviceKey, byte[] encrypted) {
        byte[] decrypted = Cipher2.decrypt(encrypted, deviceKey);
        if (decrypted == null) {
            return null;
        }
        // For a 50-byte plaintext, the first 34 bytes are the record and the last 16 are its
        // digest; 16 or fewer bytes leave no record and give null.
        int len = decrypted.length - 16;
        if (len <= 0) {
            return null;
        }
        byte[] data = new byte[len];
        copyBytes(decrypted, 0, len, data, 0);
        byte[] digest = new byte[16];
        copyBytes(decrypted, decrypted.length - 16, decrypted.length, digest, 0);
        // On a digest mismatch this returns null, which fromBytes also turns into null, so
        // loadLoginInfos skips the record.
        return Arrays.equals(digest, ByteEncoder.digest(data)) ? data : null;
    }

    public void addLoginInfo(ShareLoginInfo loginInfo) {
        if (!isEnabled()) {
            return;
        }
        LoginInfoList loadedInfoList = loadLoginInfos();
        if (loadedInfoList == null) {
            loadedInfoList = new LoginInfoList();
        }

        // Each removal is followed at once by break, so the iterator is never advanced after the
        // list changes and no ConcurrentModificationException is thrown. At most one earlier
        // record with the same accountId is replaced, and the new record goes to the head.
        for (ShareLoginInfo originInfo : loadedInfoList.loginInfos) {
            if (TextUtils.equals(originInfo.accountId, loginInfo.accountId)) {
                loadedInfoList.loginInfos.remove(originInfo);
                break;
            }
        }
        loadedInfoList.loginInfos.addFirst(loginInfo);
        saveLoginInfo(loadedInfoList);
    }

    public void removeLoginInfo(String accountId) {
        if (!isEnabled()) {
            Logger.log("ShareLogin: ShareLogins is not ready! ");
            return;
        }
        LoginInfoList loadedInfoList = loadLoginInfos();
        if (loadedInfoList == null) return;

        // An unknown accountId leaves the list unchanged, but it is still rewritten.
        for (ShareLoginInfo originInfo : loadedInfoList.loginInfos) {
            if (accountId.equals(originInfo.accountId)) {
                loadedInfoList.loginInfos.remove(originInfo);
                break;
            }
        }
        saveLoginInfo(loadedInfoList);
    }

    public void saveLoginInfo(LoginInfoList loadedInfoList) {
        if (!isEnabled()) {
            return;
        }
        if (loadedInfoList == null || loadedInfoList.loginInfos == null) {
            return;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            for (ShareLoginInfo loginInfo : loadedInfoList.loginInfos) {
                String deviceKey1 = this.deviceKey;
                byte[] bytes = loginInfo.toBytes();
                byte[] digest = ByteEncoder.digest(bytes);
                // Each record is encrypted on its own as its serialized bytes plus the first 16
                // digest bytes, the layout decryptLoginInfo expects.
                byte[] dataToEncrypt = new byte[bytes.length + 16];
                copyBytes(bytes, 0, bytes.length, dataToEncrypt, 0);
                copyBytes(digest, 0, 16, dataToEncrypt, bytes.length);
                byte[] encrypted = Cipher2.encrypt(dataToEncrypt, deviceKey1);
                byteArrayOutputStream.write(encrypted);
                byteArrayOutputStream.write(separator);
            }

            File oldFile = new File(filePath);
            // The old file is deleted before writing. If deletion fails nothing is written, and an
            // empty list leaves no file, which loadLoginInfos reports as null.
            boolean old = !oldFile.exists() || oldFile.delete();
            if (!old || byteArrayOutputStream.size() < 1) {
                byteArrayOutputStream.close();
                return;
            }
            FileOutputStream fileOutputStream = new FileOutputStream(oldFile);
            byteArrayOutputStream.writeTo(fileOutputStream);
            fileOutputStream.close();
            byteArrayOutputStream.close();
            Logger.log("ShareLogin: saveLoginInfos: " + loadedInfoList.loginInfos.toString());
        } catch (IOException e) {
            Logger.log(e);
        }
    }

    public boolean isEnabled() {
        Logger.log("ShareLogin : ShareLogins is not enabled! ");
        return false;
    }

    public LoginInfoList loadLoginInfos() {
        if (!isEnabled()) {
            return null;
        }
        LoginInfoList loginInfo = new LoginInfoList();
        try {
            File loginFile = new File(filePath);
            if (!loginFile.exists()) {
                return null;
            }
            FileInputStream loginStream = new FileInputStream(loginFile);
            byte[] src = new byte[loginStream.available()];
            loginStream.read(src);
            int preSeperatorIndex = 0;
            int separatorIndex;
            // Each chunk between separators is decrypted and parsed on its own, so one damaged
            // record is skipped without losing the rest; bytes after the last separator are
            // ignored.
            while ((separatorIndex = indexOfSeparator(src, preSeperatorIndex)) > 0) {
                byte[] data = new byte[separatorIndex - preSeperatorIndex];
                copyBytes(src, preSeperatorIndex, separatorIndex, data, 0);
                byte[] decrypted = decryptLoginInfo(deviceKey, data);
                ShareLoginInfo shareLoginInfo = ShareLoginInfo.fromBytes(decrypted);
                if (shareLoginInfo != null) {
                    loginInfo.loginInfos.add(shareLoginInfo);
                }
                preSeperatorIndex = separatorIndex + separator.length;
            }
            loginStream.close();
            // A file that yields no valid record is deleted and treated as absent.
            if (loginInfo.loginInfos.size() < 1) {
                loginFile.delete();
                return null;
            }
            Logger.log("ShareLogin: getLoginInfos: " + loginInfo.loginInfos.toString());
            return loginInfo;
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    public final void updateStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            storageMounted = true;
        } else {
            storageMounted = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
            storageMounted = false;
        }
    }
}
