/*
 * Serializable description of a tab bar: a boolean flag and a list of ContentBean entries, each
 * holding a tag, name, icon, checked icon, router string and numeric id. It has only plain
 * accessors, with no defaults or validation.
 */
package com.jacob.widget;

import java.io.Serializable;
import java.util.List;

public class TabDataBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = -8294897596002251774L;//序列化

    private boolean isBanana;
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * By the JavaBean boolean convention, this accessor pair describes a property named banana,
     * while the field is isBanana. Field-based and accessor-based tools see different names.
     */
    public boolean isBanana() {
        return isBanana;
    }

    public void setBanana(boolean banana) {
        isBanana = banana;
    }


    /**
     * Nested static class with its own fixed serialVersionUID, so it serializes independently of
     * the outer instance.
     */
    public static class ContentBean implements Serializable {
        private static final long serialVersionUID = 7590848263637347064L;//序列化

        private String tabTag;
        private String tabName;
        private String tabIco;
        private String checkedTabIco;
        private String tabRouter;
        /**
         * Defaults to 0 when never set. The string fields default to null.
         */
        private int tabId;

        public String getTabRouter() {
            return tabRouter;
        }

        public void setTabRouter(String tabRouter) {
            this.tabRouter = tabRouter;
        }

        public int getTabId() {
            return tabId;
        }

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }

        public String getTabTag() {
            return tabTag;
        }

        public void setTabTag(String tabTag) {
            this.tabTag = tabTag;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getTabIco() {
            return tabIco;
        }

        public void setTabIco(String tabIco) {
            this.tabIco = tabIco;
        }

        public String getCheckedTabIco() {
            return checkedTabIco;
        }

        public void setCheckedTabIco(String checkedTabIco) {
            this.checkedTabIco = checkedTabIco;
        }
    }

}
