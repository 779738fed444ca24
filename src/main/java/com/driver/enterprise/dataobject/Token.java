/*
 * Holds the driver's session state: auth token, image data, the Person record, driver type and
 * several boolean flags. writeToParcel emits three strings, the Person, and a string, followed by
 * four flag bytes. The Parcel constructor reads them back in that exact sequence. cardConditions
 * is not part of the Parcel, so it is null after unparceling. hasUploadAvatar and
 * termsAndConditionsAccepted start true for objects made with the default constructor.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the driver's token
 */
public class Token implements Parcelable {


    /**
     * Default constructor
     */
    public Token() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected Token(Parcel in) {
        token = in.readString();
        savedImage = in.readString();
        imgBase64 = in.readString();
        // Person's class loader lets readParcelable resolve the class name stored by
        // writeParcelable. A null person round-trips as null.
        person = in.readParcelable(Person.class.getClassLoader());
        driverType = in.readString();
        // Each boolean is a single byte, 1 for true and 0 for false. Any nonzero byte reads as
        // true.
        loadData = in.readByte() != 0;
        hasUploadAvatar = in.readByte() != 0;
        termsAndConditionsAccepted = in.readByte() != 0;
        available = in.readByte() != 0;
    }

    /**
     *  Creator
     */
    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    /**
     *  Parcelable methods
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *  Parcelable methods
     * @param dest android.os.Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(savedImage);
        dest.writeString(imgBase64);
        // The same flags are forwarded so the nested Person is written under the caller's context.
        dest.writeParcelable(person, flags);
        dest.writeString(driverType);
        dest.writeByte((byte) (loadData ? 1 : 0));
        dest.writeByte((byte) (hasUploadAvatar ? 1 : 0));
        dest.writeByte((byte) (termsAndConditionsAccepted ? 1 : 0));
        dest.writeByte((byte) (available ? 1 : 0));
    }

    String token;
    String savedImage;
    String imgBase64;
    Person person;
    String driverType;
    boolean loadData;
    /**
     * These true defaults apply only to new Token(). The Parcel constructor overwrites them with
     * whatever was written, so a parceled false stays false.
     */
    boolean hasUploadAvatar = true;
    boolean termsAndConditionsAccepted = true;
    public boolean available;
    /**
     * Being a Boolean, this field is null until set. Callers that unbox getCardConditions to
     * boolean must check for null first.
     */
    private Boolean cardConditions;

    public Boolean getCardConditions() {
        return cardConditions;
    }

    public String getDriverType() {
        return driverType;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public Person getPerson() {
        return person;
    }

    public String getSavedImage() {
        return savedImage;
    }

    public String getToken() {
        return token;
    }

    public boolean isLoadData() {
        return loadData;
    }

    public boolean isHasUploadAvatar() {
        return hasUploadAvatar;
    }

    public boolean isTermsAndConditionsAccepted() {
        return termsAndConditionsAccepted;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCardConditions(Boolean cardConditions) {
        this.cardConditions = cardConditions;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public void setLoadData(boolean loadData) {
        this.loadData = loadData;
    }

    public void setHasUploadAvatar(boolean hasUploadAvatar) {
        this.hasUploadAvatar = hasUploadAvatar;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public void setSavedImage(String savedImage) {
        this.savedImage = savedImage;
    }

    public void setTermsAndConditionsAccepted(boolean termsAndConditionsAccepted) {
        this.termsAndConditionsAccepted = termsAndConditionsAccepted;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
