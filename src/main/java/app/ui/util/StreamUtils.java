/*
 * Reads a whole InputStream as UTF-8 text into one String, and closes the stream when reading ends
 * without error.
 */
package app.ui.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 把流 转化为string
 */
public class StreamUtils {
    public static String readStream(InputStream is) {
        InputStreamReader isr;
        String result = null;
        if(is != null) {
            BufferedReader br;
            try {
                StringBuilder e = new StringBuilder();
                isr = new InputStreamReader(is, "UTF-8");
                br = new BufferedReader(isr);
                String line;
                // readLine strips line ends, so lines are joined with nothing between them: "a\nb"
                // becomes "ab".
                while ((line = br.readLine()) != null) {
                    e.append(line);
                }
                is.close();
                result = new String(e.toString().getBytes(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // null when the stream is null or reading failed.
        return result;

    }
}
