/*
 * Turns a ShareEntity into the text sent as a share message, picking the message class by
 * shareType and serializing it with Gson. Types 3, 6, 8, 11, 13, 14, 16 and 17 give JSON, type 15
 * returns the entity path as it is, and any other type yields an empty string.
 */
package com.dortavel.util;

import com.dortavel.entity.HouseShareEntity;
import com.dortavel.entity.ShareEntity;
import com.dortavel.im.message.ArticleAttachment;
import com.dortavel.im.message.BrokerSubjectMessage;
import com.dortavel.im.message.CircleShareMessage;
import com.dortavel.im.message.UserProfileMessage;

public class ShareContentBuilder {

    public static String buildShareJson(ShareEntity shareEntity) {
        // Stays empty when no branch matches or serialization fails, so those cases give an empty
        // string rather than null.
        String controlBytes = "";
        com.google.gson.Gson gson = new com.google.gson.Gson();
        if (shareEntity.shareType == 3) {
            // Type 3 needs a HouseShareEntity; any other ShareEntity with type 3 returns an empty
            // string.
            if (shareEntity instanceof HouseShareEntity) {
                HouseShareEntity entity = (HouseShareEntity)shareEntity;
                CircleShareMessage circleShareMessage = new CircleShareMessage();
                circleShareMessage.setImageUrl(entity.getImageUrl());
                circleShareMessage.setProjectName(entity.getProjectName());
                circleShareMessage.setProjectInfo(entity.getProjectInfo());
                circleShareMessage.setPrice(entity.getPrice());
                circleShareMessage.setRecommend(entity.isRecommend());
                circleShareMessage.setSourceType(entity.getSourceType());
                circleShareMessage.setSourceId(entity.getSourceId());
                circleShareMessage.setSourceUrl(entity.getSourceUrl());
                circleShareMessage.setBrokerUserId(entity.getBrokerUserId());
                try {
                    // An exception from toJson is printed and leaves controlBytes empty.
                    controlBytes = gson.toJson(circleShareMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (shareEntity.shareType == 8
                || shareEntity.shareType == 6) {
            // Types 6 and 8 share one article layout built from title, content, image and link,
            // with a fixed source name and icon.
            ArticleAttachment articleShareMessage = new ArticleAttachment();
            articleShareMessage.setTitle(shareEntity.title);
            articleShareMessage.setContent(shareEntity.content);
            articleShareMessage.setImgUrl(shareEntity.imgUrl);
            articleShareMessage.setLinkUrl(shareEntity.url);
            articleShareMessage.setSourceName("咚咚抢客");
            articleShareMessage.setSourceIconUrl("http://cdn.example/Content/images/BrokerAvatar.png");
            try {
                controlBytes = gson.toJson(articleShareMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareEntity.shareType == 11
                || shareEntity.shareType == 14
                || shareEntity.shareType == 13
                || shareEntity.shareType == 16) {
            // Types 11, 14, 13 and 16 map to subject types 0, 1, 2 and 3, so a type 13 share
            // becomes subjectType 2; commentId serves as the subject id.
            BrokerSubjectMessage subjectMessage = new BrokerSubjectMessage();
            subjectMessage.setSubjectId(shareEntity.commentId);
            if (shareEntity.shareType == 11) {
                subjectMessage.setSubjectType(0);
            } else if (shareEntity.shareType == 14) {
                subjectMessage.setSubjectType(1);
            } else if (shareEntity.shareType == 13) {
                subjectMessage.setSubjectType(2);
            }
            else if (shareEntity.shareType == 16) {
                subjectMessage.setSubjectType(3);
            }
            subjectMessage.setTitle(shareEntity.title);
            subjectMessage.setDesc(shareEntity.content);
            subjectMessage.setProjectId(shareEntity.projectId);
            subjectMessage.setUrl(shareEntity.url);
            subjectMessage.setBrokerId(shareEntity.brokerId);
            try {
                controlBytes = gson.toJson(subjectMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareEntity.shareType == 17) {
            // Type 17 shares a user profile, with the entity title used as the user name and the
            // counts and marks copied over.
            UserProfileMessage profileMessage = new UserProfileMessage();
            profileMessage.setUserName(shareEntity.title);
            profileMessage.setUserId(shareEntity.userId);
            profileMessage.setMarks(shareEntity.marks);
            profileMessage.setImageIcon(shareEntity.imgUrl);
            profileMessage.setPublishCount(shareEntity.publishCount);
            profileMessage.setFansCount(shareEntity.fansCount);
            profileMessage.setEstateTalent(shareEntity.isEstateTalent);
            profileMessage.setUserType(shareEntity.userType);
            profileMessage.setDesc(shareEntity.desc);
            try {
                controlBytes = gson.toJson(profileMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareEntity.shareType == 15) {
            // Type 15 returns path unchanged, not as JSON; a null path makes the method return
            // null.
            controlBytes = shareEntity.path;
        }
        return controlBytes;
    }
}
