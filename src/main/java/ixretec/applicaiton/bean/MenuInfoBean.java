/*
 * Holds one page of menu goods plus a daily slogan made of tip text and a background image. Each
 * goods entry carries editor details, prices and rate as strings, and sale, comment and reply
 * counts as ints.
 */
package ixretec.applicaiton.bean;

import java.util.List;

public class MenuInfoBean {

    /**
     * Static, so one Title and MallId are shared by every instance and outlive any single page.
     * Title starts as an empty string and MallId as zero.
     */
    public static String Title = "";
    public static int MallId;

    public int page;
    public DairySloganEntity dairySlogan;
    public List<LstEntity> lst;

    public static class DairySloganEntity {

        public String dairyTip;
        public String dairyBgImage;
    }

    public static class LstEntity {

        public String goods_name;
        public String goods_imageUrl;
        public int goods_index;
        public String goods_platform;
        public long goods_createTime;
        public String goods_editorName;
        public String goods_editorAvator;
        public int goods_replyCount;
        public String goods_type;
        public String goods_id;
        public String goods_editorComment;
        public int goods_salefor_recmounth;
        public String goods_primeCost;
        public int goods_saleCount;
        public int goods_commentCount;
        public String goods_platformId;
        public String goods_haopinglv;
        public String goods_currentCost;

        /**
         * Starts false for each new entry; it is the only entry field given a non-default initial
         * value.
         */
        public boolean isRead = false;
    }
}
