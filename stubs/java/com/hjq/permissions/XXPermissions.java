// Stand-in for the XXPermissions library (com.hjq.permissions): checks runtime permissions and asks
// for the missing ones; the answer reaches the callback through a headless PermissionFragment.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Activity mActivity;
    private final ArrayList<String> mPermissions = new ArrayList<>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    /** Asks again after a denial, until granted or denied for good. */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    public void request(OnPermission callback) {
        if (denied(mActivity, mPermissions).isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
        } else {
            // The cast makes a plain Activity with missing permissions fail here with
            // ClassCastException, whereas the library adds its request fragment to any Activity.
            PermissionFragment.request((FragmentActivity) mActivity, mPermissions, mConstant, callback);
        }
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
