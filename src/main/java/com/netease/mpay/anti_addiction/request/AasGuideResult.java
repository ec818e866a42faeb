package com.netease.mpay.anti_addiction.request;

/**
 * Answer of the anti-addiction status query (AasQueryRequest.parseResult): the real-name
 * guidance and the player's age range.
 */
public class AasGuideResult extends AasResponse {
    public int aasGuide;
    public int ageRange;
}
