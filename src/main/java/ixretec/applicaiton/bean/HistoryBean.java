/*
 * Holds a page, time text, menu id and goods id list; the list starts empty, not null.
 */
package ixretec.applicaiton.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoryBean {
    public int page;
    public String time;
    public int menu_id;
    public List<String> goods_ids = new ArrayList<>();
}
