/*
 * Declares display callbacks for a home screen, covering menu data with a page total, three string
 * arrays for a paged view, and list updates given a start and count.
 */
package ixretec.applicaiton.view;

import ixretec.applicaiton.bean.DownMenuBean;

public interface HomeVu {
    void showDownMenu(DownMenuBean downMenugBean, int ptotalPages);
    void showViewPage(String[] images, String[] titles, String[] urls);
    void showLoadMore(DownMenuBean downMenugBean, int first, int count);
    void showRefresh(DownMenuBean downMenugBean, int first, int count);
}
