/*
 * Click handler that finishes the UserPolicyActivity it was built with, closing that screen.
 */
package org.cocos2dx.javascript;

import android.view.View;

class UserPolicyCloseListener implements View.OnClickListener {

    final UserPolicyActivity activity;

    UserPolicyCloseListener(UserPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
