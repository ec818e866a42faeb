/*
 * A serializable set of privacy flags that the account cache reads and writes as a whole; the set
 * of prompted permissions records each permission name at most once.
 */
package com.netease.mpay.data.account;

import java.io.Serializable;
import java.util.HashSet;

/**
 * The game's privacy state kept in the account cache: whether the first-login steps ran, the
 * service-rule answer (1 agree, 2 refuse, 0 not asked), whether the shared media folder was
 * checked for a guest picture (and the name found there), and which permissions were asked for.
 */
public class PrivacySettings implements Serializable {
    public boolean initialized;
    public int state;
    public boolean mediaChecked;
    public String imageName;
    /**
     * Starts empty, so isPrompted is false for every permission until markPrompted adds it;
     * marking the same name twice keeps a single entry.
     */
    public HashSet<String> promptedPermissions = new HashSet<String>();

    public boolean isPrompted(String permission) {
        return promptedPermissions.contains(permission);
    }

    public void markPrompted(String permission) {
        promptedPermissions.add(permission);
    }
}
