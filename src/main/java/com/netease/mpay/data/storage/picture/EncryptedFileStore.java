/*
 * Persists one ConfigResult value of type T as a single file, in internal or external storage,
 * under a directory named from the encoded package name. writeStore serializes the value and
 * encrypts it when encrypted is set. It then writes the primary file and, when useLegacyFile is
 * set, copies at the shared external path without the package segment. readStore takes the first
 * existing file among the package file and the legacy copies, decrypts it through a chain of
 * fallback keys, and hands the bytes to a CacheLoader whose factory is the subclass's createEmpty.
 * Both paths first check the external write permission when externalStorage is set.
 */
package com.netease.mpay.data.storage.picture;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.ConfigResult;
import com.netease.mpay.data.storage.KeyStore;
import com.netease.mpay.error.MessageException;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public abstract class EncryptedFileStore<T extends ConfigResult> extends SecureStorage {

    public String fileName;
    /**
     * Set true by the constructor; subclasses that store plaintext clear it after super.
     */
    public boolean encrypted;
    /**
     * When set, writes also go to the shared legacy locations and reads fall back to them.
     */
    public boolean useLegacyFile;
    /**
     * Selects external storage, which also switches the key source used by encrypt and decrypt.
     */
    public boolean externalStorage;
    /**
     * One-element path built from the encoded package name, or null when the package name could
     * not be read.
     */
    public String[] packageHash;

    /**
     * Supplies the value that the loader's create returns in readStore.
     */
    public abstract T createEmpty();

    /**
     * Internal files use the key created for the store key; external files use the store's
     * external-file key.
     */
    public byte[] encrypt(byte[] data) {
        if (!externalStorage) {
            return super.seal(data, KeyStore.createKey(context, storeKey).key);
        }
        else {
            return super.seal(data, new KeyStore(context, storeKey).getExtFileKey());
        }
    }

    /**
     * Returns null for null input, so a failed read passes null data on to the loader.
     */
    public byte[] decrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] ret;
        if (!externalStorage) {
            ret = super.unseal(data, KeyStore.createKey(context, storeKey).key);
        }
        else {
            // try the store's external key, then the global one, then the internal key
            ret = super.unseal(data, new KeyStore(context, storeKey).getExtFileKey());
            // Each fallback runs only while the previous attempt left ret null; the global key is
            // skipped when this store already is the global one.
            if (ret == null
                && !TextUtils.equals(storeKey, "_GLOBAL_")) {
                Logger.log("decrypt ext data with global store key");
                ret = super.unseal(data, new KeyStore(context, "_GLOBAL_").getExtFileKey());
            }
            if (ret == null && externalStorage) {
                Logger.log("decrypt ext data with global store key");
                // The last resort is the internal key, so data sealed with it can still be opened
                // by an external store.
                ret = super.unseal(data, KeyStore.createKey(context, storeKey).key);
            }
        }
        return ret;
    }

    public T readStore(boolean cacheable){
        FileInputStream in = null;
        File file;
        File extLegacyFile;
        final File intLegacyFile;
        byte[] bytes = null;
        // Runs outside the try, so a missing permission on an external store throws to the caller
        // instead of yielding an empty read.
        checkExternalPermission(context, externalStorage);
        try {
            file = new File(StorageDirs.filePath(context, packageHash, fileName, externalStorage));
            intLegacyFile = new File(StorageDirs.filePath(context, null, fileName, true));
            {
                // Only internal stores get this extra candidate; for external stores it stays null
                // and the chain below skips it.
                if (true == externalStorage) {
                    extLegacyFile = null;
                }
                else {
                    extLegacyFile = new File(StorageDirs.filePath(context, null, fileName, true));
                }
            }

            // the package's own file first, then the shared legacy files
            if (file.exists()) {
                in = new FileInputStream(file);
            }
            else if (useLegacyFile
                     && extLegacyFile != null
                     && extLegacyFile.exists()) {
                in = new FileInputStream(extLegacyFile);
            }
            else if (useLegacyFile && intLegacyFile.exists()) {
                in = new FileInputStream(intLegacyFile);
            }
            else {
                in = null;
            }
            // With no candidate file, bytes stays null, and so does the data passed to the loader.
            if (in != null) {
                bytes = new byte[in.available()];
                in.read(bytes);
                in.close();
            }
        }
        catch (Exception e) {
            Logger.error(e);
            // Any read error is logged and treated like a missing file.
            bytes = null;
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e2) {
                    Logger.error(e2);
                }
            }
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e2) {
                    Logger.error(e2);
                }
            }
        }

        byte[] data;
        final CacheLoader.LoadContext loadCont;
        // Only encrypted reads pass a load context; plaintext reads give the loader null.
        if (encrypted) {
            data = decrypt(bytes);
            loadCont = new CacheLoader.LoadContext(context, storeKey);
        }
        else {
            data = bytes;
            loadCont = null;
        }
        CacheLoader<T> accountsLoader = new CacheLoader<T>() {
                @Override
                public T create(final LoadContext cont) {
                    return createEmpty();
                }
            };
        // cacheable is passed through unchanged; RawStore.saveEntry asks for true.
        ConfigResult ret = accountsLoader.load(data, loadCont, cacheable);
        Logger.log("getStore from ExtLegacy", ret);
        return (T) ret;
    }

    public void writeStore(T store)
    {
        Logger.log("saveStore to ExtLegacy", store);
        byte[] data = store.toBytes();
        if (encrypted) {
            data = encrypt(data);
        }
        // Checked before any write, so without permission an external store throws and no file is
        // touched.
        checkExternalPermission(context, externalStorage);
        writeFile(context, packageHash, fileName, externalStorage, data);
        // For an internal legacy store one save writes three files: the internal package path, the
        // external shared path and the external package path. An external legacy store writes two.
        if (useLegacyFile) {
            writeFile(context, null, fileName, true, data);
            if (true != externalStorage) {
                writeFile(context, packageHash, fileName, true, data);
            }
        }
    }

    public EncryptedFileStore(final Context context, final String storeKey,
                                 final String fileName,
                                 final boolean useLegacyFile,
                                 final boolean externalStorage) {
        super(context, storeKey);
        this.fileName = fileName;
        this.useLegacyFile = useLegacyFile;
        this.externalStorage = externalStorage;
        this.encrypted = true;
        // A failed package lookup is logged and leaves pkgName null.
        String pkgName = null;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pkgName = pkgInfo.packageName;
        }
        catch (Throwable e) {
            Logger.error(e);
        }
        // Without a package name, the primary path uses the same null path as the legacy copies.
        if (TextUtils.isEmpty(pkgName)) {
            packageHash = null;
        }
        else {
            packageHash = new String[] {
                ByteEncoder.toText(ByteEncoder.encode(pkgName.getBytes()))
            };
        }
    }

    /**
     * Fails only for external stores that lack write-external-storage permission; internal stores
     * always pass.
     */
    public static void checkExternalPermission(Context c, boolean ext) {
        if (ext
            && !PermissionUtils.hasPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            throw new MessageException("");
        }
    }

    public static boolean isExternalStorageMounted() {
        try {
            // Compares against the state string Android reports for mounted media; any error
            // counts as not mounted.
            return "mounted".equals(Environment.getExternalStorageState());
        }
        catch (Throwable e) {
            Logger.error(e);
            return false;
        }
    }

    public static void writeFile(final Context ctx,
                                  final String[] path,
                                  final String fileName,
                                  final boolean externalStorage,
                                  final byte[] contents) {
        // Null contents skip the write, leaving any existing file as it is.
        if(contents == null) return;
        FileOutputStream out = null;
        try {
            File file = new File(StorageDirs.filePath(ctx, path, fileName, externalStorage));
            // An existing file is deleted and recreated; the permission check and directory
            // creation happen only when the file is absent.
            if (file.exists()) {
                file.delete();
            }
            else {
                checkExternalPermission(ctx, externalStorage);
                new File(StorageDirs.dirPath(ctx, path, externalStorage)).mkdirs();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(contents);
            out.close();
        }
        catch (Exception e) {
            // Write failures are logged and never thrown, so writeStore cannot tell whether a copy
            // was written.
            Logger.error(e);
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }


}
