/*
 * Holds the game entry that Gson fills from JSON, with each field bound to its key by
 * SerializedName, plus nested types for start tips, update info and a free-time window.
 * isFreeTimeActive checks that window using only the timestamps the server sent. Equality and
 * hashing depend only on gameCode, so two entries with the same code count as the same game in
 * sets and maps.
 */
package app.game.info

import app.webrtc.camera.isEqualTo
import com.google.gson.annotations.SerializedName
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp

class GameInfo {

    /**
     * Filled from the "params" object of the game JSON.
     */
    class StartGameTips {
        // 点击开始游玩后的提示内容
        @SerializedName("startgame_tips")
        var startTips: String? = null

        // 注册成功后点击跳转的gamecode
        @SerializedName("startgame_gogamecode")
        var startGoGameCode: String? = null

        // 注册成功后点击按钮内容
        @SerializedName("startgame_go_btn")
        var startGoButton: String? = null

        // 是否支持蓝光画质
        @SerializedName("is_support_bluray")
        var supportBluray: Boolean = false

        // 是否需要选择画质
        @SerializedName("need_select_quality")
        var needSelectQuality: Boolean = false
    }

    @SerializedName("status")
    var status: String? = null

    @SerializedName("mini_bg")
    var miniBg: String? = null

    @SerializedName("carousels")
    var carousels: ArrayList<String>? = null

    @SerializedName("controls")
    var controls: ArrayList<String>? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("description")
    var description: ArrayList<Any>? = null

    @SerializedName("game_code")
    var gameCode: String? = null

    @SerializedName("game_id")
    var gameId: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("game_type")
    var gameType: String? = null

    /**
     * The class has a no-argument constructor, so when the key is missing from the JSON this
     * initial value stays in place.
     */
    @SerializedName("game_open_action")
    var gameOpenAction: String? = "this_game"

    @SerializedName("platforms")
    var platforms: ArrayList<String>? = null

    @SerializedName("runningbg")
    var runningBg: String? = null

    @SerializedName("summary")
    var summary: String? = null

    @SerializedName("tag_code")
    var tagCode: String? = null

    @SerializedName("tags")
    var tags: ArrayList<String>? = null

    @SerializedName("main")
    var main: Boolean? = null

    @SerializedName("params")
    var params: StartGameTips? = null

    @SerializedName("updating_info")
    var updatingInfo: UpdatingInfo? = null

    /**
     * Like the other primitive flags, it stays false when the JSON omits the key.
     */
    @SerializedName("live_can_control")
    var liveCanControl = false

    @SerializedName("pc_free_account_msg")
    var pcFreeAccountMsg: String? = null

    @SerializedName("ori_coins_consume_per_minute")
    var oriCoinsConsumePerMinute = 0

    @SerializedName("coins_consume_per_minute")
    var coinsConsumePerMinute = 0

    @SerializedName("game_free")
    var gameFree: FreeTimeInfo? = null

    @SerializedName("gps_tips")
    var gpsTips: String? = ""

    /**
     * Returns true only when gameFree exists, its end and current times are non-zero, and the
     * current time lies strictly between begin and end. For example, begin 100, current 150 and
     * end 200 gives true, while current 200 or begin 150 gives false.
     */
    fun isFreeTimeActive(): Boolean {
        return if (gameFree != null) {
            // A zero end or current time is treated as unset, which makes the window inactive.
            if (gameFree?.endTime != 0L
                && gameFree?.currentTime !=  0L
                && gameFree!!.currentTime > gameFree!!.beginTime
                && gameFree!!.endTime > gameFree!!.currentTime)
                true
            else false
        } else false
    }

    /**
     * Bound to "updating_info"; both values default to 0 when absent.
     */
    class UpdatingInfo {
        @SerializedName("size")
        var size = 0

        @SerializedName("duration_as_seconds")
        var durationSeconds = 0
    }

    /**
     * Three timestamps from the server that are compared only with one another, never with the
     * device clock.
     */
    class FreeTimeInfo {
        @SerializedName("begin_time")
        var beginTime = 0L

        @SerializedName("end_time")
        var endTime = 0L

        @SerializedName("current_time")
        var currentTime = 0L
    }

    // realName 标签 标示客户端是否需要判断用户账号是否需要实名认证
    // 或是否账号处于被迫实名状态-没有实名或实名过期
    @SerializedName("need_realname")
    var needRealname = false

    @SerializedName("force_realname")
    var forceRealname = false

    @SerializedName("underage_limit")
    var underageLimit = false

    // 无操作降档策略
    @SerializedName("no_input_detect")
    var noInputDetect = false

    // 币支付标签 标示游戏币支付只需游戏币
    @SerializedName("coin_only")
    var coinOnly = false

    // PC本地插队标签
    var pendingFlag: Boolean = false

    //预约
    @SerializedName("reservation_status")
    var reservationStatus: String? = null

    //预约查看移动端外链
    @SerializedName("reservation_url_mobile")
    var reservationUrlMobile: String? = null

    //预约方式
    @SerializedName("need_login_under_reservation")
    var needLoginUnderReservation = false

    // 是否打开GPS定位
    @SerializedName("enable_gps")
    var enableGps = false

    // 试玩信息
    var trialRemain: TrialGameRemainResp? = null

    //游戏的创建时间
    @SerializedName("create_time")
    var createTime: Int? = 0

    @SerializedName("update_time")
    var updateTime: Int? = 0

    //游戏的特殊标签
    @SerializedName("special_tags")
    var specialTags: List<String> = listOf()

    /**
     * Audio and video are on by default when the JSON omits these keys.
     */
    @SerializedName("enable_game_audio")
    var enableGameAudio: Boolean = true

    @SerializedName("enable_game_video")
    var enableGameVideo: Boolean = true

    /**
     * Equality uses gameCode alone, so entries that differ in any other field still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        // 比较关键属性
        return gameCode.isEqualTo((other as GameInfo).gameCode)
    }

    override fun hashCode(): Int {
        // Hashes gameCode only, with 0 for null, so entries that equal each other by code fall
        // into the same hash bucket.
        var result = if (null == gameCode) 0 else gameCode.hashCode()
        return result
    }

    override fun toString(): String {
        // Gives code, name and type joined by commas, e.g. "g1,Chess,mobile".
        return "$gameCode,$name,$gameType"
    }
}
