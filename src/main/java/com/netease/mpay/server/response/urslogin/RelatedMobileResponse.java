/*
 * The list starts empty and keeps the order in which entries are added.
 */
package com.netease.mpay.server.response.urslogin;

import java.util.ArrayList;

/** The mobile numbers bound to an email account (UrsLoginRequest). */
public class RelatedMobileResponse {
    public ArrayList<EmailRelatedMobile> mobiles = new ArrayList<EmailRelatedMobile>();
}
