/*
 * Builds HTML for a comment page by filling file templates through renderer objects, and builds
 * tag and related-comment fragments by string concatenation. Each template builder loads its
 * template on first use from the theme template directory into a static field, then passes it to a
 * renderer's fillTemplate. A missing file, a read error or an empty template makes the builder
 * return an empty string instead of throwing. The four template caches are independent of each
 * other. formatContent applies the inherited image regexes to comment body HTML.
 */
package com.dortavel.circle.html;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dortavel.circle.util.StreamUtils;
import com.dortavel.d.a.html.template.FloorReplyRenderer;
import com.dortavel.d.a.html.template.HotReplyRenderer;
import com.dortavel.d.a.html.template.TopicHeaderRenderer;
import com.dortavel.d.a.html.template.TopicPageRenderer;
import com.dortavel.entity.circle.CommentReplyEntity;
import com.dortavel.entity.circle.JsonComment;
import com.dortavel.entity.circle.JsonCommentRelationEntity;
import com.dortavel.entity.circle.RelateCommentEntity;
import com.dortavel.entity.circle.TagEntity;

import java.io.FileInputStream;
import java.io.IOException;

public class CommentHtmlBuilder extends HtmlContentFormatter {

	// Templates are read from disk once and cached for later calls.
	private static String homepageHeadTemplate;
	private static String hotReplyItemTemplate;
	private static String replyItemTemplate;
	private static String commentDetailTemplate;

