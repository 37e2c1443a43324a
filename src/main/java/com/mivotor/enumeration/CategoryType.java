/*
 * Pairs each of ten constants with an int code, 0 to 9 in declaration order, and a display name;
 * getType returns the code.
 */
package com.mivotor.enumeration;

public enum CategoryType {

    NORMAL(0, "Normal"),
    NEWS(1, "News"),
    EVENT(2, "Events"),
    MEDIA_COVERAGE(3, "Media Coverage"),
    BLOG(4, "Blog"),
    HINDI_NEWS(5, "Hindi News"),
    TWITTER_SHARE(6, "TwitterShare"),
    FACEBOOK_SHARE(7, "FacebookShare"),
    POLL(8, "Poll"),
    NOTIFICATION(9, "NOTIFICATIONS");

    private final int categoryType;
    /**
     * Not final, so setCategoryName changes the name for every user of that constant.
     */
    private String categoryName;

    private CategoryType(int categoryType, String categoryName) {
        this.categoryType = categoryType;
        this.categoryName = categoryName;
    }

    public int getType() {
        return categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

}
