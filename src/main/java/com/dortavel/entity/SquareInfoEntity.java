/*
 * Holds topic and ad lists, each starting empty rather than null.
 */
package com.dortavel.entity;

import java.util.ArrayList;
import java.util.List;

public class SquareInfoEntity {
    public List<SquareTopicEntity> TopicList = new ArrayList<>();
    public List<AdEntity> AdList = new ArrayList<>();
}