	/**
	 * Renders the full comment page: page size, page index, order, image flag and last-page flag
	 * all go to TopicPageRenderer, which fills the comment_detail template.
	 */
	public static String buildCommentDetail(Context context, int styleMode,
			JsonComment comment, int pageSize, int pageIndex,
			boolean reverseOrder, boolean showImage, boolean isLastPage) {
		try {

			// The directory comes from getThemeId, which returns 0 here, so one cached template
			// serves every context.
			if (commentDetailTemplate == null) {
				String assetPath = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context,
						getThemeId(context))
						+ "comment/comment_detail.html";
				FileInputStream inputStream = new FileInputStream(assetPath);
				commentDetailTemplate = StreamUtils
						.readStreamToString(inputStream);
			}
			// An empty template is cached too, so every later call returns empty without rereading
			// the file; a null read leaves the field null and is retried on the next call.
			if (commentDetailTemplate == null
					|| "".equals(commentDetailTemplate))
				return "";
			TopicPageRenderer renderer = new TopicPageRenderer(context,
					styleMode, comment, pageSize, pageIndex, reverseOrder,
					showImage, isLastPage);
			return renderer.fillTemplate(commentDetailTemplate);

		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Renders the header of one comment with TopicHeaderRenderer, under the same lazy-load and
	 * empty-result rules as buildCommentDetail.
	 */
	public static String buildHomepageHead(Context context,
			JsonComment jsonComment, int styleMode, boolean showImage) {
		try {

			if (homepageHeadTemplate == null) {
				String assetPath = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context,
						getThemeId(context))
						+ "comment/comment_homepage_head.html";
				FileInputStream inputStream = new FileInputStream(assetPath);
				homepageHeadTemplate = StreamUtils
						.readStreamToString(inputStream);
			}
			if (homepageHeadTemplate == null || "".equals(homepageHeadTemplate))
				return "";
			TopicHeaderRenderer renderer = new TopicHeaderRenderer(context,
					jsonComment, styleMode, showImage);
			return renderer.fillTemplate(homepageHeadTemplate);

		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Renders one hot reply with HotReplyRenderer from the hot-reply template, which is cached in
	 * its own field.
	 */
	public static String buildHotReplyItem(Context context,
			CommentReplyEntity jsonPostDetail, int commentId, boolean reverseOrder) {
		try {

			if (hotReplyItemTemplate == null) {
				String assetPath = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context,
						getThemeId(context))
						+ "comment/comment_hot_reply_item.html";
				FileInputStream inputStream = new FileInputStream(assetPath);
				hotReplyItemTemplate = StreamUtils
						.readStreamToString(inputStream);
			}
			if (hotReplyItemTemplate == null || "".equals(hotReplyItemTemplate))
				return "";
			HotReplyRenderer renderer = new HotReplyRenderer(context,
					jsonPostDetail, commentId, reverseOrder);
			return renderer.fillTemplate(hotReplyItemTemplate);

		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Renders one floor reply; postId, authorId, styleMode and the order flag go to
	 * FloorReplyRenderer along with the reply.
	 */
	public static String buildReplyItem(Context context,
			CommentReplyEntity jsonPostDetail, int postId, int authorId,
			int styleMode, boolean reverseOrder) {
		try {

			if (replyItemTemplate == null) {
				String assetPath = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context,
						getThemeId(context))
						+ "comment/comment_reply_item.html";
				FileInputStream inputStream = new FileInputStream(assetPath);
				replyItemTemplate = StreamUtils.readStreamToString(inputStream);
			}
			if (replyItemTemplate == null || "".equals(replyItemTemplate))
				return "";
			FloorReplyRenderer renderer = new FloorReplyRenderer(context,
					jsonPostDetail, postId, authorId, styleMode, reverseOrder);
			return renderer.fillTemplate(replyItemTemplate);

		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the empty string for any argument, including null.
	 */
	public static String buildEmptyRelation(
			JsonCommentRelationEntity jsonCommentRelation) {

		return "";

	}

	/**
	 * Produces an h4 with one link per tag, or an empty string when the relation or its list is
	 * null or the list is empty. Example: TagId 7, TagName "a b" and TagType 2 give a checktag
	 * link with tagid=7&TagName=a%20b&TagType=2 and the link text a b.
	 */
	public static String buildCommentTags(
			JsonCommentRelationEntity jsonCommentRelation) {
		String htmlTag = "";
		if (jsonCommentRelation != null
				&& jsonCommentRelation.CommentTagList != null
				&& !jsonCommentRelation.CommentTagList.isEmpty()) {
			htmlTag += "<h4>";

			for (TagEntity tag : jsonCommentRelation.CommentTagList) {
				// The name is URI-encoded for the query and then HTML-escaped for the attribute,
				// while the link text is only HTML-escaped; TagId and TagType are inserted as they
				// are.
				htmlTag += "<a href=\"android://checktag?tagid=" + tag.TagId
						+ "&TagName=" + escapeHtml(Uri.encode(String.valueOf(tag.TagName))) + "&TagType="
						+ tag.TagType + "\">" + escapeHtml(tag.TagName) + "</a>";

			}
			htmlTag += "</h4>";
		}
		return htmlTag;
	}

	/**
	 * Builds the related-comments box: an article with a heading and one link per entry carrying
	 * CommentId and ProjectId, followed by a show-more link whose onclick calls the page's
	 * KanClick function. Null or empty input yields an empty string.
	 */
	public static String buildRelatedComments(
			JsonCommentRelationEntity jsonCommentRelation) {
		String htmlKan = "";
		if (jsonCommentRelation != null
				&& jsonCommentRelation.RelateCommentList != null
				&& !jsonCommentRelation.RelateCommentList.isEmpty()) {
			htmlKan += "<article class=\"tjbox kan mt10\"><h5>大家都在看</h5>";
			for (RelateCommentEntity kan : jsonCommentRelation.RelateCommentList) {
				// Only the title is escaped; the two ids are inserted through %s formatting as
				// they are.
				htmlKan += String
						.format("<a href=\"android://checkrelatecomment?CommentId=%1$s&ProjectId=%2$s\"><h6><div>%3$s</div></h6></a>",
								kan.CommentId, kan.ProjectId, escapeHtml(kan.Title));
			}
			htmlKan += "</article><a href=\"javascript:void(0);\" onclick=\"KanClick(this)\" class=\"tjmorealink mb10\">查看更多<span class=\"down\"></span></a>";

		}
		return htmlKan;
	}

	/**
	 * String.valueOf turns null into the text null before encoding, so a missing name or title
	 * shows as that word instead of throwing.
	 */
	private static String escapeHtml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * html must not be null, since replaceAll is called on it directly. With images shown, linked
	 * images are first unwrapped into plain img tags so the placeholder pass can match them, and
	 * then quote images get their own placeholder. With images hidden, linked, src and data-quote
	 * images each become a centered notice. The linked pass must run first, or imgTagRegex would
	 * replace the inner img and leave the bare anchor behind.
	 */
	public static String formatContent(String html, boolean isShowImage) {
		if (isShowImage)
			return replaceQuoteImages(
					replaceImagesWithHolder(html.replaceAll(linkedImageRegex,
							linkedImageReplacement)));

		else
			return html
					.replaceAll(linkedImageRegex,
							"<center>[已设置不显示图片]</center>")
					.replaceAll(imgTagRegex, "<center>[已设置不显示图片]</center>")
					.replaceAll(quoteImageRegex,
							"<center>[已设置不显示图片]</center>");
	}
}
