/*
 * Stand-in for the Unisound oral evaluation SDK (com.unisound.edu.oraleval.sdk.sep15, not served): what went wrong in a session.
 */
package com.unisound.edu.oraleval.sdk.sep15;

public class SDKError {
    public enum Category {
        Network, Device, Server, Other
    }

    public final Category category;
    public final int errno;
    public final String httpErrorMessage;

    public SDKError(Category category, int errno, String httpErrorMessage) {
        this.category = category;
        this.errno = errno;
        this.httpErrorMessage = httpErrorMessage;
    }

    @Override
    public String toString() {
        return "SDKError{" + category + ", " + errno + ", " + httpErrorMessage + "}";
    }
}
