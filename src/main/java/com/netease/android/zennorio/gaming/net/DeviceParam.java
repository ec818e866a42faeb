/*
 * Camera operation parameters mapped to JSON by Gson; a key the JSON leaves out keeps its
 * initializer, such as facing 1 and zero size, fps and notify.
 */
package com.netease.android.zennorio.gaming.net;

import com.google.gson.annotations.SerializedName;

public class DeviceParam {

    /**
     * 摄像头的操作参数
     */
    @SerializedName("op")
    public String operation;
    @SerializedName("facing")
    public int facing = 1;
    @SerializedName("width")
    public int width = 0;
    @SerializedName("height")
    public int height = 0;
    @SerializedName("fps")
    public int fps = 0;
    @SerializedName("notify")
    public int notify = 0;
}
