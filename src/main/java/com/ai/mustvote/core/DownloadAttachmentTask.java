/*
 * Downloads one attachment off the main thread: it builds the URL from the blob name, streams the
 * response into a file named after the attachment and reports the result through the event bus.
 * The file is kept only when every byte was written and the stream closed. Any other outcome,
 * including a non-200 reply or an IOException, deletes it.
 */
package com.ai.mustvote.core;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.ai.mustvote.events.AttachmentDownloadCompleteEvent;
import com.ai.mustvote.model.MessageAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * Downloads an attachment's blob to ATTACHMENTS_LOCAL_STORAGE_DIRECTORY_LOCATION/<name> and posts
 * AttachmentDownloadCompleteEvent on the main thread: with the attachment and its local path set,
 * or with null when the download failed. A cancelled task posts nothing.
 */
public class DownloadAttachmentTask extends AsyncTask<MessageAttachment, Void, MessageAttachment> {

    private static final String TAG = "DownloadAttachmentTask";

    @Override
    protected MessageAttachment doInBackground(MessageAttachment... params) {
        MessageAttachment attachment = params[0];
        String blobName = attachment.getBlobName();
        // A blob name that is already a full URL is used as it is; otherwise it is appended to
        // ATTACHMENTS_URL, so "photo.jpg" becomes ATTACHMENTS_URL followed by "photo.jpg".
        String path = URLUtil.isValidUrl(blobName) ? blobName : String.format("%s%s", Constants.ATTACHMENTS_URL, blobName);
        File directory = new File(Constants.ATTACHMENTS_LOCAL_STORAGE_DIRECTORY_LOCATION);
        File file = new File(directory, attachment.getName());
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        boolean done = false;
        try {
            // The result is not checked; a folder that could not be made shows up as an
            // IOException from FileOutputStream and ends in null.
            directory.mkdirs();
            connection = (HttpURLConnection) new URL(path).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Checked once per 8 KB chunk, so a cancel takes effect within one read, and
                // finally removes the partial file.
                if (isCancelled()) {
                    return null;
                }
                output.write(buffer, 0, count);
            }
            // Closed before done is set, so a failing final write is caught as an IOException and
            // the file is deleted. Setting output to null stops finally from closing it a second
            // time.
            output.close();
            output = null;
            done = true;
            attachment.setLocalPath(file.getAbsolutePath());
            return attachment;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ignored) {
            }
            if (connection != null) connection.disconnect();
            if (!done) file.delete();
        }
    }

    @Override
    protected void onPostExecute(MessageAttachment attachment) {
        EventBus.getDefault().post(new AttachmentDownloadCompleteEvent(attachment));
    }
}
