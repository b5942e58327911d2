/*
 * Holds one page of hot lists. Each list carries its name, slogan, period, update count, latest
 * date as a long, image and brand addresses, and a list of its top goods. Fields are public with
 * no defaults, so absent values stay null or zero.
 */
package ixretec.applicaiton.bean;

import java.util.List;

public class DownMenuBean {

    public int page;
    public List<LstEntity> lst;

    public static class LstEntity {

        public int hotList_updateCount;
        public long hotList_latestDate;
        public String hotList_goodsName;
        public String hotList_name;
        public String hotList_slogan;
        public String hotList_goodsImageUrl;
        public int hotList_id;
        public String hotList_period;
        public String hotList_sloganBg;
        public String hotList_brandUrl;
        public List<HotListTopGoodsArrEntity> hotList_topGoodsArr;

        /**
         * One product within a hot list: sale, comment and reply counts as ints, with its current
         * cost kept as a string.
         */
        public static class HotListTopGoodsArrEntity {

            public int goods_saleCount;
            public String goods_currentCost;
            public int goods_index;
            public String goods_platformId;
            public String goods_name;
            public long goods_createTime;
            public String goods_type;
            public String goods_id;
            public int goods_commentCount;
            public int goods_replyCount;
            public String goods_imageUrl;
        }
    }
}
