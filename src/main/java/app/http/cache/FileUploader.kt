/*
 * Uploads a local file to a per-project endpoint on a background task and passes the outcome to
 * every callback registered for that path. uploadFile keys uploadCallbacks by file path. The first
 * request for a path creates an empty callback set and schedules the upload, while later requests
 * for the same path only join that set until the task's completion callback removes the entry. The
 * task streams the file as the POST body and reports progress per chunk, then reads the response
 * and calls onSuccess with the returned url or onError. Every read and write of uploadCallbacks,
 * including each notification, happens under a lock on that map.
 */
package app.http.cache

import android.text.TextUtils
import app.core.store.AccountStore
import app.xlog.XLogFileUtil
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.HashSet

class FileUploader(val projectName: String, online: Boolean) {
    interface UploadCallback {
        fun onProgress(filePath: String, progress: Int)
        fun onSuccess(filePath: String, url: String)
        fun onError(filePath: String, errorCode: Int, errorMsg: String?)
    }

    val logTag = "FilePicker"
    /**
     * When online is true the first host is used, otherwise the second; both put projectName in
     * the path.
     */
    val uploadUrl = if (online) {
        "https://alt-upload.example/$projectName/file/new/"
    } else {
        "https://upload.example/$projectName/file/new/"
    }

    /**
     * Maps each file path now uploading to the callbacks waiting on it; the presence of an entry
     * is what marks the path as busy, from the first request until the completion callback removes
     * it.
     */
    val uploadCallbacks: HashMap<String, HashSet<UploadCallback>> = HashMap()

    fun uploadFile(filePath: String, token: String, callback: UploadCallback) {
        // An empty path returns without scheduling anything or ever calling the callback.
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        synchronized(uploadCallbacks) {
            if (uploadCallbacks.containsKey(filePath)) {
                XLogFileUtil.logInfo(logTag, "filePath $filePath is already in uploading...")
            } else {
                // is first upload request
                uploadCallbacks[filePath] = HashSet()
                // The set is in the map before the task is scheduled, so the task's lookups find
                // it; the second object passed here is the completion callback that frees the
                // path.
                AccountStore.AsyncTaskExecutor.executeNamed("${logTag}_${projectName}_upload", object : Runnable {
                    override fun run() {
                        val file = File(filePath)
                        val totalSize = file.length()
                        // This is opened inside the try block, so a missing file is reported
                        // through onError.
                        var fileInputStream: FileInputStream? = null
                        XLogFileUtil.logInfo(logTag, "project $projectName, upload file $filePath ($totalSize)")
                        var outputStream: OutputStream? = null
                        var reader: BufferedReader? = null
                        try {
                            fileInputStream = FileInputStream(filePath)
                            val connection: HttpURLConnection = URL(uploadUrl).openConnection() as HttpURLConnection
                            connection.useCaches = false
                            connection.doOutput = true
                            connection.doInput = true
                            connection.requestMethod = "POST"
                            connection.setRequestProperty("User-Agent", "com.example.filepicker/1.0.0")
                            connection.setRequestProperty("Accept", "*/*")
                            // The token is sent unchanged as the Authorization header value.
                            connection.setRequestProperty("Authorization", token)
                            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

                            val buffer = ByteArray(4096)
                            var currentSize = 0L
                            var bytesRead = 0L
                            outputStream = connection.getOutputStream()
                            // Reads up to 4096 bytes per pass until read returns -1; an empty file
                            // ends the loop at once, so no progress is reported and the division
                            // below never runs.
                            while (fileInputStream.read(buffer).also { bytesRead = it.toLong() } != -1) {
                                if (bytesRead > 0) {
                                    outputStream.write(buffer, 0, bytesRead.toInt())
                                    currentSize += bytesRead
                                    // Percent of bytes sent, truncated: for a 10000-byte file the
                                    // passes give 4096 -> 40, 8192 -> 81 and 10000 -> 100; a
                                    // callback that joins late sees only the notifications sent
                                    // after it joined.
                                    val currentProgress = (currentSize * 100.0f / totalSize).toInt()
                                    synchronized(uploadCallbacks) {
                                        uploadCallbacks[filePath]?.forEach {
                                            it.onProgress(filePath, currentProgress)
                                        }
                                    }
                                }
                            }
                            // After the file bytes the body ends with a CRLF, and flush pushes the
                            // body out before the response is read.
                            outputStream.write("\r\n".toByteArray())
                            outputStream.flush()

                            // Reading responseCode waits for the server's reply to the body
                            // written above.
                            val retCode = connection.responseCode
                            val errMsg = connection.responseMessage
                            XLogFileUtil.logInfo(logTag, "retCode $retCode, errMsg $errMsg")

                            if (retCode == HttpURLConnection.HTTP_OK) {
                                reader = BufferedReader(InputStreamReader(connection.inputStream))
                                val builder = reader.readText()
                                XLogFileUtil.logInfo(logTag, "result json:$builder")
                                val resultJson = JSONObject(builder)
                                // getString throws if the reply lacks a url string; that
                                // JSONException, like a missing file or a network failure, lands
                                // in the catch below and is reported with code -1.
                                val resultUrl = resultJson.getString("url")
                                synchronized(uploadCallbacks) {
                                    uploadCallbacks[filePath]?.forEach {
                                        it.onSuccess(filePath, resultUrl)
                                    }
                                }
                            } else {
                                reader = BufferedReader(InputStreamReader(connection.errorStream))
                                val builder = reader.readText()
                                XLogFileUtil.logInfo(logTag, "errorInfo:$builder")
                                synchronized(uploadCallbacks) {
                                    uploadCallbacks[filePath]?.forEach {
                                        // The message joins the HTTP reason phrase and the error
                                        // body in the form reason[body].
                                        it.onError(filePath, retCode, "$errMsg[$builder]")
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            XLogFileUtil.logErrorStack(logTag, e)
                            synchronized(uploadCallbacks) {
                                uploadCallbacks[filePath]?.forEach {
                                    // e.message may be null, which is why onError takes a nullable
                                    // message.
                                    it.onError(filePath, -1, e.message)
                                }
                            }
                        } finally {
                            // Close failures are swallowed so that cleanup never throws out of the
                            // task.
                            try {
                                fileInputStream?.close()
                                outputStream?.close()
                                reader?.close()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }, object : AccountStore.AccountStoreCallback<Any> {
                    override fun onResult(t: Any?) {
                        XLogFileUtil.logInfo(logTag, "finish callback, $filePath")
                        synchronized(uploadCallbacks) {
                            // Once this entry is gone, the next uploadFile for the same path
                            // starts a new upload instead of joining.
                            uploadCallbacks.remove(filePath)
                        }
                    }

                })
            }
            // Runs for both new and joining requests while the lock is still held, so a
            // notification that takes the lock on another thread cannot fire before this callback
            // is in the set; a callback already in the set for this path is not added twice.
            uploadCallbacks[filePath]?.add(callback)
        }
    }
}
