/*
 * Describes one sticker image by its base path and file path. The tag is built once, in the
 * constructor.
 */
package com.dortavel.nimim.common.widget.emoji;

public class Sticker {
    private String basePath;
    private String filePath;
    private String tag;

    public Sticker(String basePath, String filePath) {
        this.basePath = basePath;
        this.filePath = filePath;
        // The tag removes every occurrence of basePath, then ".png", and wraps the rest. For
        // example, base "ajmd/" and file "ajmd/aa.png" give "aa", which becomes "[face:aa]".
        this.tag = filePath.replace(basePath, "");
        this.tag = this.tag.replace(".png", "");
        this.tag = "[face:" + this.tag + "]";
    }

    public String getBasePath() {
       return basePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object obj) {
        if ( obj == null ) {
            return false;
        }
        if ( !(obj instanceof Sticker) ) {
            return false;
        }
        Sticker other = (Sticker)obj;
        // Two stickers are equal when both paths match; the tag is not compared.
        return other.getBasePath().equals(this.basePath) && other.getFilePath().equals(this.filePath);
    }

}
