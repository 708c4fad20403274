// Stand-in for the XXPermissions library (com.hjq.permissions): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all (isAll) of the requested permissions are granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions are denied; quick is true when one is denied for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
