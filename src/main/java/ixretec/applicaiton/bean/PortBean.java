/*
 * Holds an image address and a link address; toString prints both inside single quotes and shows
 * null as the text null.
 */
package ixretec.applicaiton.bean;

public class PortBean {

    public String imgUrl;
    public String linkUrl;

    @Override
    public String toString() {
        return "PortBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
