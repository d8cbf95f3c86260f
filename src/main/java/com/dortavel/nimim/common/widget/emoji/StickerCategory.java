/*
 * Holds one sticker folder's name, base path and order, with a mutable sticker list that callers
 * fill through getStickers.
 */
package com.dortavel.nimim.common.widget.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of stickers under assets/sticker.
 */
public class StickerCategory {

    private final String name;
    private final String basePath;
    /**
     * EmojiManager passes the folder's index among the name-sorted folders.
     */
    private final int order;
    private final List<Sticker> stickers = new ArrayList<>();

    public StickerCategory(String name, String basePath, int order) {
        this.name = name;
        this.basePath = basePath;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public String getBasePath() {
        return basePath;
    }

    public int getOrder() {
        return order;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}
