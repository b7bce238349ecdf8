/*
 * Holds one device share and carries it between screens as a Parcelable. parse finds a share link
 * in free text and reads its query parameters. The Parcel constructor and writeToParcel must use
 * the same field order, because CREATOR rebuilds the object through that constructor.
 */
package com.taltalia.eye.share.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A device share offered through a share link (extra {@code device_share_info}). Link form:
 * {@value #SCHEME}://device?type=&lt;login mode&gt;&amp;ownerId=&lt;sharer account&gt;&amp;shareCode=&lt;code&gt;
 */
public class DeviceShareInfo implements Parcelable {

    public static final String SCHEME = "qvshare";

    private int type;
    private String ownerId;
    private String shareCode;

    public DeviceShareInfo(int type, String ownerId, String shareCode) {
        this.type = type;
        this.ownerId = ownerId;
        this.shareCode = shareCode;
    }

    protected DeviceShareInfo(Parcel in) {
        // The order type, ownerId, shareCode must match writeToParcel.
        type = in.readInt();
        ownerId = in.readString();
        shareCode = in.readString();
    }

    /**
     * Reads the first share link inside text; null when there is none or it has no share code.
     */
    public static DeviceShareInfo parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The link may start anywhere in the text, for example after a message that comes before
        // it.
        int start = text.indexOf(SCHEME + "://");
        if (start < 0) {
            return null;
        }
        int end = start;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        Uri uri = Uri.parse(text.substring(start, end));
        String code = uri.getQueryParameter("shareCode");
        // A missing or empty shareCode rejects the link, even when the other parameters are
        // present.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        int type;
        try {
            // A missing type passes null to parseInt, which throws NumberFormatException, so a
            // missing type and a non-numeric type both become 0.
            type = Integer.parseInt(uri.getQueryParameter("type"));
        } catch (NumberFormatException e) {
            type = 0;
        }
        // ownerId is null when the link has no ownerId parameter.
        return new DeviceShareInfo(type, uri.getQueryParameter("ownerId"), code);
    }

    /** Login mode the share was made in (compared with SDKConfig.getLoginMode()). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Account of the sharer. */
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeInt(type);
        dest.writeString(ownerId);
        dest.writeString(shareCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds shares from a Parcel through the protected constructor.
     */
    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel in) {
            return new DeviceShareInfo(in);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };
}
