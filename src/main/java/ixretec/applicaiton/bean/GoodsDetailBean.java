/*
 * Holds one product's detail entry, and only the nested LstEntity is Parcelable, so only it can go
 * into an Intent or Bundle. A Parcel keeps no field names. writeToParcel and the Parcel
 * constructor must therefore list the same fields, with the same types, in the same order, because
 * each value is read back purely by position.
 */
package ixretec.applicaiton.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsDetailBean {

    public LstEntity lst;

    public static class LstEntity implements Parcelable {

        public String goods_num;
        public int countOnMenu;
        public String cutoff;
        public int goods_commentCount;
        public long goods_createTime;
        public String goods_currentCost;
        public String goods_primeCost;
        public int goods_index;
        public String goods_name;
        public String goods_payUrl;
        public String goods_detailUrl;
        public String goods_platform;
        public int goods_replyCount;
        public int goods_saleCount;
        public int id;
        public int recentlyMonthSaleNum;
        public String goods_platformId;
        public String goods_type;
        public String yz_buying_url;
        public List<String> imageUrl;

        /**
         * Returns 0 because none of the written values is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all twenty fields. imageUrl is written between recentlyMonthSaleNum and
         * goods_platformId, not in declaration order, so it must be read back at that same spot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.goods_num);
            dest.writeInt(this.countOnMenu);
            dest.writeString(this.cutoff);
            dest.writeInt(this.goods_commentCount);
            dest.writeLong(this.goods_createTime);
            dest.writeString(this.goods_currentCost);
            dest.writeString(this.goods_primeCost);
            dest.writeInt(this.goods_index);
            dest.writeString(this.goods_name);
            dest.writeString(this.goods_payUrl);
            dest.writeString(this.goods_detailUrl);
            dest.writeString(this.goods_platform);
            dest.writeInt(this.goods_replyCount);
            dest.writeInt(this.goods_saleCount);
            dest.writeInt(this.id);
            dest.writeInt(this.recentlyMonthSaleNum);
            // A null list is written as length -1, which createStringArrayList turns back into
            // null rather than an empty list.
            dest.writeStringList(this.imageUrl);
            dest.writeString(this.goods_platformId);
            dest.writeString(this.goods_type);
            dest.writeString(this.yz_buying_url);
        }

        /**
         * Builds an empty entry, with null strings, zero numbers and a null image list, alongside
         * the Parcel constructor below.
         */
        public LstEntity() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Swapping two reads of the
         * same type would silently swap values, and a type mismatch would misread every later
         * field.
         */
        protected LstEntity(Parcel in) {
            this.goods_num = in.readString();
            this.countOnMenu = in.readInt();
            this.cutoff = in.readString();
            this.goods_commentCount = in.readInt();
            this.goods_createTime = in.readLong();
            this.goods_currentCost = in.readString();
            this.goods_primeCost = in.readString();
            this.goods_index = in.readInt();
            this.goods_name = in.readString();
            this.goods_payUrl = in.readString();
            this.goods_detailUrl = in.readString();
            this.goods_platform = in.readString();
            this.goods_replyCount = in.readInt();
            this.goods_saleCount = in.readInt();
            this.id = in.readInt();
            this.recentlyMonthSaleNum = in.readInt();
            // Returns null if a null list was written.
            this.imageUrl = in.createStringArrayList();
            this.goods_platformId = in.readString();
            this.goods_type = in.readString();
            this.yz_buying_url = in.readString();
        }

        /**
         * Android looks up this public static final field by name to rebuild single entries and
         * arrays of entries from a Parcel.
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
    }
}
