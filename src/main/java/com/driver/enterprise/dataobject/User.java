/*
 * Holds an account's pid, url, email, session pid and Company, and carries them through a Parcel
 * nested in Person. The constructor reads the four strings and then the Company in the order
 * writeToParcel writes them, so both must change together.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    String pid;
    String url;
    String email;
    String sessionPid;
    /**
     * Separate from Person's own Company; each is parcelled on its own and may be null.
     */
    Company company;

    public User() {
    }

    protected User(Parcel in) {
        pid = in.readString();
        url = in.readString();
        email = in.readString();
        sessionPid = in.readString();
        company = in.readParcelable(Company.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getPid() {
        return pid;
    }

    public String getUrl() {
        return url;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Email is the only value here that can be changed after creation.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getSessionPid() {
        return sessionPid;
    }

    public Company getCompany() {
        return company;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(url);
        dest.writeString(email);
        dest.writeString(sessionPid);
        dest.writeParcelable(company, flags);
    }
}
