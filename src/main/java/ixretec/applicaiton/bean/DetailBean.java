/*
 * Holds one product's creation time, mall id, goods and platform ids, type and platform.
 */
package ixretec.applicaiton.bean;

public class DetailBean {

    public long goods_createTime;
    public int malId;
    public String goodsid;
    public String goods_platformId;
    public String goods_type;
    public String platform;
}
