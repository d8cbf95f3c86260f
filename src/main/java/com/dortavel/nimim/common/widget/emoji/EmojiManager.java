/*
 * Builds the list of sticker categories from the bundled assets once per process, on the first
 * getInstance. Each folder under sticker that has files becomes a category, and its .png files
 * become its stickers, in name order. Lookups then match categories by base path. getEmojiIndex
 * turns tags into numbers, and resolvePath turns file names into asset paths.
 */
package com.dortavel.nimim.common.widget.emoji;

import android.content.Context;

import com.dortavel.nimim.login.ImSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sticker categories bundled in assets/sticker: one folder a category, its .png files the
 * stickers, the folders ordered by name.
 */
public class EmojiManager {

    private static final String STICKER_DIR = "sticker";
    private static final Pattern INDEX_PATTERN = Pattern.compile("(\\d+)");

    private static EmojiManager instance;

    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager(ImSession.getInstance().getContext());
        }
        return instance;
    }

    private final List<StickerCategory> categories = new ArrayList<>();

    private EmojiManager(Context context) {
        load(context);
    }

    private void load(Context context) {
        try {
            String[] folders = context.getAssets().list(STICKER_DIR);
            if (folders == null) {
                return;
            }
            // Sorting the folders first makes each category's order its index in name order. Empty
            // folders are skipped but still use up an index, so the orders can have gaps.
            Arrays.sort(folders);
            for (int i = 0; i < folders.length; i++) {
                // basePath ends in a slash so a file name can be appended to it directly.
                String basePath = STICKER_DIR + "/" + folders[i] + "/";
                String[] files = context.getAssets().list(STICKER_DIR + "/" + folders[i]);
                if (files == null || files.length == 0) {
                    continue;
                }
                Arrays.sort(files);
                StickerCategory category = new StickerCategory(folders[i], basePath, i);
                for (String file : files) {
                    if (file.endsWith(".png")) {
                        category.getStickers().add(new Sticker(basePath, basePath + file));
                    }
                }
                categories.add(category);
            }
            Collections.sort(categories, new OrderComparator(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<StickerCategory> getCategories() {
        return categories;
    }

    /** The category whose folder is basePath; null when there is none. */
    public StickerCategory findSticker(String basePath) {
        for (StickerCategory category : categories) {
            if (category.getBasePath().equals(basePath)) {
                return category;
            }
        }
        return null;
    }

    /** The asset path of a sticker file. */
    public String resolvePath(String basePath, String filePath) {
        // Prefixes only when needed: base "sticker/a/" with "1.png" gives "sticker/a/1.png", while
        // "sticker/a/1.png" comes back unchanged.
        return filePath.startsWith(basePath) ? filePath : basePath + filePath;
    }

    /** The number a sticker tag carries ("[face:12]" gives 12); -1 when it has none. */
    public int getEmojiIndex(String tag) {
        if (tag == null) {
            return -1;
        }
        Matcher matcher = INDEX_PATTERN.matcher(tag);
        // Takes the first run of digits anywhere in the tag, so "[a1b22]" gives 1.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }
}
