/*
 * Carries paging, sorting and filter settings as plain mutable fields with getters and setters and
 * no validation.
 */
package com.dortavel.dao.image;

public class QueryParams
{
    private int mode;
    private int pageSize;
    private int pageNo;
    private int total;
    private int sort;
    private int order;
    private boolean enabled;
    private int type;
    private int state;
    private int level;
    private int category;
    private String tag;
    private int offset;

    /**
     * Starts mode, pageSize, type, state, level and category at 1, enabled at true and offset at
     * 0. pageNo, total, sort and order keep Java's 0, and tag stays null, so a fresh object has
     * pageSize 1 and pageNo 0 until set.
     */
    public QueryParams()
    {
        mode = 1;
        pageSize = 1;
        enabled = true;
        type = 1;
        state = 1;
        level = 1;
        category = 1;
        offset = 0;
    }

    public int getMode() { return mode; }

    public void setMode(int value) { mode = value; }

    public int getPageSize() { return pageSize; }

    /**
     * Accepts any int, including zero or negative values. Nothing here ties pageSize, pageNo,
     * offset and total to one another, so callers must keep them consistent.
     */
    public void setPageSize(int value) { pageSize = value; }

    public int getPageNo() { return pageNo; }

    public void setPageNo(int value) { pageNo = value; }

    public int getTotal() { return total; }

    public void setTotal(int value) { total = value; }

    public int getSort() { return sort; }

    public void setSort(int value) { sort = value; }

    public int getOrder() { return order; }

    public void setOrder(int value) { order = value; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean value) { enabled = value; }

    public int getType() { return type; }

    public void setType(int value) { type = value; }

    public int getState() { return state; }

    public void setState(int value) { state = value; }

    public int getLevel() { return level; }

    public void setLevel(int value) { level = value; }

    public int getCategory() { return category; }

    public void setCategory(int value) { category = value; }

    public String getTag() { return tag; }

    public void setTag(String value) { tag = value; }

    public int getOffset() { return offset; }

    public void setOffset(int value) { offset = value; }
}
