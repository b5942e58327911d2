/*
 * Minimal view contract: recover the page from saved state, and expose a typed Context and child
 * views looked up by resource id.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;

public interface Vu {

    //1. 生成页面 或者
    void recoverView(Bundle savedInstanceState);

    //2. 获取上下文
    <C extends Context> C  getContext();

    //3. 获取View
    <V extends View> V getViewById(@IdRes int id);


}
