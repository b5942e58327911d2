/*
 * Holds a list of banner entries, each with a title, link, numeric id and image address.
 */
package ixretec.applicaiton.bean;

import java.util.List;

public class NewBannerBean {

    public List<LstEntity> lst;

    public static class LstEntity {

        public String banner_title;
        public String banner_link;
        public int id;
        public String banner_imageUrl;
    }
}
