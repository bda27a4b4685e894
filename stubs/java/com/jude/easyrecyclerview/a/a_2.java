// Stand-in for the EasyRecyclerView library's view holder (see EasyRecyclerView.java).
package com.jude.easyrecyclerview.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class a_2 extends RecyclerView.ViewHolder {
    /** The item view. */
    public final View a;

    public a_2(View itemView) {
        super(itemView);
        a = itemView;
    }

    /**
     * Binds an item; footers bind nothing.
     */
    public void b(Object data) {
    }
}
