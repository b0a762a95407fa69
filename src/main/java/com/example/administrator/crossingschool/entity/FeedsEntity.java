/*
 * Holds one work for the list and detail screens and carries it between screens through a Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * getItemType derives the adapter's view type from orientation through isVertical.
 */
package com.example.administrator.crossingschool.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One shared work (a video) of the community. Passed between screens as a Parcelable; the detail
 * pager shows a vertical video fullscreen (item type 0) and a horizontal one in a box (type 1).
 */
public class FeedsEntity implements Parcelable, MultiItemEntity {

    public String id;
    public String userId;
    public String englishName;
    public String chineseName;
    public String title;
    /**
     * watchNum and likeNum are text while shareNum is an int, so shareNum is the one count written
     * with writeInt.
     */
    public String watchNum;
    public String likeNum;
    public int shareNum;
    public boolean islike;
    public String auditStatus;      //审核状态0待审核；1审核中；2通过；3未通过
    public String checkMessage;
    public String videoAvatar;
    public String userAvatar;
    public String videoUrl;
    public String shareUrl;
    public String orientation;      //vertical 竖屏，transverse 横屏
    public String createTime;

    public FeedsEntity() {
    }

    /**
     * Must read each field in the same order and with the same type that writeToParcel writes it;
     * a new field must go at the same place in both, or every later field is read shifted.
     */
    protected FeedsEntity(Parcel in) {
        id = in.readString();
        userId = in.readString();
        englishName = in.readString();
        chineseName = in.readString();
        title = in.readString();
        watchNum = in.readString();
        likeNum = in.readString();
        shareNum = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        islike = in.readByte() != 0;
        auditStatus = in.readString();
        checkMessage = in.readString();
        videoAvatar = in.readString();
        userAvatar = in.readString();
        videoUrl = in.readString();
        shareUrl = in.readString();
        orientation = in.readString();
        createTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(englishName);
        dest.writeString(chineseName);
        dest.writeString(title);
        dest.writeString(watchNum);
        dest.writeString(likeNum);
        dest.writeInt(shareNum);
        dest.writeByte((byte) (islike ? 1 : 0));
        dest.writeString(auditStatus);
        dest.writeString(checkMessage);
        dest.writeString(videoAvatar);
        dest.writeString(userAvatar);
        dest.writeString(videoUrl);
        dest.writeString(shareUrl);
        dest.writeString(orientation);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism uses this static CREATOR to rebuild single instances and
     * arrays.
     */
    public static final Creator<FeedsEntity> CREATOR = new Creator<FeedsEntity>() {
        @Override
        public FeedsEntity createFromParcel(Parcel in) {
            return new FeedsEntity(in);
        }

        @Override
        public FeedsEntity[] newArray(int size) {
            return new FeedsEntity[size];
        }
    };

    /**
     * 是否竖屏视频
     */
    public boolean isVertical() {
        // The constant comes first, so a null orientation gives false instead of throwing.
        return "vertical".equals(orientation);
    }

    @Override
    public int getItemType() {
        // Any orientation other than "vertical", including null or "transverse", yields type 1.
        return isVertical() ? 0 : 1;
    }
}
