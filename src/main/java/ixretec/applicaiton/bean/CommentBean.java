/*
 * Holds one page of comments: a page number and one entry with the goods address, positive ratio,
 * platform, comment count, labels and a comment list.
 */
package ixretec.applicaiton.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentBean {

    /**
     * The save fields are static, so one copy is shared by every instance; the two save lists
     * start empty, not null.
     */
    public static int saveCommentNumber;
    public static String savePositiveRatio;
    public static String savePlatform;
    public static List<LstEntity.CommentLstEntity> saveCommentLst = new ArrayList<>();
    public static List<String> saveLabel = new ArrayList<>();

    public int page;
    public LstEntity lst;

    public static class LstEntity {

        public String goodsUrl;
        public String positiveRatio;
        public String platform;
        public int commentNum;
        public List<String> label;
        public List<CommentLstEntity> commentLst;

        /**
         * One comment with its text, score, author name, creation time as a long and image list.
         */
        public static class CommentLstEntity {

            public int id;
            public String content;
            public int score;
            public String userName;
            public long createTime;
            public List<String> imageArr;
        }
    }
}
