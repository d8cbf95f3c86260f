/*
 * Raw comparator that sorts StickerCategory objects in ascending getOrder() value. Passing any
 * other type throws ClassCastException at the cast in compare.
 */
package com.dortavel.nimim.common.widget.emoji;

import java.util.Comparator;

class OrderComparator implements Comparator {

    final EmojiManager owner;

    OrderComparator(EmojiManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareOrder((StickerCategory) o1, (StickerCategory) o2);
    }

    public int compareOrder(StickerCategory a, StickerCategory b) {
        return a.getOrder() - b.getOrder();
    }
}
