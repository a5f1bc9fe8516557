/* Stand-in for Dexter's PermissionRequest (not served here): only the type is used. */
package com.karumi.dexter.listener;

public final class PermissionRequest {
}
