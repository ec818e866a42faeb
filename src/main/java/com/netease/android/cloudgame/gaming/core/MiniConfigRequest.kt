/*
 * GET request whose result is the raw response text, which its success listener parses.
 */
package com.netease.android.cloudgame.gaming.core

import com.netease.android.zennorio.network.SimpleHttp

class MiniConfigRequest(url: String) : SimpleHttp.GetRequest<String>(url)
