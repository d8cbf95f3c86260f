/*
 * Holds one post row of twenty-three columns as mutable fields, with a plain getter and setter for
 * each and no aliases or checks. PostQuery looks rows up by id and by categoryId through these
 * columns. A few text fields start empty rather than null, but only when the no-arg constructor is
 * used.
 */
package com.dortavel.dao.entity;

/**
 * A post, answer or comment draft (or one being sent), stored by PostDao.
 */
public class PostRecord {

    /**
     * Boxed Long that stays null until a key is assigned. PostQuery.findById matches it against a
     * primitive long.
     */
    private Long id;
    /**
     * The eleven int columns from here to projectId default to 0 on a new record.
     */
    private int userId;
    private int viewCount;
    private int status;
    /**
     * An int, not a boolean, so values other than 0 and 1 can be stored.
     */
    private int pinned;
    private int type;
    private int state;
    private int postType;
    private int sortOrder;
    private int postId;
    private int questionId;
    private int projectId;
    // a new record has empty texts, not none: the editors read and split them as they open, the sending encodes them
    private String content = "";
    private String title = "";
    private String messageId;
    /**
     * createdAt is a String, so any time it carries is held as text.
     */
    private String createdAt;
    /**
     * Matched by exact string equality in PostQuery.search.
     */
    private String categoryId;
    private String avatar;
    private String authorId;
    private String author = "";
    private String tags;
    private String location = "";
    private String city;

    /**
     * Leaves content, title, author and location as "" and every other string null.
     */
    public PostRecord() {
    }

    /**
     * Overwrites every field, the empty-string defaults included. Passing null for content gives a
     * record whose content is null, unlike one made by the no-arg constructor.
     */
    public PostRecord(Long id, int userId, int viewCount, int status, int pinned, int type, int state, int postType, int sortOrder, int postId, int questionId, int projectId, String content, String title, String messageId, String createdAt, String categoryId, String avatar, String authorId, String author, String tags, String location, String city) {
        this.id = id;
        this.userId = userId;
        this.viewCount = viewCount;
        this.status = status;
        this.pinned = pinned;
        this.type = type;
        this.state = state;
        this.postType = postType;
        this.sortOrder = sortOrder;
        this.postId = postId;
        this.questionId = questionId;
        this.projectId = projectId;
        this.content = content;
        this.title = title;
        this.messageId = messageId;
        this.createdAt = createdAt;
        this.categoryId = categoryId;
        this.avatar = avatar;
        this.authorId = authorId;
        this.author = author;
        this.tags = tags;
        this.location = location;
        this.city = city;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stores the argument as is; setContent(null) undoes the empty default.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Like setContent, a null title here replaces the empty default.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the text PostQuery.search filters on; it is null on a record that never had it set.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
