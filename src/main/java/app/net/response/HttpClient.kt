/*
 * Streams an input body to an HTTPS endpoint with a chunked POST and returns the status, message,
 * headers and whole response body as a Response2. The body is copied through a 16 KiB buffer, and
 * the connection is disconnected even when a step throws.
 */
@file:JvmName("HttpClient")

package app.net.response

import com.netease.gpdd.flerken.network.InputReadError
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

fun post(url: String, headers: Map<String, String>, content: InputStream, connect_time_out: Int, read_time_out: Int): Response2 {
    // Any other scheme fails with IllegalArgumentException before a connection is opened.
    require(url.startsWith("https://")) { "protocol not supported: $url" }
    val connection = URL(url).openConnection() as HttpsURLConnection
    try {
        val stream = connection.apply {
            requestMethod = "POST"
            connectTimeout = connect_time_out
            readTimeout = read_time_out
            setRequestProperty("Accept-Charset", "UTF-8")
            setRequestProperty("User-Agent", "Flerken SDK - Android")
            setRequestProperty("Connection", "Keep-Alive")
            setRequestProperty("Cache-Control", "no-cache")
            setRequestProperty("Transfer-Encoding", "chunked")
            // Applied after the defaults, so caller headers with the same name replace them.
            headers.forEach { (k, v) -> setRequestProperty(k, v) }
            setChunkedStreamingMode(16384)
            doInput = true
            doOutput = true
            useCaches = false
        }.outputStream
        stream.use {
            var len: Int
            val read_buf = ByteArray(16384)
            do {
                len = try {
                    content.read(read_buf)
                } catch (ex: IOException) {
                    // Only read failures on the caller's stream are wrapped; write failures on the
                    // connection propagate as plain IOException.
                    throw InputReadError("Unable to read the input stream", ex)
                }
                if (len <= -1) {
                    break
                }
                // A zero-length read is retried instead of ending the upload
                if (len != 0) {
                    stream.write(read_buf, 0, len)
                }
            } while (true)
        }

        // For error statuses HttpURLConnection throws an IOException here, so a Response2 is built
        // only for non-error responses.
        val body = connection.inputStream.readBytes()
        return Response2(
            connection.responseCode,
            connection.responseMessage,
            connection.headerFields,
            body,
        )

    } finally {
        connection.disconnect()
    }
}
