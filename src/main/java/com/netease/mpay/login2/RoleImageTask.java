/*
 * Loads a role's details and its images. The given RoleInfoResponse is used, or one is fetched
 * with a RoleRequest; then an avatar URL is requested for the role and server. The avatar and a
 * thumbnail from the role's url are then loaded through the account image cache. buildResult does
 * the work, is public and needs no task context.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;
import android.graphics.Bitmap;

import com.netease.mpay.Logger;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.storage.ImageCache;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RoleRequest;
import com.netease.mpay.server.request2.ExternalImageRequest;
import com.netease.mpay.server.response.RoleInfoResponse;

public class RoleImageTask extends BaseTask {
    /**
     * Holds the role with optional bitmaps; both bitmaps start null and are set only by a
     * successful load.
     */
    public static class AvatarResult {
        public RoleInfoResponse role;
        public Bitmap avatar;
        public Bitmap thumbnail;

        public AvatarResult(RoleInfoResponse role) {
            this.role = role;
            this.avatar = null;
            this.thumbnail = null;
        }
    }

    public String roleId;
    /**
     * size is used only by the RoleRequest, which is sent only when no role was given.
     */
    public int size;
    public String serverId;
    public RoleInfoResponse role;
    public int width;
    public int height;

    public RoleImageTask(Activity activity, String gameId, String gameKey, String roleId, int size, String serverId, RoleInfoResponse role, int width, int height, TaskCallback<AvatarResult> callback) {
        super(activity, gameId, gameKey, callback);
        this.roleId = roleId;
        this.size = size;
        this.serverId = serverId;
        this.role = role;
        this.width = width;
        this.height = height;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        return buildResult();
    }

    public AvatarResult buildResult() throws ServerException {
        // The role fetch is outside the try, so a failed request ends the task with an error
        // rather than a result without images.
        AvatarResult result = new AvatarResult(role != null ? role
                : new ServerRequestExecutor<RoleInfoResponse>(activity, gameId, userId).execute(new RoleRequest(gameId, roleId, serverId, size)));

        // Any failure from here on is logged and swallowed, and the role still returns; for
        // example, if only the thumbnail load throws, the avatar is kept.
        try {
            AccountCacheStore accountStore = new AccountCacheStore(activity, gameId);
            ImageCache imageStore = accountStore.getImageCache();

            String avatarUrl = new ServerRequestExecutor<>(activity, gameId, userId)
                    .executeRaw(new ExternalImageRequest(gameId, roleId, serverId)).url;

            // The avatar is loaded at width by width and the thumbnail at height by height, each
            // with its own pair of flags.
            result.avatar = imageStore.loadBitmap(avatarUrl, width, width, false, true);
            result.thumbnail = imageStore.loadBitmap(result.role.url, height, height, true, true);
        } catch (Exception e) {
            Logger.log(e);
        }

        return result;
    }
}
