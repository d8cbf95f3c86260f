/*
 * Tag entry whose natural order is ascending Type, so a type-0 tag sorts before type 1.
 */
package com.dortavel.entity;

/**
 * Description: 评论列表页的标签实体类
 */

public class Evaluation implements Comparable<Evaluation>{
    public String Name;
    public int Type;// 0可设置标签 1只显示标签
    public int Count;

    @Override
    public int compareTo(Evaluation another) {
        return this.Type-another.Type;
    }
}
