/*
 * Names the custom C2D_MESSAGE permission string, scoped under the same package value as
 * AppConfig.PACKAGE_NAME.
 */
package com.ralnelin.reader;

final public class PermissionConfig {
    final public static class C2dmPermission {
        public static final String C2D_MESSAGE = "com.ralnelin.zzreader.permission.C2D_MESSAGE";
    }

}
