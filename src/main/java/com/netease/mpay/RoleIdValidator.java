/*
 * Rejects a role whose host id is present but not all digits, by throwing ServerException with
 * code -1; a null or empty host id passes.
 */
package com.netease.mpay;

import com.netease.mpay.server.ServerException;

/** Checks a role the game sets before it is kept or uploaded: its host (server) id, when given, is a number. */
public class RoleIdValidator {
    public static void validate(String roleId, String hostId) throws ServerException {
        if (hostId != null && !hostId.isEmpty() && !hostId.matches("\\d+")) {
            throw new ServerException(-1, "The role's host_id is not a number: " + hostId);
        }
    }
}
