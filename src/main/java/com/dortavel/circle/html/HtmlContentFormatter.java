/*
 * Rewrites post HTML shown in the app's web view. Most methods run String.replaceAll with the
 * regex and replacement strings declared further down, turning face, at and quote tokens, iframes,
 * player addresses, activity and vote links, and images into app-ready HTML. Images become
 * centered placeholder tags that keep the real address in data-original. findCenteredImages then
 * collects those tags and extractPics pulls URL and alt text from them, so the picture list
 * depends on the placeholder pass having run first. The get...Url methods build local asset paths
 * under app_CSS using the theme id, which getThemeId fixes at 0.
 */
package com.dortavel.circle.html;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.entity.circle.CommentPic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlContentFormatter {

	/**
	 * Replacements for the p56 and qiyi player patterns; $2 is the second capture, the part after
	 * open_ or v_.
	 */
	public static String video56Url = "http://www.56.com/iframe/$2.html";
	public static String videoIqiyiUrl = "http://www.iqiyi.com/v_$2.html";

	/**
	 * Iframes with a relative src (not starting with http, https or //) are first turned into
	 * absolute community links. The general pattern then turns every remaining iframe into a
	 * centered link to its src; reversing the order would emit relative links.
	 */
	public static String replaceIframes(String html) {
		return html.replaceAll(iframeRelativeRegex, bbsRelativeLinkReplacement)
				.replaceAll(iframeRegex, plainLinkReplacement);
	}

	public static String replaceLinks(String html) {
		return html.replaceAll(linkRegex, linkReplacement);
	}

	/**
	 * Rewrites known player .swf addresses into page addresses built from their capture groups,
	 * one pattern after another.
	 */
	public static String replaceVideoPlayers(String html) {
		return html.replaceAll(tudouPlayerRegex, tudouReplacement)
				.replaceAll(ku6PlayerRegex, ku6Replacement)
				.replaceAll(letvPlayerRegex, letvReplacement)
				.replaceAll(qqPlayerRegex, qqReplacement)
				.replaceAll(sohuPlayerRegex, sohuReplacement)
				.replaceAll(p56PlayerRegex, video56Url)
				.replaceAll(qiyiPlayerRegex, videoIqiyiUrl);
	}

	/**
	 * Activity detail and vote anchors become full-width buttons that keep the numeric id, and
	 * each embed with a src becomes a centered play-video link to that src.
	 */
	public static String replaceActivityButtons(String html) {
		return html.replaceAll(activityDetailLinkRegex, activitySignupButton)
				.replaceAll(voteLinkRegex, voteButton)
				.replaceAll(embedFlashRegex, videoPlayButton);
	}

	/**
	 * This is a literal token swap, so unbalanced [quote] tokens give unbalanced blockquote tags.
	 */
	public static String replaceQuoteTags(String html) {
		return html.replaceAll("\\[quote\\]", "<blockquote>").replaceAll(
				"\\[/quote\\]", "</blockquote>");
	}

	/**
	 * Null or empty input returns the empty string. Each [face:N] becomes a pixel image whose
	 * data-original points at the face gif for N.
	 */
	public static String replaceFaces(String html) {
		if (html == null || "".equals(html))
			return "";
		int id = 0;
		Pattern pFace = Pattern.compile("\\[face:(\\d+)\\]");
		Matcher mFace = pFace.matcher(html);
		// The matcher keeps scanning the original input while html is reassigned. A token that
		// appears twice is therefore replaced everywhere on its first match, and the later match
		// changes nothing. A digit run too long for an int makes parseInt throw
		// NumberFormatException. Example: [face:105] gets width and height 50, while [face:5] gets
		// no size.
		while (mFace.find()) {
			id = Integer.parseInt(mFace.group(1));
			// Faces in these ranges are rendered at a fixed size.
			if ((id <= 129 && id >= 100) || (id <= 333 && id >= 300)) {

				html = html
						.replace(
								mFace.group(),
								"<img src=\"file:///data/data/com.dortavel.dongdongbroker/app_CSS/0/comment/img/pixel.gif\""
										+ " data-original=\""
										+ "http://static.community.example/bbs/face/" + id
										+ ".gif\"  width=\"50\" height=\"50\"/>");
			} else {
				html = html
						.replace(
								mFace.group(),
								"<img src=\"file:///data/data/com.dortavel.dongdongbroker/app_CSS/0/comment/img/pixel.gif\""
										+ " data-original=\""
										+ "http://static.community.example/bbs/face/" + id + ".gif\" />");
			}
		}
		return html;
	}

	public static String replaceAtMentions(String html) {
		return html.replaceAll(atMentionRegex, atMentionReplacement);
	}

	/**
	 * Null or empty input returns the empty string. Each img matched by imgWithSizeRegex is
	 * swapped for a centered img_holder.gif placeholder that carries the real src in
	 * data-original, the imgURL class and an ImageClick handler.
	 */
	public static String replaceImagesWithHolder(String html) {
		if (html == null || "".equals(html))
			return "";
		Pattern p = Pattern.compile(imgWithSizeRegex);
		Matcher m = p.matcher(html);
		while (m.find()) {
			String imgURL = m.group(1);
			// Group 6 is the whole optional alt attribute and group 7 its value; groups 3 and 5
			// hold the width and height digits and are not read here.
			String imgWidth = m.group(6);
			String imgAlt = m.group(7);
			// When group 6 is absent, the placeholder gets an empty alt and no caption. Otherwise
			// the alt is copied into the attribute and, if non-empty, shown below as an imgtext
			// paragraph with < and > escaped.
			String result = TextUtils.isEmpty(imgWidth) ? "<center><img src=\"file:///data/data/com.dortavel.dongdongbroker/app_CSS/0"
					+ "/img_holder.gif\" alt=\""
					+ ""
					+ "\" data-original=\""
					+ imgURL
					+ "\" class=\"imgURL\" onclick=\"ImageClick(this)\"/></center>"
					: "<center><img src=\"file:///data/data/com.dortavel.dongdongbroker/app_CSS/0"
							+ "/img_holder.gif\" alt=\""
							+ imgAlt
							+ "\" data-original=\""
							+ imgURL
							+ "\" class=\"imgURL\" onclick=\"ImageClick(this)\"/></center>"
							+ (TextUtils.isEmpty(imgAlt) ? "" : ("<p class=\"imgtext\">" + imgAlt.replace("<", "&lt;").replace(">", "&gt;") + "</p>"));
			// replace swaps every identical occurrence, so duplicate tags are all handled on the
			// first match.
			html = html.replace(m.group(), result);
		}
		return html;

	}

	/**
	 * html must not be null. Each img with a data-quote attribute becomes a paragraph holding a
	 * quotepic placeholder whose data-original is the data-quote value.
	 */
	public static String replaceQuoteImages(String html) {
		Pattern pQuote = Pattern.compile(quoteImageRegex);
		Matcher mQuote = pQuote.matcher(html);
		while (mQuote.find()) {
			String quoteResult = "<p><img src=\"file:////data/data/com.dortavel.dongdongbroker/app_CSS/0"
					+ "/img_holder.gif\" alt=\"" + "" + "\" data-original=\""
					+ mQuote.group(1) + "\" class=\"quotepic\"" + " \"/></p>";
			html = html.replace(mQuote.group(), quoteResult);
		}
		return html;
	}

	/**
	 * Collects the full text of each img tag that directly follows <center>, the shape
	 * replaceImagesWithHolder emits; a match cannot cross a < character.
	 */
	public static List<String> findCenteredImages(String html) {
		Pattern pCImage = Pattern.compile("<center><img[^<]*src=\"[^<]*\"[^<]*>");
		Matcher mCImage = pCImage.matcher(html);
		List<String> imgSRCs = new ArrayList<String>();
		while (mCImage.find()) {
			imgSRCs.add(mCImage.group());

		}
		return imgSRCs;
	}

	public static ArrayList<CommentPic> extractPics(List<String> cImageTags) {
		ArrayList<CommentPic> pics = new ArrayList<CommentPic>();
		for (String tag : cImageTags) {
			// Each tag can yield several URLs, one per http: occurrence, such as both a src and a
			// data-original. A match runs lazily to the first quote, > or whitespace, and
			// substring drops that final character, so text like http:… followed by a quote yields
			// everything before the quote.
			Pattern pImage = Pattern.compile("http:\"?(.*?)(\"|>|\\s+)");
			Matcher mImage = pImage.matcher(tag);
			while (mImage.find()) {
				String url = mImage.group().substring(0,
						mImage.group().length() - 1);
				// Signature images are not collected.
				if (url.contains("http://img.community.example/uploadfiles/sign/"))
					continue;
				// Every URL taken from the same tag gets that tag's alt text.
				String des = extractAlt(tag);
				CommentPic pic = new CommentPic();
				pic.url = url;
				pic.des = des;
				pics.add(pic);
			}
		}
		return pics;
	}

	/**
	 * Returns the text between the first alt=" and the next quote, or an empty string when either
	 * is missing; no unescaping is done.
	 */
	private static String extractAlt(String tag) {
		String attr = "alt=\"";
		String alt = "";
		int pos = tag.indexOf(attr);
		if (pos > -1) {
			int posEnd = tag.indexOf("\"", pos + attr.length());
			if (posEnd > -1)
				alt = tag.substring(pos + attr.length(), posEnd);
		}
		return alt;
	}

	public static String atMentionRegex = "\\[at:(\\d+),(.*?)\\]";
	public static String atMentionReplacement = "<a href=\"android://at?UserId=$1\" style=\"color:#026098;\">@$2</a> ";
	public static String iframeRelativeRegex = "<iframe[^>]+src=\\\"(?!https?:|\\/\\/)\\/?([^\\\"]+)\\\"[^>]*><\\/iframe>";

	public static String iframeRegex = "<iframe[^>]+src=\\\"([^\\\"]+)\\\"[^>]*><\\/iframe>";

	public static String bbsRelativeLinkReplacement = "<center><a href=\"http:\\/\\/community.example/$1\">http://community.example/$1</a></center>";

	public static String plainLinkReplacement = "<center><a href=\"$1\">$1</a></center>";

	public static String activityDetailLinkRegex = "<a[^>]+href=\"http:\\/\\/community.example\\/hd\\/detail-(\\d+).html\"[^>]*?>[^<>]+<\\/a>";
	public static String activitySignupButton = "<a href=\"http://community.example/hd/detail-$1.html\" class=\"button-full\"  style=\"color:#fff;\">点击报名</a>";

	public static String voteLinkRegex = "<a[^>]+href=\"http:\\/\\/community.example\\/vote\\/(\\d+).html\"[^>]*?>[^<>]+<\\/a>";
	public static String voteButton = "<a href=\"http://community.example/vote/$1.html\" class=\"button-full\" style=\"color:#fff;\">点击投票</a>";

	public static String imgSrcRegex = "<img[^>]*src=\"([\\S]*)\"[^>]*/>";
	public static String imgReplacement = "<img src=\"$1\" class=\"imgURL\"/>";

	/**
	 * Matches an anchor that wraps an img: group 1 is the href, group 2 the img src and group 3
	 * the text after the img. The replacement keeps only the img.
	 */
	public static String linkedImageRegex = "<a[^>]+href=[\\\"']([^\\[\\\"']+?)(?:\\s*)[\\\"'][^>]*><img[^>]+src=\\\"([^\\\"]+)\\\"[^>]+\\/>(.*?)<\\/a>";
	public static String linkedImageReplacement = "<img src=\"$2\" class=\"imgURL\"/>";

	public static String imgTagRegex = "<img[^>]+src=\\\"([^\\\"]+)\\\"[^>]+\\/>";

	/**
	 * Optional width, height and alt attributes are captured only in this order, and width and
	 * height only when followed by whitespace. Attributes in any other order fall into the
	 * trailing [^>]* and are not captured.
	 */
	public static String quoteImageRegex = "<img[^>]+data-quote=\"([^\"]+)\"\\s+(width=\"(\\d{1,4})\"\\s+)?(height=\"(\\d{1,4})\"\\s+)?(alt=\"([^\"]*)\")?[^>]*\\/?>";
	public static String imgWithSizeRegex = "<img[^>]+src=\"([^\"]+)\"\\s?(width=\"(\\d{1,4})\"\\s+)?(height=\"(\\d{1,4})\"\\s+)?(alt=\"([^\"]*)\")?[^>]*\\/?>";

	public static String linkRegex = "<a[^>]+href=[\\\"']([^\\[\\\"']+?)(?:\\s*)[\\\"'][^>]*>(.*?)<\\/a>";
	public static String linkReplacement = "<a href=\"$1\" >$2</a>";

	public static String youkuEmbedRegex = "<embed[^>]+src=\\\"([^http:\\/\\player.youku.com\\/player.php\\/sid\\/(.*?)\\/v.swf\\\"]+)\\\"[^>]*><\\/embed>";

	public static String tudouPlayerRegex = "http:\\/\\/www.tudou.com\\/a\\/(.*?)\\/&amp;iid=(.*?)\\/v.swf";
	public static String ku6PlayerRegex = "http:\\/\\/player.ku6.com\\/refer\\/(.*?)..\\/v.swf";
	public static String letvPlayerRegex = "http:\\/\\/i7.imgs.letv.com\\/player\\/swfPlayer.swf\\?autoPlay=0&amp;id=(.*?)\"";
	public static String qqPlayerRegex = "http:\\/\\/static.video.qq.com\\/TPout.swf\\?vid=(.*?)&amp;auto=0";
	public static String sohuPlayerRegex = "http:\\/\\/share.vrs.sohu.com\\/(.*?)\\/v.swf&amp;autoplay=false";
	public static String p56PlayerRegex = "http:\\/\\/player.56.com\\/(.*?)\\/open_(.*?).swf";
	public static String qiyiPlayerRegex = "http:\\/\\/player.video.qiyi.com\\/(.*?)\\/0\\/0\\/com\\/v_(.*?).swf";

	public static String tudouReplacement = "http://www.tudou.com/albumplay/$1";
	public static String ku6Replacement = "http://v.ku6.com/show/$1...html";
	public static String letvReplacement = "http://www.letv.com/ptv/vplay/$1.html\"";
	public static String qqReplacement = "http://v.qq.com/iframe/player.html?vid=$1&tiny=0&auto=0";
	public static String sohuReplacement = "http://m.tv.sohu.com/v$1.shtml";

	public static String embedFlashRegex = "<embed[^>]+src=\\\"([^\\\"]+)\\\"[^>]*><\\/embed>";
	public static String videoPlayButton = "<center><a href=\"$1\">点击播放视频</a></center>";

	/**
	 * Type 0 and any value other than 1, 2 or 3 use the comment stylesheet; 1 and 2 share one
	 * stylesheet, and 3 uses the article one. Example: mode 0 with type 2 gives
	 * app_CSS/0/yewen/css/marster.css.
	 */
	public static String getCssUrl(int mode, int type) {
		String name = "comment/css/dd-tz.css";
		switch (type) {

		case 0:
			name = "comment/css/dd-tz.css";
			break;
		case 1:
		case 2:
			name = "yewen/css/marster.css";
			break;
		case 3:
			name = "article/css/dd-article.css";
			break;
		}
		return String.format(
				"file:///data/data/com.dortavel.dongdongbroker/app_CSS/%1$s/%2$s", mode, name);

	}

	/**
	 * A null context yields an empty string; otherwise the mode comes from getThemeId.
	 */
	public static String getCssUrl(Context context, int type) {
		if (context == null)
			return "";
		return getCssUrl(getThemeId(context), type);
	}

	public static String getJqueryUrl(int mode) {
		return String.format("file:///data/data/com.dortavel.dongdongbroker/app_CSS/%1$s/jquery.min.js", mode);
	}

	public static String getLazyloadUrl(int mode) {
		return String.format("file:///data/data/com.dortavel.dongdongbroker/app_CSS/%1$s/lazyload.min.js", mode);
	}

	/**
	 * Always returns 0 without reading the context, so every theme-dependent path and template
	 * directory resolves to theme 0.
	 */
	public static int getThemeId(Context context) {
		return 0;
	}
}
