/*
 * Model for a category list result: an array of entries plus len and err values. CategoryInfo is
 * Parcelable so a single entry can travel as an Intent extra. It writes and reads its three fields
 * in the same fixed order: id, n, cin.
 */
package com.zenrorio.launcher.theme.zip;

import android.os.Parcel;
import android.os.Parcelable;

public class Categorys {
    public CategoryInfo[] data;
    int len, err;
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Reports only len, not the entries.
        builder.append("Categorys: len").append(len);
        return builder.toString();
    }
    
    public static class CategoryInfo implements Parcelable {
        public int id;
        public String n;
        public String cin;
        
        @Override
        public String toString() {
            return "id:" + id + ", name" + n + ", cin:" + cin;
        }
        

        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flag) {
            // The write order id, n, cin must match the reads in the Parcel constructor, or the
            // fields get swapped or misread.
            dest.writeInt(id);
            dest.writeString(n);
            dest.writeString(cin);
        }
        
        public static final Parcelable.Creator<CategoryInfo> CREATOR = 
                new Parcelable.Creator<CategoryInfo>() {

                    @Override
                    public CategoryInfo createFromParcel(Parcel source) {
                        return new CategoryInfo(source);
                    }

                    @Override
                    public CategoryInfo[] newArray(int size) {
                        return new CategoryInfo[size];
                    }
            
        };
        
        /**
         * Leaves id at 0 and both strings null.
         */
        public CategoryInfo() {}
        CategoryInfo (Parcel in) {
            id = in.readInt();
            n = in.readString();
            cin = in.readString();
        }
    }
}
