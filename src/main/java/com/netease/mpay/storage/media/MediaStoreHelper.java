/*
 * Wraps a ContentResolver for the external images collection: it creates pending image entries and
 * finds one image whose display name contains a given text. queryImage walks every match in
 * DATE_ADDED order and keeps the candidate a MediaMatchFilter prefers, so the filter decides both
 * which names count and which one wins.
 */
package com.netease.mpay.storage.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.netease.mpay.Logger;

public class MediaStoreHelper {

    public ContentResolver resolver;

    public MediaStoreHelper(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * RELATIVE_PATH is Pictures plus directory, so "/x" gives "Pictures/x" and an empty directory
     * gives Pictures itself.
     */
    public Uri createImageUri(String directory, String displayName, MediaType store) {
        Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        final ContentValues newImageDetails = new ContentValues();

        Uri target = null;
        newImageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        newImageDetails.put(MediaStore.Images.Media.MIME_TYPE, store.getMimeType());
        newImageDetails.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        newImageDetails.put(MediaStore.Images.Media.IS_PENDING, 1);
        try {
            newImageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + directory);
            target = resolver.insert(collection, newImageDetails);
        } catch (IllegalArgumentException e) {
            Logger.error(e);
        } catch (Throwable t) {
            Logger.error(t);
        }

        // If the insert with a relative path threw or returned null, it is retried once without
        // one; the result can still be null.
        if(target == null){
            newImageDetails.remove(MediaStore.Images.Media.RELATIVE_PATH);
            target = resolver.insert(collection, newImageDetails);
        }

        Logger.log(String.format("createImageUri -> %s : %s", target, displayName));
        return target;
    }

    public FoundImage queryImage(String displayNamePrefix, MediaMatchFilter filter) {
        try {
            String[] projection = new String[]{
                    "",
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED
            };

            // With % on both sides the prefix may appear anywhere in the name, which covers names
            // beginning with a timestamp from NameTimestamp.buildName.
            final String selection = MediaStore.Images.Media.DISPLAY_NAME + " like?";
            final String[] selectionArgs = new String[]{
                    "%" + displayNamePrefix + "%"
            };

            // Ascending DATE_ADDED order lets later rows win when the filter reports a tie.
            final String sortOrder = MediaStore.Images.Media.DATE_ADDED;
            Uri external = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            Cursor cursor = resolver.query(external, projection, selection, selectionArgs, sortOrder);

            String targetName = null;
            long id = -1;
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                // A row replaces the pick when accepted and either nothing is picked or compare2
                // returns 0 or less; with TimestampFilter, rows "x5.m" then "x7.m" end on "x7.m",
                // and a further "x7.m" takes over.
                if (filter.accept(name) && (id < 0 || filter.compare2(targetName, name) <= 0)) {
                    id = cursor.getLong(cursor.getColumnIndex(""));
                    targetName = name;
                }
            }
            if (id >= 0) {
                return new FoundImage(ContentUris.withAppendedId(external, id), targetName);
            }
        } catch (NullPointerException e) {
            Logger.error(e);
        } catch (Throwable t) {
            Logger.error(t);
        }
        return null;
    }

    public static class FoundImage {

        public Uri uri;
        public String name;

        public FoundImage(Uri uri, String name) {
            this.uri = uri;
            this.name = name;
            Logger.log(String.format("found image: uri(%s), name(%s)", ((uri == null) ? "null" : uri), ((name == null) ? "null" : name)));
        }
    }

    /**
     * compare2 is called only once a pick exists, with the current pick first; a result of 0 or
     * less lets the candidate replace it.
     */
    public interface MediaMatchFilter {

        int compare2(String l, String r);

        boolean accept(String imageName);

    }
}
