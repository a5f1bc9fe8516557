/* Stand-in for Dexter's PermissionToken (not served here): the project only continues the request. */
package com.karumi.dexter;

public interface PermissionToken {
    void continuePermissionRequest();
}
