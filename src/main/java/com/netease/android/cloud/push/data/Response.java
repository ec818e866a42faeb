/*
 * Turns a raw push message string into a typed event object. from parses the JSON, reads the "op"
 * string and hands the message to the matching subclass, whose fromJson fills its fields. A
 * missing or unknown op, or unparsable text, yields null. Most subclasses receive the whole
 * message and read their payload from its "data" object, but queue_success and playing_popup_time
 * receive the "data" object itself. The base fromJson keeps the message text in jsonString, and
 * only subclasses that call super.fromJson set it.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import app.xlog.XLogFileUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Response implements Serializable {
    /**
     * Text of the JSON passed to the base fromJson. It stays null for subclasses whose fromJson
     * does not call super.
     */
    public String jsonString;

    /**
     * Returns null for malformed JSON, for an empty or absent op, for an op without a case below,
     * and when a subclass's fromJson itself returns null, as ResponseError does without data.
     */
    public static Response from(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // Read before the switch because queue_success and playing_popup_time parse this
            // object instead of the whole message. It is null when the message has no "data"
            // object.
            JSONObject dataJson = json.optJSONObject("data");
            String op = json.optString("op");
            if (TextUtils.isEmpty(op)) {
                return null;
            }
            switch (op) {
                case "result":
                    return ResponseResult.parseResult(json);
                case "error":
                    return new ResponseError().fromJson(json);
                case "queue_status":
                    return new ResponseQueueStatus().fromJson(json);
                case "queue_canceled":
                    return new ResponseQueueCanceled().fromJson(json);
                case "queue_success":
                    try {
                        // Stamps the receive time in epoch seconds under "current", the key
                        // DataTicket reads as the reference for time_left. If adding it fails, the
                        // error is only logged and parsing goes on.
                        if (dataJson != null) {
                            dataJson.put("current", System.currentTimeMillis() / 1000);
                        }
                    } catch (JSONException e) {
                        XLogFileUtil.logErrorStack("Response", e);
                    }
                    return new ResponseQueueSuccess().fromJson(dataJson);
                case "games_playing_status":
                    return new ResponseGamesPlayingStatus().fromJson(json);
                case "order_paid":
                    return new ResponsePaymentStatus().fromJson(json);
                case "ticket_destroyed":
                    return new ResponseTicketDestroyed().fromJson(json);
                case "message":
                    return new ResponseMessage().fromJson(json);
                case "exit_play_id":
                    return new ResponseExitPlay().fromJson(json);
                case "live_room_closed":
                    return new ResponseLiveRoomClosed().fromJson(json);
                case "live_room_kick":
                    return new ResponseLiveRoomKick().fromJson(json);
                case "live_room_control_request":
                    return new ResponseLiveControlRequest().fromJson(json);
                case "live_room_mute":
                    return new ResponseLiveRoomMute().fromJson(json);
                case "live_room_unmute":
                    return new ResponseLiveRoomUnMute().fromJson(json);
                case "live_room_control_kick":
                    return new ResponseLiveRoomControlKick().fromJson(json);
                case "live_room_microphone_kick":
                    return new ResponseLiveRoomMicrophoneKick().fromJson(json);
                case "current_live_room":
                    return new ResponseLiveCurrentLiveRoom().fromJson(json);
                case "live_started":
                    return new ResponseLiveStarted().fromJson(json);
                case "live_stopped":
                    return new ResponseLiveStopped().fromJson(json);
                case "get_control":
                    return new ResponseLiveGetControl().fromJson(json);
                case "microphone_status":
                    return new ResponseLiveMicrophoneStatus().fromJson(json);
                case "members_num":
                    return new ResponseLiveMembersNum().fromJson(json);
                case "chatroom_switch":
                    return new ResponseLiveChatRoomSwitch().fromJson(json);
                case "misc_switch":
                    return new ResponseLiveMicroSwitch().fromJson(json);
                case "invite_microphone":
                    return new ResponseInviteMicrophone().fromJson(json);
                case "invited_microphone_users":
                    return new ResponseInviteMicrophoneUsers().fromJson(json);
                case "upload_log":
                    return new ResponseUploadLog().fromJson(json);
                case "live_release_control":
                    return new ResponseLiveReleaseControl().fromJson(json);
                case "playing_popup_time":
                    return new ResponsePlayingPopupTime().fromJson(dataJson);
                case "room_setting_change":
                    return new ResponseLiveRoomSettingChange().fromJson(json);
                case "friend_open_live_room":
                    return new ResponseFriendOpenLive().fromJson(json);
                case "block_op":
                    return new ResponseBlockOp().fromJson(json);
                case "live_room_vote_initiated":
                    return new ResponseLiveRoomVoteInitiated().fromJson(json);
                case "private_chat_switch":
                    return new ResponsePrivateChatSwitch().fromJson(json);
                case "user_group_chat_switch":
                    return new ResponseGroupChatSwitch().fromJson(json);
                case "push_user_single_config":
                    return new ResponseUserConfigUpdate().fromJson(json);
                case "level_changed":
                    return new ResponseUserLevel().fromJson(json);
                case "input_action":
                    return new ResponseInputAction().fromJson(json);
                case "game_free":
                    return new ResponseGameFree().fromJson(json);
                case "cancellation_by_other_endpoint":
                    return new ResponseCancellationByOtherEndpoint().fromJson(json);
                case "drm_time_out_notify":
                    return new ResponseRunOutTimeQuit().fromJson(json);
                case "user_follow":
                    return new ResponseUserFollow().fromJson(json);
                case "pc_free_time_last_week_expired":
                    return new ResponsePcWeekExpired().fromJson(json);
                case "toast":
                    return new ResponseToast().fromJson(json);
                case "top_toast":
                    return new ResponseTopToast().fromJson(json);
                // Ops with no case here are dropped by returning null rather than by throwing.
                default:
                    return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Base parser shared by subclasses: it stores the text of the given object and returns this so
     * the call can be chained. The argument must be non-null, because toString is called on it.
     */
    public Response fromJson(JSONObject json) {
        jsonString = json.toString();
        return this;
    }
}
