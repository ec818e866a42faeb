/*
 * Maps a microphone status push onto a Gson-bound object. The "data" object is turned back into
 * text, and Gson fills a fresh instance through the @SerializedName keys: the locked microphone
 * indexes, the open count, the room id and the speaking members.
 */
package com.netease.android.cloud.push.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ResponseLiveMicrophoneStatus extends Response {
    @SerializedName("banned_microphone_indexs")
    public ArrayList<Integer> lockedMicrophones;
    @SerializedName("open_micro_num")
    public int openMicroNum;
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("speaking_members")
    public ArrayList<Object> speakers;

    public final ArrayList<Integer> getLockedMicrophones() {
        return this.lockedMicrophones;
    }

    public final int getOpenMicroNum() {
        return this.openMicroNum;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final ArrayList<Object> getSpeakers() {
        return this.speakers;
    }

    public final void setLockedMicrophones(ArrayList<Integer> lockedMicrophones) {
        this.lockedMicrophones = lockedMicrophones;
    }

    public final void setOpenMicroNum(int openMicroNum) {
        this.openMicroNum = openMicroNum;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setSpeakers(ArrayList<Object> speakers) {
        this.speakers = speakers;
    }

    @Override
    public Response fromJson(JSONObject json) {
        // Returns a new instance parsed from the "data" object rather than filling this one
        JSONObject data = json.optJSONObject("data");
        // When "data" is missing, "{}" is parsed, so the result has null lists, a null room id and
        // an open count of 0; the receiver itself is never changed.
        Object status = new Gson().fromJson(data != null ? data.toString() : "{}", ResponseLiveMicrophoneStatus.class);
        return (Response)status;
    }
}
