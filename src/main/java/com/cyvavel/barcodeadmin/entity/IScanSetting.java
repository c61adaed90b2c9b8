/*
 * Holds one scanner configuration as public int flags plus two strings, and carries it between
 * Android components as a Parcelable. A new instance starts with the values set by the field
 * initializers. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order, because Parcel data is read back by position, not by name. A new field has to be
 * added at the same place in both methods. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.cyvavel.barcodeadmin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Fields are public and mutable, so callers read and set them directly with no validation of
 * ranges.
 */
public class IScanSetting implements Parcelable {

    /*输出条码字符集*/
    public int mOutCodeCharSet = 0;
    /*提示音*/
    public int mTone = 1;
    /*Volumn*/
    public int mVolume = 5;
    /*震动*/
    public int mVibrator = 0;
    /*条码指示灯*/
    public int mLedIndicator = 0;
    /*扫描键*/
    public int mEnableScanKey = 1;
    /*激光强度*/
    public int mLightIntensity = 0;
    /*免提模式*/
    public int mHandsFree = 0;
    /*模式 0手动模式 1普通手机*/
    public int mMobileMode = 0;
    /*连续扫描*/
    public int mContinueScan = 1;
    /*缺省设置*/
    public int mDefaultSetting = 0;
    /*插值*/
    public int mOutBroadcast = 0;
    /*输出方式*/
    public int mOutType = 0;
    /*自动添加*/
    public int[] mOutAutoAdd = {
            0,
            0
    };
    /*字符插值延迟*/
    public int mOutCharInterval = 0;
    /*前缀*/
    public int mPrefix = 0;
    /*后缀*/
    public int mSuffix = 0;
    /*前缀自定义*/
    public String mPrefixContext = "";
    /*后缀自定义*/
    public String mSuffixContext = "";
    /*高级格式*/
    public int mAdvancedFormat = 0;
    /*触发方式*/
    public int mTriggerMethod = 1;
    /*触发超时*/
    public int mTriggerTimeOut = 6000;

    /**
     * Leaves every field at its initializer, so a fresh instance is the default configuration, for
     * example mTone 1 and mTriggerTimeOut 6000.
     */
    public IScanSetting() {

    }

    @Override
    public String toString() {
        // Prints only some of the fields, and the label mTips carries the value of mTone, which
        // matters when reading logs.
        return "IScanSetting{" +
                "mOutCodeCharSet=" + mOutCodeCharSet +
                ", mTips=" + mTone +
                ", mVibrator=" + mVibrator +
                ", mEnableScanKey=" + mEnableScanKey +
                ", mmContinueScan=" + mContinueScan +
                ", mOutBroadcast=" + mOutBroadcast +
                ", mHandsFree=" + mHandsFree +
                ", mOutType=" + mOutType +
                ", mOutAutoAdd=" + Arrays.toString(mOutAutoAdd) +
                ", mOutCharInterval=" + mOutCharInterval +
                ", mPrefix=" + mPrefix +
                ", mSuffix=" + mSuffix +
                ", mPrefixContext='" + mPrefixContext + '\'' +
                ", mSuffixContext='" + mSuffixContext + '\'' +
                ", mAdvancedFormat=" + mAdvancedFormat +
                ", mTriggerMethod=" + mTriggerMethod +
                ", mTriggerTimeOut=" + mTriggerTimeOut +
                '}';
    }

    /**
     * Android looks up this static field by name to unparcel the class; createFromParcel hands the
     * Parcel to the reading constructor.
     */
    public static final Creator<IScanSetting> CREATOR = new Creator<IScanSetting>() {
        @Override
        public IScanSetting createFromParcel(Parcel in) {
            return new IScanSetting(in);
        }

        @Override
        public IScanSetting[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new IScanSetting[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the wire format; the constructor below reads the values back in this
        // same sequence.
        dest.writeInt(this.mOutCodeCharSet);
        dest.writeInt(this.mTone);
        dest.writeInt(this.mVolume);
        dest.writeInt(this.mVibrator);
        dest.writeInt(this.mLedIndicator);
        dest.writeInt(this.mEnableScanKey);
        dest.writeInt(this.mLightIntensity);
        dest.writeInt(this.mHandsFree);
        dest.writeInt(this.mMobileMode);
        dest.writeInt(this.mContinueScan);
        dest.writeInt(this.mDefaultSetting);
        dest.writeInt(this.mOutBroadcast);
        dest.writeInt(this.mOutType);
        // writeIntArray writes the array length before the elements.
        dest.writeIntArray(this.mOutAutoAdd);
        dest.writeInt(this.mOutCharInterval);
        dest.writeInt(this.mPrefix);
        dest.writeInt(this.mSuffix);
        // writeString accepts null, and readString then returns null, so these strings can arrive
        // as null.
        dest.writeString(this.mPrefixContext);
        dest.writeString(this.mSuffixContext);
        dest.writeInt(this.mAdvancedFormat);
        dest.writeInt(this.mTriggerMethod);
        dest.writeInt(this.mTriggerTimeOut);
    }

    /**
     * Field initializers run before this body, so mOutAutoAdd is already a two-element array when
     * it is filled below.
     */
    public IScanSetting(Parcel in) {
        this.mOutCodeCharSet = in.readInt();
        this.mTone = in.readInt();
        this.mVolume = in.readInt();
        this.mVibrator = in.readInt();
        this.mLedIndicator = in.readInt();
        this.mEnableScanKey = in.readInt();
        this.mLightIntensity = in.readInt();
        this.mHandsFree = in.readInt();
        this.mMobileMode = in.readInt();
        this.mContinueScan = in.readInt();
        this.mDefaultSetting = in.readInt();
        this.mOutBroadcast = in.readInt();
        this.mOutType = in.readInt();
        // readIntArray fills the existing array in place and throws if the parcel holds a
        // different length, so the sending side must also carry exactly two elements.
        in.readIntArray(this.mOutAutoAdd);
        this.mOutCharInterval = in.readInt();
        this.mPrefix = in.readInt();
        this.mSuffix = in.readInt();
        this.mPrefixContext = in.readString();
        this.mSuffixContext = in.readString();
        this.mAdvancedFormat = in.readInt();
        this.mTriggerMethod = in.readInt();
        this.mTriggerTimeOut = in.readInt();
    }
}
