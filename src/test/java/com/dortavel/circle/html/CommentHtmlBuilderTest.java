/*
 * Checks how CommentHtmlBuilder turns a forum post body into page HTML. formatContent rewrites
 * each image either into a lazily loaded holder or, with pictures off, into a text notice. The
 * picture viewer's list is then built by passing the formatted output through findCenteredImages
 * and extractPics. replaceFaces turns face tokens into gif tags.
 */
package com.dortavel.circle.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortavel.entity.circle.CommentPic;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forum post's body as the comment page shows it: pictures, the no-pictures setting, faces, the picture viewer's list. */
@RunWith(RobolectricTestRunner.class)
public class CommentHtmlBuilderTest {

    /**
     * BODY holds three different images: one wrapped in a link and given a width, one with alt
     * text, and one under an uploadfiles/sign path. Together they cover the link, caption and
     * signature cases.
     */
    private static final String BODY = "<p>客厅</p><a href=\"http://x.example/big.jpg\"><img src=\"http://i.example/a.jpg\" width=\"300\" /></a>"
            + "<img src=\"http://i.example/b.jpg\" alt=\"厨房\" />"
            + "<img src=\"http://img.community.example/uploadfiles/sign/s.jpg\" />";

    @Test
    public void picturesBecomeLazyHoldersAndTheViewerSkipsSignatures() {
        String shown = CommentHtmlBuilder.formatContent(BODY, true);
        // The link around the first picture is expected to be dropped, so a tap on that picture no
        // longer goes to big.jpg.
        assertFalse(shown, shown.contains("href=\"http://x.example/big.jpg\""));
        assertTrue(shown, shown.contains("data-original=\"http://i.example/b.jpg\""));
        assertTrue(shown, shown.contains("<p class=\"imgtext\">厨房</p>"));

        // The viewer list is read from the formatted output, not from BODY. Only two of the three
        // images come back, because the sign path image is left out. A picture with no alt text
        // gets an empty des.
        ArrayList<CommentPic> pics = CommentHtmlBuilder.extractPics(CommentHtmlBuilder.findCenteredImages(shown));
        assertEquals(2, pics.size());
        assertEquals("http://i.example/a.jpg", pics.get(0).url);
        assertEquals("", pics.get(0).des);
        assertEquals("http://i.example/b.jpg", pics.get(1).url);
        assertEquals("厨房", pics.get(1).des);
    }

    @Test
    public void withPicturesOffEachBecomesANoticeAndFacesKeepTheirSizeRule() {
        String hidden = CommentHtmlBuilder.formatContent(BODY, false);
        assertFalse(hidden, hidden.contains("<img"));
        // A limit of -1 makes split keep trailing empty pieces, so the piece count minus one
        // equals the number of notices even when the last notice ends the string; three images
        // give 3.
        assertEquals(3, hidden.split("\\[已设置不显示图片\\]", -1).length - 1);

        String faces = CommentHtmlBuilder.replaceFaces("好[face:105]再[face:7]");
        // Face 105 gets an explicit 50 by 50 size while face 7 gets none, and the double space is
        // part of the expected text. A null input gives an empty string.
        assertTrue(faces, faces.contains("face/105.gif\"  width=\"50\" height=\"50\"/>"));
        assertTrue(faces, faces.contains("face/7.gif\" />"));
        assertEquals("", CommentHtmlBuilder.replaceFaces(null));
    }
}
