/*
 * A Parcelable holder of one ad's image URL, id, jump link, link type and title, so that the ad
 * can travel in an Intent extra. The parcel constructor reads the five strings in the same order
 * that writeToParcel writes them. CREATOR is what Android calls to rebuild the object.
 */
package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The back ad that the launch screen hands to the ad screen.
 */
public class AdPassData implements Parcelable {

    public String adImgUrl;
    public String adDataId;
    public String adJumpLink;
    public String adLinkType;
    public String adTitle;

    public AdPassData() {
    }

    /**
     * This order must match writeToParcel exactly. Reordering or adding a field on only one side
     * shifts every later value into the wrong field.
     */
    protected AdPassData(Parcel in) {
        adImgUrl = in.readString();
        adDataId = in.readString();
        adJumpLink = in.readString();
        adLinkType = in.readString();
        adTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adImgUrl);
        dest.writeString(adDataId);
        dest.writeString(adJumpLink);
        dest.writeString(adLinkType);
        dest.writeString(adTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdPassData> CREATOR = new Creator<AdPassData>() {
        @Override
        public AdPassData createFromParcel(Parcel in) {
            return new AdPassData(in);
        }

        @Override
        public AdPassData[] newArray(int size) {
            return new AdPassData[size];
        }
    };
}
