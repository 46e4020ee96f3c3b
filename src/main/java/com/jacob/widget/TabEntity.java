/*
 * Holds one tab's title, checked and unchecked icon resources, icon URLs, title colors, a URL and
 * a tag. MainTabManager reads it directly through its public fields.
 */
package com.jacob.widget;

import java.io.Serializable;

public class TabEntity implements Serializable {

    public String title;
    public int mUnCheckedIconRes;
    public String mUnCheckedTitleColor;
    public int mCheckedIconRes;
    public String mCheckedTitleColor;
    public String mCheckedIconUrl = "";
    public String mUnCheckedIconUrl = "";
    public String mURL = "";
    public String mTag = "";

    /**
     * Icons are passed checked first, but colors are passed unchecked first. Passing null for a
     * URL overwrites its empty default, which MainTabManager treats the same as empty.
     */
    public TabEntity(String title, int selectDefaultIcon, int
            unSelectDefaultIcon, String selectUrl, String unSelectUrl,
                     String unSelectTitleColor, String selectTitleColor, String URL, String tag) {
        this.title = title;
        mCheckedIconRes = selectDefaultIcon;
        mUnCheckedIconRes = unSelectDefaultIcon;
        mCheckedIconUrl = selectUrl;
        mUnCheckedIconUrl = unSelectUrl;
        mUnCheckedTitleColor = unSelectTitleColor;
        mCheckedTitleColor = selectTitleColor;
        mURL = URL;
        mTag = tag;
    }

    /**
     * Leaves the icon resources at 0 and the colors null, while the URLs and tag keep their empty
     * defaults.
     */
    public TabEntity() {

    }
}
