/*
 * Four link categories, each paired with the lowercase string that getValue returns.
 */
package org.elteren.service.entity.db.idea.item;

public enum UrlCategory {
    URL("url"),
    DATA("data"),
    APP("app"),
    IDEA("idea");

    private String urlCategory;

    private UrlCategory(String type) {
        this.urlCategory = type;
    }

    public String getValue() {
        return urlCategory;
    }

    /**
     * Matching ignores case, so "APP" gives APP; null or unmatched text falls back to URL.
     */
    public static UrlCategory getValue(String type) {
        for (final UrlCategory categoryType : UrlCategory.values()) {
            if (categoryType.getValue().equalsIgnoreCase(type)) {
                return categoryType;
            }
        }
        return UrlCategory.URL;
    }
}
