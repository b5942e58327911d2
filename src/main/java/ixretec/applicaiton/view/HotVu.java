/*
 * Receives lists of menu entries for refresh, load-more and menu-info results with page and max
 * values, plus a full bean for history.
 */
package ixretec.applicaiton.view;

import ixretec.applicaiton.bean.MenuInfoBean;

import java.util.List;

public interface HotVu {
    void showRefresh(List<MenuInfoBean.LstEntity> bean,int page);

    void showLoadMore(List<MenuInfoBean.LstEntity> bean,int page,int max);

    void showHistory(MenuInfoBean bean);

    void showMenuInfo(List<MenuInfoBean.LstEntity> bean, int page, int max);
}
