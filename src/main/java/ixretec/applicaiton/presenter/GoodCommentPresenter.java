/*
 * Fetches comment data for a goods screen by posting a caller-built body to the comment service
 * and passing the result to the view interface. loadMore and refresh send the same request but
 * report through showComment and showRefresh respectively. refresh first cancels this presenter's
 * pending requests and is guarded so that only one refresh runs at a time. detachVu cancels
 * whatever is still queued.
 */
package ixretec.applicaiton.presenter;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ixretec.applicaiton.App;
import ixretec.applicaiton.activity.GoodCommentActivity;
import ixretec.applicaiton.base.BasePresenter;
import ixretec.applicaiton.base.SuperBaseAdapter;
import ixretec.applicaiton.bean.CommentBean;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.view.GoodCommentVu;
import ixretec.applicaiton.view.Vu;
import ixretec.applicaiton.volley.GsonPostRequest;

public class GoodCommentPresenter extends BasePresenter<Vu,GoodCommentVu> {
    private static final String TAG = "GoodCommentPresenter";
    private static final String GOOD_COMMENT_URI = "mainPageService/getComment";
    private boolean mIsRefreshing;
    private Intent mIntent;

    private String commentBody;
    private String mGoodsId;
    private String mMalId;

    /**
     * Must be called before onStart, which reads its extras from this intent.
     */
    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    @Override
    public void onStart() {
        commentBody = mIntent.getStringExtra("commentBody");
        mGoodsId = mIntent.getStringExtra("goodsId");
        mMalId = mIntent.getStringExtra("mallId");
    }



    public void loadMore(String body, final int page){
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error and empty responses both pass null with -1, and success passes the bean
                // with the same -1, so the view tells them apart only by the null.
                mIView.showComment(null, -1);
            }
        };

        GsonPostRequest<CommentBean> request = new GsonPostRequest<CommentBean>
                (Constants.base_server_url + GOOD_COMMENT_URI, body, CommentBean.class, error) {
            @Override
            public void onSuccess(CommentBean commentBean) {
                //更新界面
                mIView.showComment(commentBean,-1);
            }

            @Override
            public void onEmpty(VolleyError error) {
                mIView.showComment(null,-1);
            }
        };
        // The presenter's string form serves as the tag, the same string that refresh and detachVu
        // pass to cancelAllRequests.
        App.addRequest(request, "" + this);
    }

    public void refresh(String body, final int page) {
        if (!mIsRefreshing) {
            App.cancelAllRequests("" + this);
            // Set before sending and cleared in each of the three callbacks, so a second refresh
            // while one is running is ignored.
            mIsRefreshing = true;
            // 注意！！！这种方式不好，毕竟是多层交叉引用了
            ((GoodCommentActivity)mViewImpl).mCurrentState = SuperBaseAdapter.LOAD_RUNNING;

            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mIView.showRefresh(null, 0);
                    mIsRefreshing = false;
                }
            };
            GsonPostRequest<CommentBean> request = new GsonPostRequest<CommentBean>
                    (Constants.base_server_url + GOOD_COMMENT_URI, body, CommentBean.class, error) {
                @Override
                public void onSuccess(CommentBean commentBean) {
                    //更新界面
                    mIView.showRefresh(commentBean,0);
                    mIsRefreshing = false;
                }

                @Override
                public void onEmpty(VolleyError error) {
                    mIView.showRefresh(null, 0);
                    mIsRefreshing = false;
                }
            };
            App.addRequest(request, "" + this);
        }
    }

    @Override
    public void onStop() {

    }


    @Override
    public void detachVu() {
        super.detachVu();
        // Cancels requests still queued under this presenter's tag, so their responses are not
        // delivered after the view is detached.
        App.cancelAllRequests("" + this);
    }
}
