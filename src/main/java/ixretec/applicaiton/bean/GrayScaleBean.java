/*
 * Holds remote settings, every one a string: a banner flag, version bounds and codes, update type,
 * download address, domain, header and an amount.
 */
package ixretec.applicaiton.bean;

public class GrayScaleBean {

    public String isShowHomeBanner;

    public String lastestVersion;

    public String lowestVersion;

    public String mStationDomain;

    public String randomAmount;

    public String serverHeader;

    public String grayScale_updateType;

    public String grayScale_compatibleVersionCode;

    public String grayScale_lastVersionCode;

    public String grayScale_downloadUrl;
}
