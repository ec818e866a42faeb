/*
 * The image formats a MediaWriter can produce, each mapped to the MIME type stored with the media
 * entry.
 */
package com.netease.mpay.storage.media;

public enum MediaType {
    IMAGE_JPEG,
    IMAGE_PNG;

    public String getMimeType() {
        switch (this) {
            case IMAGE_JPEG:
                return "image/jpeg";
            case IMAGE_PNG:
                return "image/png";
            default:
                return null;
        }
    }

}
