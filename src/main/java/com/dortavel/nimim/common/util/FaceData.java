/*
 * Static tables of sixty tags, "[face:1]" to "[face:60]", split into three groups of twenty, each
 * group with a parallel array of drawable ids. The tag at index i of a group's tag array goes with
 * the drawable at index i of that group's icon array. For example, [face:23] is secondGroupTags[2]
 * and its image is secondGroupIcons[2].
 */
package com.dortavel.nimim.common.util;

import com.dortavel.nimim.R;

/**
 * The "[face:N]" tags of ExpressionParser and their images, in three groups of 20.
 */
public class FaceData {

    /**
     * Indices 0 to 19 hold [face:1] to [face:20]; firstGroupIcons must keep the same order and
     * length.
     */
    public static final String[] firstGroupTags = {"[face:1]", "[face:2]", "[face:3]", "[face:4]", "[face:5]", "[face:6]", "[face:7]", "[face:8]", "[face:9]", "[face:10]", "[face:11]", "[face:12]", "[face:13]", "[face:14]", "[face:15]", "[face:16]", "[face:17]", "[face:18]", "[face:19]", "[face:20]"};

    public static final int[] firstGroupIcons = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4, R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8, R.drawable.face_9, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13, R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18, R.drawable.face_19, R.drawable.face_20};

    /**
     * Tags 21 to 40, so tag N sits at index N minus 21.
     */
    public static final String[] secondGroupTags = {"[face:21]", "[face:22]", "[face:23]", "[face:24]", "[face:25]", "[face:26]", "[face:27]", "[face:28]", "[face:29]", "[face:30]", "[face:31]", "[face:32]", "[face:33]", "[face:34]", "[face:35]", "[face:36]", "[face:37]", "[face:38]", "[face:39]", "[face:40]"};

    public static final int[] secondGroupIcons = {R.drawable.face_21, R.drawable.face_22, R.drawable.face_23, R.drawable.face_24, R.drawable.face_25, R.drawable.face_26, R.drawable.face_27, R.drawable.face_28, R.drawable.face_29, R.drawable.face_30, R.drawable.face_31, R.drawable.face_32, R.drawable.face_33, R.drawable.face_34, R.drawable.face_35, R.drawable.face_36, R.drawable.face_37, R.drawable.face_38, R.drawable.face_39, R.drawable.face_40};

    /**
     * Tags 41 to 60, so [face:45] is index 4 and pairs with face_45 in thirdGroupIcons.
     */
    public static final String[] thirdGroupTags = {"[face:41]", "[face:42]", "[face:43]", "[face:44]", "[face:45]", "[face:46]", "[face:47]", "[face:48]", "[face:49]", "[face:50]", "[face:51]", "[face:52]", "[face:53]", "[face:54]", "[face:55]", "[face:56]", "[face:57]", "[face:58]", "[face:59]", "[face:60]"};

    public static final int[] thirdGroupIcons = {R.drawable.face_41, R.drawable.face_42, R.drawable.face_43, R.drawable.face_44, R.drawable.face_45, R.drawable.face_46, R.drawable.face_47, R.drawable.face_48, R.drawable.face_49, R.drawable.face_50, R.drawable.face_51, R.drawable.face_52, R.drawable.face_53, R.drawable.face_54, R.drawable.face_55, R.drawable.face_56, R.drawable.face_57, R.drawable.face_58, R.drawable.face_59, R.drawable.face_60};
}
