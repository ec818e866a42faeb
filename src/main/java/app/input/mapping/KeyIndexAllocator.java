/*
 * Tracks which of 99 numbered slots, indices 1 to 99, are in use, and reads the number from
 * display strings made of the prefix followed by digits.
 */
package app.input.mapping;

import android.text.TextUtils;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.xlog.XLogFileUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyIndexAllocator {
    public final String prefix;
    public final Pattern pattern;
    public final boolean[] slotUsed = new boolean[99];
    public int firstFree = 0;

    public KeyIndexAllocator(String prefix) {
        this.prefix = prefix;
        this.pattern = Pattern.compile("^" + prefix + "(\\d+)$");
    }

    public final void release(int idx) {
        // Index n maps to slot n-1 and out-of-range values are ignored; firstFree only moves down
        // here, to the lowest released slot.
        if (idx < 1 || idx > 99) return;
        int s = idx - 1;
        slotUsed[s] = false;
        if (s < firstFree) {
            firstFree = s;
        }
    }

    public final int indexOf(KeyMappingItem it) {
        if (it == null) return -1;
        // Items whose type is not 15 yield -1 without looking at their display.
        if (it.type() != 15) return -1;
        return parseIndex(it.display);
    }

    // Parses the number from "<prefix><number>", -1 if it does not match
    public final int parseIndex(String disp) {
        if (disp == null || disp.length() < 3) return -1;

        Matcher m = pattern.matcher(disp);
        if (!m.find()) return -1;
        String num = m.group(1);
        if (TextUtils.isEmpty(num)) return -1;

        try {
            // With prefix K, "K12" yields 12; a digit run too large for an int makes parseInt
            // throw, which is logged and gives -1.
            return Integer.parseInt(num);
        } catch (Exception e) {
            XLogFileUtil.logThrowable(e);
            return -1;
        }
    }

}
