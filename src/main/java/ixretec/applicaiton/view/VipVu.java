/*
 * View callbacks that each receive a VipBean: one for the initial display, one for loading more.
 */
package ixretec.applicaiton.view;

import ixretec.applicaiton.bean.VipBean;

public interface VipVu {
    void showVip(VipBean vipBean);
    void showLoadMore(VipBean vipBean);
}
