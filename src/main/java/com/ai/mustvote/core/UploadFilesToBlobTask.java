/*
 * Uploads local files to the "attachments" container of Azure Blob Storage on a background thread
 * and hands MessageAttachment records for them to the calling Context. Each file is stored under a
 * random UUID name with its own extension. Images are first resized and recompressed, and each
 * also gets a smaller JPEG thumbnail blob. The record list is delivered through
 * AttachmentsUploadListener in onPostExecute, or null when a storage, key, URI or I/O error stops
 * the run.
 */
package com.ai.mustvote.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ai.mustvote.model.MessageAttachment;
import com.ai.mustvote.utils.BitmapUtils;
import com.ai.mustvote.utils.FileUtils;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadFilesToBlobTask extends AsyncTask<String, Void, List<MessageAttachment>> {
    private AttachmentsUploadListener mAttachmentsUploadListener;

    public UploadFilesToBlobTask(Context context) {
        // The Context passed in must implement AttachmentsUploadListener, or this cast throws
        // ClassCastException.
        mAttachmentsUploadListener = (AttachmentsUploadListener) context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<MessageAttachment> doInBackground(String... mediaPaths) {
        try {
            CloudStorageAccount account = CloudStorageAccount.parse(Constants.BLOB_CONNECTION_STRING);
            CloudBlobClient serviceClient = account.createCloudBlobClient();
            CloudBlobContainer container = serviceClient.getContainerReference("attachments");
            List<MessageAttachment> messageAttachmentList = new ArrayList<>();
            // Each image path adds two records, full size and thumbnail, and each other file adds
            // one; for paths a.png and b.pdf the list holds a.png, its thumbnail, then b.pdf.
            for (String filePath: mediaPaths) {
                String extension = FileUtils.getExtensionFromPath(filePath);
                String mFileName = FileUtils.getFileNameFromPath(filePath);
                String contentType = FileUtils.getMimeType(filePath);
                String blobName;
                // A null MIME type takes the raw-upload branch.
                if (contentType != null && contentType.contains("image")) {
                    blobName = UUID.randomUUID().toString() + "." + extension;
                    CloudBlockBlob blob = container.getBlockBlobReference(blobName);
                    blob.getProperties().setContentType(contentType);
                    // 18144000 seconds is 210 days of client caching.
                    blob.getProperties().setCacheControl("max-age=18144000");

                    Bitmap scaled = BitmapUtils.createResizedImage(filePath, 768);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // Only a png extension, in any letter case, stays PNG, where the quality of 60
                    // has no effect because PNG is lossless; every other image extension is
                    // written as JPEG at quality 60.
                    if (extension.toLowerCase().equals("png")) {
                        scaled.compress(Bitmap.CompressFormat.PNG, 60, baos);
                    } else {
                        scaled.compress(Bitmap.CompressFormat.JPEG, 60 , baos);
                    }

                    byte[] b = baos.toByteArray();
                    ByteArrayInputStream bais = new ByteArrayInputStream(b);
                    // Uploads the compressed bytes, not the original file.
                    blob.upload(bais, b.length);
                } else {
                    blobName = UUID.randomUUID().toString() + "." + extension;
                    CloudBlockBlob blob = container.getBlockBlobReference(blobName);
                    blob.getProperties().setContentType(contentType);

                    File source = new File(filePath);
                    // The file is streamed unchanged with its on-disk length, and the stream is
                    // closed after the upload.
                    try (FileInputStream in = new FileInputStream(source)) {
                        blob.upload(in, source.length());
                    }
                }
                MessageAttachment messageAttachment = new MessageAttachment();
                messageAttachment.setName(mFileName);
                messageAttachment.setBlobName(blobName);
                messageAttachment.setType(contentType);
                // An empty quality marks the full-size record; the thumbnail record uses
                // "thumbnail".
                messageAttachment.setQuality("");
                messageAttachmentList.add(messageAttachment);

                // create thumbnail if image
                if (contentType != null && contentType.contains("image")) {
                    // The thumbnail gets its own UUID name with a .jpg extension whatever the
                    // source format, and its record keeps the original file name.
                    String thumbnailBlobName = UUID.randomUUID().toString() + ".jpg";
                    CloudBlockBlob thumbnailBlob = container.getBlockBlobReference(thumbnailBlobName);
                    thumbnailBlob.getProperties().setContentType("image/jpeg");
                    thumbnailBlob.getProperties().setCacheControl("max-age=18144000");
                    Bitmap scaled = BitmapUtils.createResizedImage(filePath, 340);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    scaled.compress(Bitmap.CompressFormat.JPEG, 60, baos);

                    byte[] b = baos.toByteArray();
                    ByteArrayInputStream bais = new ByteArrayInputStream(b);
                    thumbnailBlob.upload(bais, b.length);

                    mFileName = FileUtils.getFileNameFromPath(filePath);

                    messageAttachment = new MessageAttachment();
                    messageAttachment.setName(mFileName);
                    messageAttachment.setBlobName(thumbnailBlobName);
                    messageAttachment.setType("image/jpeg");
                    messageAttachment.setQuality("thumbnail");
                    messageAttachmentList.add(messageAttachment);
                }
            }
            return messageAttachmentList;
        } catch (InvalidKeyException | URISyntaxException | StorageException | IOException e) {
                e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<MessageAttachment> attachmentList) {
        super.onPostExecute(attachmentList);
        // Runs on the main thread, so the listener may touch the UI; a null list means the upload
        // failed.
        mAttachmentsUploadListener.onAttachmentsUploaded(attachmentList);
    }

    public interface AttachmentsUploadListener {
        void onAttachmentsUploaded(List<MessageAttachment> messageAttachmentSet);
    }
}
