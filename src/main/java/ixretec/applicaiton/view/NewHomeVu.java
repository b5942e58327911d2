/*
 * Callbacks a view implements to display one NewBannerBean and a list of TapBean entries.
 */
package ixretec.applicaiton.view;

import ixretec.applicaiton.bean.NewBannerBean;
import ixretec.applicaiton.bean.TapBean;

import java.util.List;

public interface NewHomeVu {
    void showNewBanner(NewBannerBean newBannerBean);

    void showTapInfo(List<TapBean.InfoEntity> list);
}
