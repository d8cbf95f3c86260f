/*
 * Keeps one process-wide emoji store that maps tags to asset image paths and decodes the images on
 * demand. When first created it parses emoji_category.xml from the assets with a SAX handler,
 * which builds the tag-to-path map. getDrawable reads through an LRU cache: a miss calls create,
 * which looks up the path and decodes the asset. Bitmaps removed from the cache are recycled.
 */
package com.dortavel.nimim.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EmojiCache
{
    /**
     * Double-checked locking relies on this field being volatile so that other threads never see a
     * partly built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile EmojiCache instance;

    private final Context context;

    private EmojiBitmapCache bitmapCache;

    /**
     * Static, but filled by the instance constructor, so it is set once when the singleton is
     * built and is read-only afterwards.
     */
    private static Map<String, String> emojiCategories;

    private EmojiCache(Context context)
    {
        this.context = context;
        // With LruCache's default size of one unit per entry, this holds up to 1024 bitmaps before
        // the least recently used is evicted.
        this.bitmapCache = new EmojiBitmapCache(1024);
        emojiCategories = Collections.unmodifiableMap(
            new EmojiCategoryParser().parseCategories(context, "emoji_category.xml"));
    }

    public static EmojiCache getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (EmojiCache.class)
            {
                if (instance == null)
                {
                    // Storing the application context rather than the caller's keeps a short-lived
                    // activity from being held by the static instance.
                    instance = new EmojiCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The emoji tags of emoji_category.xml, in no particular order.
     */
    public java.util.Set<String> getTags()
    {
        return emojiCategories.keySet();
    }

    public Drawable getDrawable(String tag)
    {
        // On a miss LruCache calls create; a null result is not stored, so an unknown tag or a
        // failed decode is tried again on the next call.
        Bitmap bitmap = bitmapCache.get(tag);
        if (bitmap == null)
        {
            return null;
        }
        else
        {
            // A new drawable wraps the shared cached bitmap on each call.
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    private static Bitmap loadBitmap(Context context, String relativePath)
    {
        InputStream inputStream = null;
        try
        {
            Resources res = context.getResources();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Declares assets as high density (240 dpi) and scales them to the screen, e.g. a 48
            // px image decodes to 96 px on a 480 dpi display.
            opt.inDensity = DisplayMetrics.DENSITY_HIGH;
            opt.inScreenDensity = res.getDisplayMetrics().densityDpi;
            opt.inTargetDensity = res.getDisplayMetrics().densityDpi;

            inputStream = context.getAssets().open(relativePath);

            Rect rect = new Rect();
            return BitmapFactory.decodeStream(inputStream, rect, opt);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private class EmojiBitmapCache extends LruCache<String, Bitmap>
    {

        public EmojiBitmapCache(int maxSize)
        {
            super(maxSize);
        }

        protected Bitmap loadEmojiBitmap(String tag)
        {
            String emojiPath;
            emojiPath = emojiCategories.get(tag);
            if (emojiPath == null)
            {
                return null;
            }
            else
            {
                return EmojiCache.loadBitmap(context, emojiPath);
            }
        }

        protected void recycleEvicted(boolean evicted, String tag, Bitmap oldValue, Bitmap newValue) {
            // Recycles the old bitmap when it leaves the cache by eviction, removal or
            // replacement, but not when the same object is put back.
            if (oldValue != newValue) {
                oldValue.recycle();
            }
        }

        @Override
        protected Bitmap create(String key) {
            return loadEmojiBitmap(key);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            recycleEvicted(evicted, key, oldValue, newValue);
        }
    }

    private static class EmojiCategoryParser
        extends DefaultHandler
    {
        /**
         * Tag to asset path; a repeated tag keeps the last path parsed.
         */
        private Map<String, String> categoryMap;

        private String currentDir;

        public EmojiCategoryParser()
        {
            categoryMap = new HashMap<String, String>();
            // Emoticons that appear before any Catalog element get a path made from an empty
            // directory plus the separator.
            currentDir = "";
        }

        public Map<String, String> parseCategories(Context context, String relativePath)
        {
            InputStream inputStream = null;
            try
            {
                inputStream = context.getAssets().open(relativePath);
                Xml.parse(inputStream, Xml.Encoding.UTF_8, this);
            }
            catch (IOException | SAXException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return categoryMap;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
        {
            if (localName.equalsIgnoreCase("Catalog"))
            {
                // Each Catalog sets the directory used by the Emoticon elements after it, until
                // the next Catalog.
                currentDir = attributes.getValue(uri, "Dir");
            }
            else if (localName.equalsIgnoreCase("Emoticon"))
            {
                String tag = attributes.getValue(uri, "Tag");
                String file = attributes.getValue(uri, "File");
                // Joins directory, separator and file name, e.g. Dir "emoji" and File "smile.png"
                // give "emoji/smile.png".
                categoryMap.put(tag, String.format("%s%s%s", currentDir, File.separator, file));
            }
        }
    }

}
