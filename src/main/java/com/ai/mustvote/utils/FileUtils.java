/*
 * Turns the URIs a file picker returns into local file paths, and derives names, extensions and
 * MIME types from paths. getFileListFromIntent gathers URIs from the clip data or the single data
 * URI and resolves each through getPathFromUri, which uses a file URI's own path, else a readable
 * path from the content provider, else a copy of the content in the cache directory. The path
 * helpers feed each other: getMimeType uses getExtensionFromPath, which uses getFileNameFromPath.
 */
package com.ai.mustvote.utils;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.ai.mustvote.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Local file paths of the files a picker returned (one in getData, several in getClipData).
     * Content without a readable file is copied into the cache directory. The exception's
     * message is meant for the user.
     */
    public static ArrayList<String> getFileListFromIntent(Intent data, Context context) throws Exception {
        // Clip data is checked first and, when present, getData is ignored; an intent with neither
        // yields an empty list.
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Paths keep the order of the picked URIs; the first failure aborts the whole list.
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            paths.add(getPathFromUri(uri, context));
        }
        return paths;
    }

    private static String getPathFromUri(Uri uri, Context context) throws Exception {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // A null cursor, or one with no rows, leaves name null and sends the URI to the copy
        // fallback.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The DATA column is used only when it holds a path that can actually be read;
                    // otherwise the display name is kept as the name for the cache copy.
                    int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                }
            } finally {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Only the last path segment of the name is kept, so a name containing slashes cannot
        // reach outside the cache directory; a second pick with the same name overwrites the
        // earlier copy.
        File copy = new File(context.getCacheDir(), getFileNameFromPath(name));
        // Copies in 8 KB chunks; a null stream is turned into an IOException so that it, like any
        // read or write failure, reaches the catch and surfaces as the localized "file not found"
        // message.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new Exception(context.getString(R.string.text_file_not_found), e);
        }
        return copy.getAbsolutePath();
    }

    /**
     * Lower-case extension without the dot, or "" when the name has none.
     */
    public static String getExtensionFromPath(String path) {
        String name = getFileNameFromPath(path);
        int dot = name.lastIndexOf('.');
        // Examples: "/sdcard/Photo.JPG" gives "jpg", "archive.tar.gz" gives "gz", and "notes"
        // gives "" because it has no dot.
        return dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
    }

    public static String getFileNameFromPath(String path) {
        // With no slash, lastIndexOf returns -1, and adding 1 keeps the whole string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * MIME type from the extension, or null when unknown.
     */
    public static String getMimeType(String path) {
        // An empty or unknown extension finds no mapping, so the result is null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionFromPath(path));
    }
}
