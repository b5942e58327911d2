/*
 * Receives a CommentBean with its page number, either as a refresh or as a regular comment result.
 */
package ixretec.applicaiton.view;

import ixretec.applicaiton.bean.CommentBean;

public interface GoodCommentVu {

    void showRefresh(CommentBean bean, int page);

    void showComment(CommentBean bean, int page);
}
