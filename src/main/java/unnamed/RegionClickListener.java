/*
 * Click handler that passes a region name from JSON to a Kotlin one-argument callback. Mode 0
 * reads "fastest_region" and mode 1 reads "fastest_queue_out_region".
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

public final class RegionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object callback;
    public final Object json;

    public RegionClickListener(int mode, Object callback, Object json) {
        this.mode = mode;
        this.callback = callback;
        this.json = json;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // optString gives a default rather than null for a missing key, so the callback gets
            // null only when the JSON object itself is null.
            case 0:
                ((kotlin.jvm.functions.Function1) this.callback).invoke(((JSONObject) this.json) == null ? null : ((JSONObject) this.json).optString("fastest_region"));
                return;
            case 1:
                ((kotlin.jvm.functions.Function1) this.callback).invoke(((JSONObject) this.json) == null ? null : ((JSONObject) this.json).optString("fastest_queue_out_region"));
                return;
            default:
                throw null;
        }
    }
}
