/*
 * Holds one page of goods with a description and image. Each entry carries inventory and join
 * counts as ints, prices as strings, and a title, image, address and id.
 */
package ixretec.applicaiton.bean;

import java.util.List;

public class VipBean {

    public int page;
    public String discription;
    public String img;
    public List<GoodsLstEntity> goodsLst;

    public static class GoodsLstEntity {

        public int inventory;
        public String couponPrice;
        public String goodsTitle;
        public String firstPrice;
        public String goodsImg;
        public int joinnum;
        public String goodsUrl;
        public String goodsId;
    }
}
