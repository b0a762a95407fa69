/*
 * Holds the add-address reply: success and message, then EntityBean with the id of the new
 * address.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Reply of webapp addUserAddress: the id the new address got.
 */
public class addUserAddressEntity {
    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        // Leaves entity out, so logs do not show the new id.
        return "addUserAddressEntity{success=" + success + ", message='" + message + "'}";
    }

    public static class EntityBean {
        /**
         * Reads 0 when the reply omits it, the int default.
         */
        private int userAddressId;

        public int getUserAddressId() {
            return userAddressId;
        }
    }
}
