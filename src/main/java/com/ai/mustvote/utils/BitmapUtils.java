package com.ai.mustvote.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Reads the dimensions and mime type of the image at the given path without decoding its pixels.
     */
    public static BitmapInfo getDimensions(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        BitmapInfo info=new BitmapInfo();
        info.height = options.outHeight;
        info.width = options.outWidth;
        info.mimeType = options.outMimeType;
        return info;
    }
    /*
     * Find the inSampleSize (a power of 2) for decoding the bitmap,
     * multiplied by the given scale.
     */
   public static int calculateSampleSize(BitmapInfo infoOriginalBitmap,int width,int height,int scale){
        int samplesize = 1;
        // First pass uses the requested size as given; the second pass below may double the sample
        // size further after the orientation swap, and never lowers it.
        if (infoOriginalBitmap.height > height || infoOriginalBitmap.width > width) {//desired bitmap is less than original bitmap
            int halfHeight = infoOriginalBitmap.height / 2;
            int halfWidth = infoOriginalBitmap.width / 2;
            // Keep doubling while both halved dimensions are still larger than the requested ones
            while (halfHeight / samplesize > height && halfWidth / samplesize > width) {
                samplesize *= 2;
            }
        }
       //match the dimension of the bitmap and the desired size. swap them so that the aspect ratio is broadly matched
       // between actual bitmap and desired size
       if ((infoOriginalBitmap.width >= (infoOriginalBitmap.height)  && height > width)) {
           int tempDim;
           tempDim = height;height = width;width = tempDim;
       }

       if (infoOriginalBitmap.height > height || infoOriginalBitmap.width > width) {//desired bitmap is less than original bitmap
           int halfHeight = infoOriginalBitmap.height / 2;
           int halfWidth = infoOriginalBitmap.width / 2;
           // Keep doubling while both halved dimensions are still larger than the requested ones
           while (halfHeight / samplesize > height && halfWidth / samplesize > width) {
               samplesize *= 2;
           }
       }
       // The scale multiplies the power of two, so the result is a power of two only when scale is
       // one; scale 0 gives 0, which the decoder treats as 1.
       samplesize=samplesize*scale;
           return samplesize;
   }

    /**
     * Returns null when the file cannot be decoded. With createFinalSizeOfExact the crop uses the
     * requested width and height, which must not exceed the decoded bitmap's size, or createBitmap
     * throws.
     */
    public static Bitmap createScaledAutoRotatedBitmap(String path,int width, int height,int scale,boolean createFinalSizeOfExact){
        float rotation;
        BitmapInfo infoOriginalBitmap=getDimensions(path);
        rotation = BitmapUtils.getRotationForImage(path);                // 1) Read original image rotation

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds=false;
        // A sampled decode keeps memory low; the result is roughly the original size divided by
        // the sample size, not the exact requested size.
        options.inSampleSize=calculateSampleSize(infoOriginalBitmap,width,height,scale);

        options.inPurgeable = true;
        options.inPreferQualityOverSpeed=false;
        Bitmap b=BitmapFactory.decodeFile(path,options);
        Bitmap outputBitmap=null;
        if(b!=null) {
            Matrix matrix = new Matrix();
            // Rotation is applied in createBitmap, so a 90 or 270 degree image comes back with
            // width and height exchanged.
            if (rotation != 0f) {
                //rotate only if necessary
               matrix.preRotate(rotation);
            }
            if(createFinalSizeOfExact){
                outputBitmap= Bitmap.createBitmap(b, 0, 0, width,height, matrix, false);
            }else {
                outputBitmap= Bitmap.createBitmap(b, 0, 0, b.getWidth(),b.getHeight(), matrix, false);
            }
        }
        return  outputBitmap;
    }

    /**
     * An unreadable file or missing tag gives 0, so the image is returned unrotated.
     */
    public static float getRotationForImage(String path){
        float rotation=0f;
        try {
            final ExifInterface exifInterface = new ExifInterface(path);
            final int exifRotation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            rotation = exifOrientationToDegrees(exifRotation);
        }catch(final IOException ex) {
            ex.printStackTrace();
        }
        return rotation;
    }
    /**
     * Converts an EXIF orientation value to degrees of rotation.
     *
     * @param exifOrientation
     * @return exif rotation
     */
    public static float exifOrientationToDegrees(final int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }


/**
 * Scales the longer side down to requiredDimension and the shorter side by the same ratio; images
 * already within bounds are returned unchanged. Example: 3000 high by 2000 wide with 1000 gives
 * 1000 by 666, since 1000*0.666 truncates.
 */
private static Dimension calculateDimension(int height,int width,int requiredDimension){
    Dimension dimen;
    if(height>width) {//height>width
        float ratio=(float)width/(float)height;
            if(height>requiredDimension){//reduce the height to required dimension and reduceTheWidth by the same factor
                int diffHeight=height-requiredDimension;
                int diffWidth=width-(int)(requiredDimension*ratio);
                dimen=new Dimension(height-diffHeight,width-diffWidth);
            }else{
                dimen=new Dimension(height,width);
            }
    }else{//width>height or both are equal
        float ratio=(float)height/(float)width;
        if(width>requiredDimension){//reduce the width to required dimension and reduceTheHeight by the same factor
            int diffWidth=width-requiredDimension;
            int diffHeight=height-(int)(requiredDimension*ratio);
            dimen=new Dimension(height-diffHeight,width-diffWidth);
        }else{
            dimen=new Dimension(height,width);
        }

    }
    return dimen;
}

    /**
     * The computed size only guides sampling, because createScaledAutoRotatedBitmap is called with
     * exact sizing off.
     */
    public static Bitmap createResizedImage(String path,int requiredHeightOrWidth){
        BitmapInfo bitmapInfo=getDimensions(path);
        Dimension dimen=calculateDimension(bitmapInfo.height,bitmapInfo.width,requiredHeightOrWidth);
        return createScaledAutoRotatedBitmap(path,dimen.getWidth(),dimen.getHeight(),1,false);
    }

    /**
     * Returns null when the media store insert yields no path. The JPEG written to bytes is not
     * used; insertImage compresses the bitmap itself.
     */
    public static Uri storeBitmapToMediaStore(Bitmap bitmap, Context appContext,String title){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap, title, null);
        if(path!=null) {
            return Uri.parse(path);
        }else return null;
    }

}
