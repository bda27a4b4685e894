/*
 * Listener on the recycler library's i.c_2 interface; a() does nothing and b() calls adapter.g()
 * on the short video screen.
 */
package com.melnodex.video.ui.activity;

import com.jude.easyrecyclerview.a.i;

class RefreshListener implements i.c_2 {

    final ShortVideoActivity activity;

    RefreshListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        activity.adapter.g();
    }
}
