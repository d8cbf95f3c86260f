package com.dortavel.nimim.common.bitmap;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers that decode images as RGB_565 and return null instead of throwing when memory
 * runs out.
 */
public class BitmapDecoder {

    // from input stream
    public static Bitmap decodeStream( InputStream inputStream )
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha, so it needs half the memory of
        // ARGB_8888 but loses transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // try to reset stream
        try
        {
            // Rewinds to the last mark, so a stream already read, for example by getStreamSize, is
            // decoded from that mark; streams without mark support are decoded from their current
            // position.
            if ( inputStream.markSupported() )
            {
                inputStream.reset();
            }
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        // decode
        try
        {
            // Returns null when memory runs out or when the data cannot be decoded.
            return BitmapFactory.decodeStream( inputStream, null, options );
        }
        catch ( OutOfMemoryError e )
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get image dimension, without decoding into memory
     * @param imagePath
     * @return	[ width, height ]
     */
    public static int[] getImageSize ( String imagePath )
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled and no pixels are allocated; if the file cannot
        // be decoded both are -1.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile( imagePath, options );

        // get width and height before decode the whole bitmap
        return new int[] { options.outWidth, options.outHeight };
    }


    /**
     * decode bitmap with down sampling, reuse if possible
     * @param imagePath
     * @param factor down sampling...like 2 means width & height will be half   原图除以因子
     * @return	decoded sampled bitmap
     */
    public static Bitmap decodeSampled( String imagePath, int factor )
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The decoder rounds inSampleSize down to a power of two, so factor 3 decodes like 2, and
        // values below 1 act as 1.
        options.inSampleSize = factor;
        Bitmap tmpBitmap = null;
        try
        {
            tmpBitmap = BitmapFactory.decodeFile( imagePath, options );
        }
        catch ( OutOfMemoryError e )
        {
            e.printStackTrace();
            return null;
        }

        // bitmap reuse (recycle bitmap), for >= api 11 only
        tmpBitmap = decodeWithReuse(tmpBitmap, options, imagePath);

        return tmpBitmap;
    }
    @TargetApi( Build.VERSION_CODES.HONEYCOMB )
    private static Bitmap decodeWithReuse(Bitmap tmpBitmap,
                                          BitmapFactory.Options options, String imagePath) {
        // The inBitmap field exists only from API 11, so this check guards access to it.
        boolean isGB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        if(isGB && (tmpBitmap != options.inBitmap) && (options.inBitmap != null) )
        {
            options.inBitmap.recycle();
            options.inBitmap = null;
        }

        // The second decode runs only when the first one returned null, and it uses the same
        // options.
        if ( tmpBitmap == null )
        {
            try
            {
                tmpBitmap = BitmapFactory.decodeFile( imagePath, options );
            }
            catch ( OutOfMemoryError e )
            {
                e.printStackTrace();
            }
        }
        return tmpBitmap;
    }

    /**
     * get image dimension from a file
     * @param imageFile input
     * @return	[ width, height ]
     */
    public static int[] getImageSizeFromFile( File imageFile )
    {
        InputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream( imageFile );
            return getStreamSize( inputStream );
        }
        catch ( FileNotFoundException e )
        {
            e.printStackTrace();
            // A missing file gives {0, 0}, while an unreadable image gives the decoder's -1
            // values.
            return new int[] {0, 0};
        }
        finally
        {	// make sure we got to close the inputStream !!!
            // The stream is closed on every path, including after getStreamSize returns.
            if ( inputStream != null )
            {
                try {
                    inputStream.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * get image dimension without decoding it into memory
     * @param inputStream	input image data
     * @return				[ width, height ]
     */
    public static int[] getStreamSize ( InputStream inputStream )
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // This reads the stream past its header; decodeStream can rewind it only if the stream
        // supports mark and a mark was set.
        BitmapFactory.decodeStream( inputStream, null, options );

        // get width and height before decode the whole bitmap
        return new int[] { options.outWidth, options.outHeight };

    }

    /**
     * decode image from file specified, and scale it to reqWidth & reqHeight
     * @param file input
     * @param reqWidth output width
     * @param reqHeight output height
     * @return {@link android.graphics.Bitmap}
     */
    public static Bitmap decodeScaled( String file, int reqWidth, int reqHeight )
    {
        // The result is sampled down by a whole factor, not scaled to exactly reqWidth x
        // reqHeight.
        int factor = calculateInSampleSize( file, reqWidth, reqHeight );
        return decodeSampled( file, factor );
    }

    public static int calculateInSampleSize( String file, int reqWidth, int reqHeight )
    {
        // first get file dimension without data decoded into memory
        int[] dims = getImageSize( file );

        // pre-shrink image by down sampling
        return SampleSizeCalculator.computeInSampleSize( dims[0], dims[1], reqWidth, reqHeight );
    }
}
