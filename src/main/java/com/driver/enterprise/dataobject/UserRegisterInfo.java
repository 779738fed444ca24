/*
 * Holds a user's registration and profile values. Most are public fields set directly, while
 * address and locale sit behind accessors.
 */
package com.driver.enterprise.dataobject;

public class UserRegisterInfo {
    public int id;
    public String first_name;
    public String last_name;
    public String email;
    public String phone;
    public String password;
    public String device;
    public String access_token;
    /**
     * The only field with a setter; locale can only be read.
     */
    String address;
    // the profile form sends it as its locale part (a part cannot be null): the device's language
    String locale = java.util.Locale.getDefault().getLanguage();

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the value fixed when this object was built; a language change afterwards needs a new
     * instance.
     */
    public String getLocale() {
        return locale;
    }

    public String getDevice() {
        return device;
    }
}
