/*
 * Holds one string payload under a sequence name and stores it encrypted in a directory, one file
 * per instance named after mSeq. save wraps the instance in a SealedObject and writes it through a
 * cipher stream. fromFile reverses this, copying the fields in only when the stored mSeq matches
 * the file name and the data is not empty. loadCaches scans a directory, reads files whose name
 * prefix is more than five seconds old, deletes files whose prefix is not a number, and passes
 * each loaded entry to the callback.
 */
package com.netease.android.zennorio.enhance.analysis

import android.text.TextUtils
import app.xlog.XLogFileUtil
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Locale
import java.util.Random
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SealedObject
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class FileCache : Serializable {

    companion object {

        const val serialVersionUID = -6618479841127325712L

        /**
         * Files whose names are shorter than 13 characters are neither loaded nor deleted.
         * Callbacks run only after the whole directory has been read, on the calling thread, and
         * not at all if nothing loaded.
         */
        fun loadCaches(loadPath: String, callback: LoadCallback) {
            val datas = ArrayList<FileCache>()
            File(loadPath).apply {
                if (!exists() || !isDirectory) {
                    return@apply
                }
                val files = listFiles()
                files?.forEach { file ->
                    val filename = file.name
                    var shouldDeleteOldData = false
                    val oldFile: Boolean = if (TextUtils.isEmpty(filename)
                        || filename.length < 13
                    ) {
                        false
                    } else {
                        try {
                            // 文件名以13位毫秒时间戳开头
                            val timeStr = filename.substring(0, 13)
                            (System.currentTimeMillis() - timeStr.toLong()) > 5000
                        } catch (e: NumberFormatException) {
                            // toLong throws for a prefix that is not a number, and such files are
                            // marked for deletion.
                            shouldDeleteOldData = true
                            false
                        }
                    }

                    if (oldFile) {
                        val md = FileCache()
                        if (md.fromFile(file.absolutePath)) {
                            datas.add(md)
                        }
                    } else {
                        // 文件名称错误，删除
                        if (shouldDeleteOldData) {
                            file.delete()
                        }
                    }
                }
            }
            if (datas.isEmpty()) {
                return
            }
            datas.forEach { data ->
                callback.onCacheLoaded(data, loadPath)
            }
        }
    }

    interface LoadCallback {
        fun onCacheLoaded(data: FileCache, path: String)
    }

    /**
     * The current millisecond time followed by a zero-padded six-digit random number; for example,
     * time 1700000000000 and random 42 give 1700000000000000042. This is also the file name, whose
     * first 13 characters loadCaches reads as a time.
     */
    var mSeq: String = String.format(
        Locale.US, "%s%06d", System.currentTimeMillis(),
        Random().nextInt(999999)
    )

    var mData: String? = null

    /**
     * Fills this instance from an existing file. It returns false and leaves the fields unchanged
     * on any read, decrypt or cast failure, on a name mismatch or on empty data.
     */
    private fun fromFile(filePath: String): Boolean {
        val file = File(filePath)
        if (!file.exists() || !file.isFile) {
            return false
        }
        var fis: FileInputStream? = null
        var bis: BufferedInputStream? = null
        var cis: CipherInputStream? = null
        var os: ObjectInputStream? = null
        try {
            fis = FileInputStream(file)
            bis = BufferedInputStream(fis)
            val cipher = createCipher(false)
            cis = CipherInputStream(bis, cipher)
            os = ObjectInputStream(cis)

            val sealedObject = os.readObject() as SealedObject
            val data = sealedObject.getObject(cipher) as FileCache
            // Compared without regard to case against the file name, so a file holding another
            // instance's mSeq is rejected.
            if (file.name.equals(data.mSeq, true)) {
                if (!data.mData.isNullOrEmpty()) {
                    mSeq = data.mSeq
                    mData = data.mData
                    return true
                }
                return false
            } else {
                return false
            }
        } catch (e: ClassNotFoundException) {
            // Only an unknown class in the stream removes the file; I/O and other failures leave
            // it in place.
            file.delete()
            XLogFileUtil.logThrowable(e)
            return false
        } catch (e: IOException) {
            XLogFileUtil.logThrowable(e)
            return false
        } catch (err: Exception) {
            XLogFileUtil.logThrowable(err)
            return false
        } finally {
            closeQuietly(fis)
            closeQuietly(bis)
            closeQuietly(os)
            closeQuietly(cis)
        }
    }

    /**
     * Returns true only if a file named mSeq existed under filePath and was removed.
     */
    fun delete(filePath: String): Boolean {
        val file = File(
            StringBuilder(filePath).append(File.separator).append(mSeq)
                .toString()
        )
        if (!file.exists() || !file.isFile) {
            return false
        } else if (!file.delete()) {
            return false
        }
        return true
    }

    fun fromData(data: String): FileCache {
        mData = data
        return this
    }

    /**
     * Returns silently if the directory cannot be created. Any existing file with the same name is
     * removed first. An I/O failure while writing deletes the partial file, but other exceptions
     * leave whatever was written.
     */
    fun save(savePathStr: String) {
        val savePath = File(savePathStr)
        if (!savePath.exists() && !savePath.mkdirs()) {
            return
        }
        val dataFile = File(
            StringBuilder(savePathStr).append(File.separator).append(mSeq)
                .toString()
        )
        if (dataFile.isFile) {
            dataFile.delete()
        }
        var fos: FileOutputStream? = null
        var bos: BufferedOutputStream? = null
        var cos: CipherOutputStream? = null
        var os: ObjectOutputStream? = null
        try {
            fos = FileOutputStream(dataFile)
            bos = BufferedOutputStream(fos)
            val cipher = createCipher(true)
            // SealedObject serializes this whole instance, including mSeq and mData, when it is
            // built.
            val data =
                SealedObject(this, cipher)
            cos = CipherOutputStream(bos, cipher)
            os = ObjectOutputStream(cos)
            os.writeObject(data)
        } catch (e: IOException) {
            XLogFileUtil.logThrowable(e)
            if (dataFile.exists()) {
                dataFile.delete()
            }
        } catch (e: Exception) {
            XLogFileUtil.logThrowable(e)
        } finally {
            closeQuietly(cos)
            closeQuietly(os)
            closeQuietly(fos)
            closeQuietly(bos)
        }
    }

    /**
     * A new cipher is built on each call, in encrypt or decrypt mode, so save and fromFile never
     * share cipher state. It returns null if creation or initialization throws.
     */
    fun createCipher(encrypt: Boolean): Cipher? {
        val pass = "YOUR_AES_KEY_16B"
        val skey = "1a8b3292l1w08fe2"
        val key = SecretKeySpec(pass.toByteArray(Charsets.UTF_8), "AES/CBC/PKCS5Padding")
        val iv = IvParameterSpec(skey.toByteArray(Charsets.UTF_8))
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE,
                key,
                iv
            )
            cipher
        } catch (err: Exception) {
            XLogFileUtil.logThrowable(err)
            null
        }
    }

    /**
     * Swallows only IOException; other exceptions from close propagate out of the finally block.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ioe: IOException) {
            // ignore
        }
    }
}
