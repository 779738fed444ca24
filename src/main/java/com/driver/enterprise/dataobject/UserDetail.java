/*
 * Holds a reply's status code, message and a nested DataBean with profile fields and an access
 * token. There are no setters and only default constructors, so every value starts as 0 or null
 * until something assigns the package-private fields.
 */
package com.driver.enterprise.dataobject;

public class UserDetail {
    int status;
    String message;
    DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A static nested class, so it can exist without a UserDetail instance.
     */
    public static class DataBean {
        int id;
        String email;
        String address;
        String first_name;
        String last_name;
        String phone;
        String image_url;
        String access_token;

        public int getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getAccess_token() {
            return access_token;
        }
    }
}
