package ixretec.applicaiton.view;

/**
 * Contract for pages driven by load state; refreshView takes one of the STATE_ constants with data
 * of type D.
 */
public interface PageView<D> {
    int STATE_ERROR = -1; //加载出错
    int STATE_EXIT = 1; // 加载完成
    int STATE_LOAD = 2; // 正在加载
    int STATE_EMPTY = 0; // 加载为空


    void showLoading();

    void dismissLoading();

    void showError();

    void showEmpty();

    void goneAllView();

    /**
     * 根据状态刷新界面
     * @param state  状态
     * @param data 数据
     */
    void refreshView(int state, D data);
}
