/*
 * Holds a theme list result: an error code, a length and an array of Parcelable theme entries.
 */
package com.zenrorio.launcher.theme.zip;

import android.os.Parcel;
import android.os.Parcelable;

public class ZipThemes {
	public static class ZipThemeInfo implements Parcelable {
		int id;
		String cin;
		String zip;
		String n;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields are written as id, n, cin, zip, and the Parcel constructor reads them in the
			// same order, so both must change together.
			dest.writeInt(id);
			dest.writeString(n);
			dest.writeString(cin);
			dest.writeString(zip);
		}

		public static final Creator<ZipThemeInfo> CREATOR = new Creator<ZipThemeInfo>() {

			@Override
			public ZipThemeInfo createFromParcel(Parcel source) {
				return new ZipThemeInfo(source);
			}

			@Override
			public ZipThemeInfo[] newArray(int size) {
				return new ZipThemeInfo[size];
			}
		};

		ZipThemeInfo(Parcel in) {
			id = in.readInt();
			n = in.readString();
			cin = in.readString();
			zip = in.readString();
		}

		public ZipThemeInfo() {
			super();
		}
	};

	int err;
	int len;
	public ZipThemeInfo[] data;
}
