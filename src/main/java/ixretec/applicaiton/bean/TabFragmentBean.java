/*
 * Holds one page of tab goods with a slogan string. Each nested LstEntity is Parcelable and is
 * written and read by position. writeToParcel and the Parcel constructor must therefore keep the
 * same twenty-four fields in the same order, and that order differs from declaration order. Unlike
 * the other goods beans, goods_createTime is a String here.
 */
package ixretec.applicaiton.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TabFragmentBean {

    /**
     * These are compile-time string constants, so their values are copied into any code that reads
     * them; changing them needs that code rebuilt.
     */
    public static final String GOODS_TYPE_MACHINE = "MACHINE";
    public static final String GOODS_TYPE_MANUAL = "MANUAL";

    public int page;
    public String dairySlogan;
    public List<LstEntity> lst;

    public static class LstEntity implements Parcelable {

        public String goods_name;
        public String goods_platform;
        public String goods_createTime;
        public String goods_editorName;
        public String goods_editorAvator;
        public String goods_id;
        public int goods_saleCount;
        public String goods_haopinglv;
        public int goods_index;
        public String[] goods_labelArr;
        public String goods_editorComment;
        public String goods_primeCost;
        public int goods_salefor_recmounth;
        public String goods_imageUrl;
        public String goods_type;
        public String goods_currentCost;
        public int goods_commentCount;
        public String goods_platformId;
        public String[] timeLine;
        public int goods_replyCount;
        public String goods_cutoff;
        public String goods_baseStatistics;
        public String yz_buying_url;
        /**
         * Starts false for each new entry and travels through the Parcel as a single byte.
         */
        public boolean isRead = false;

        public LstEntity() {
        }

        /**
         * Reads fields in exactly writeToParcel's order, starting with goods_id; a mismatched read
         * would shift every later value into the wrong field.
         */
        protected LstEntity(Parcel in) {
            this.goods_id = in.readString();
            this.goods_saleCount = in.readInt();
            this.goods_replyCount = in.readInt();
            this.goods_haopinglv = in.readString();
            this.goods_name = in.readString();
            // A null array was written as length -1 and comes back as null, not as an empty array.
            this.goods_labelArr = in.createStringArray();
            this.goods_imageUrl = in.readString();
            this.goods_primeCost = in.readString();
            this.goods_currentCost = in.readString();
            this.goods_commentCount = in.readInt();
            this.goods_platform = in.readString();
            this.goods_index = in.readInt();
            this.goods_createTime = in.readString();
            this.timeLine = in.createStringArray();
            this.goods_baseStatistics = in.readString();
            this.goods_editorAvator = in.readString();
            this.goods_editorName = in.readString();
            this.goods_editorComment = in.readString();
            this.goods_salefor_recmounth = in.readInt();
            this.goods_cutoff = in.readString();
            // Any nonzero byte reads as true; writeToParcel writes only 1 or 0, so false
            // round-trips as 0.
            this.isRead = in.readByte() != 0;
            this.goods_platformId = in.readString();
            this.goods_type = in.readString();
            this.yz_buying_url = in.readString();
        }

        /**
         * Android finds this public static final field by name to rebuild single entries and
         * arrays of entries.
         */
        public static final Creator<LstEntity> CREATOR = new Creator<LstEntity>() {
            @Override
            public LstEntity createFromParcel(Parcel source) {
                return new LstEntity(source);
            }

            @Override
            public LstEntity[] newArray(int size) {
                return new LstEntity[size];
            }
        };

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the twenty-four fields in the order the Parcel constructor reads them; a new
         * field must go into both methods at matching positions.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.goods_id);
            dest.writeInt(this.goods_saleCount);
            dest.writeInt(this.goods_replyCount);
            dest.writeString(this.goods_haopinglv);
            dest.writeString(this.goods_name);
            dest.writeStringArray(this.goods_labelArr);
            dest.writeString(this.goods_imageUrl);
            dest.writeString(this.goods_primeCost);
            dest.writeString(this.goods_currentCost);
            dest.writeInt(this.goods_commentCount);
            dest.writeString(this.goods_platform);
            dest.writeInt(this.goods_index);
            dest.writeString(this.goods_createTime);
            dest.writeStringArray(this.timeLine);
            dest.writeString(this.goods_baseStatistics);
            dest.writeString(this.goods_editorAvator);
            dest.writeString(this.goods_editorName);
            dest.writeString(this.goods_editorComment);
            dest.writeInt(this.goods_salefor_recmounth);
            dest.writeString(this.goods_cutoff);
            // Stored as byte 1 for true and 0 for false.
            dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
            dest.writeString(this.goods_platformId);
            dest.writeString(this.goods_type);
            dest.writeString(this.yz_buying_url);
        }
    }
}
