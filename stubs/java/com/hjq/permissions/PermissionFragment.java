// Stand-in for the XXPermissions library (com.hjq.permissions): a headless fragment that asks for
// permissions and hands the answer from onRequestPermissionsResult to an OnPermission.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private ArrayList<String> mPermissions;
    private boolean mConstant;
    private OnPermission mCallback;

    static void request(FragmentActivity activity, ArrayList<String> permissions, boolean constant, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = new ArrayList<>(permissions);
        fragment.mConstant = constant;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Recreated by the system: nobody waits for the answer any more
            remove();
        } else {
            // Every request here uses code 1, whereas the library draws a random code that no
            // pending request holds.
            requestPermissions(mPermissions.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCallback == null || getActivity() == null) {
            return;
        }
        List<String> granted = new ArrayList<>(mPermissions);
        List<String> denied = XXPermissions.denied(getActivity(), mPermissions);
        granted.removeAll(denied);
        boolean quick = false;
        for (String permission : denied) {
            quick |= !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        }
        if (!denied.isEmpty() && mConstant && !quick) {
            requestPermissions(denied.toArray(new String[0]), 1);
            return;
        }
        OnPermission callback = mCallback;
        mCallback = null;
        remove();
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
    }

    private void remove() {
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
