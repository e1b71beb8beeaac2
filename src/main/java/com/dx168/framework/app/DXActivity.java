/*
 * A FragmentActivity with one progress dialog, created on the first showProgress and reused after
 * that; hideProgress does nothing if it was never created.
 */
package com.dx168.framework.app;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class DXActivity extends FragmentActivity {
    private ProgressDialog mProgressDialog;

    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
