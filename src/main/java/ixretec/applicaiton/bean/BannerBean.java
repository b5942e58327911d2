/*
 * Holds a list of banner entries, each with a title, image address, link and numeric id.
 */
package ixretec.applicaiton.bean;

import java.util.List;

public class BannerBean {

    public List<LstEntity> lst;

    public static class LstEntity {

        public String banner_title;
        public String banner_imageUrl;
        public String banner_link;
        public int id;
    }
}
