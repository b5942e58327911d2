/*
 * Holds a menu id, page and goods id list, which starts empty rather than null.
 */
package ixretec.applicaiton.bean;

import java.util.ArrayList;
import java.util.List;

public class MenuBodyBean {

    public int menu_id;
    public int page;
    public List<String> goods_ids = new ArrayList<>();
}
