/*
 * Holds the listener type that hosts implement; it declares no methods.
 */
package com.netease.mpay;

/**
 * Events of the account SDK's API that a host may listen to (ApiManager.apiEventListeners).
 */
public class ApiEvents {

    public interface Listener {
    }
}
