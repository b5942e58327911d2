/*
 * Holds a list of statistic rows, each pairing an attribute with a value and an image address, all
 * as strings.
 */
package ixretec.applicaiton.bean;

import java.util.List;

public class GoodsStatisticsBean {
    public List<GoodsStatisticsArrEntity> goods_statisticsArr;

    public static class GoodsStatisticsArrEntity {

        public String value;
        public String attribute;
        public String img;
    }
}
