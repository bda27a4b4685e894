// Stand-in for the EasyRecyclerView library's list adapter (see EasyRecyclerView.java): rows from
// a list, then one footer: "more" (loading the next page), "no more", or "error".
package com.jude.easyrecyclerview.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class i<T> extends RecyclerView.Adapter<a_2> {
    private static final int FOOTER_TYPE = -1;
    private static final int NONE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;

    /** Listens to the "more" footer: a() when it shows, b() on a tap. */
    public interface g {
        void a();

        void b();
    }

    /** Listens to the "error" footer: a() when it shows, b() on a tap. */
    public interface c_2 {
        void a();

        void b();
    }

    private final Context context;
    private final List<T> items;
    private int footer = NONE;
    private int noMoreLayout, moreLayout, errorLayout;
    private g moreListener;
    private c_2 errorListener;

    public i(Context context, List<T> objects) {
        this.context = context;
        this.items = new ArrayList<T>(objects);
    }

    public abstract a_2 c(ViewGroup parent, int viewType);

    public void a(a_2 holder, int position) {
        holder.b(m(position));
    }

    public T m(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int q() {
        return items.size();
    }

    public Context p() {
        return context;
    }

    /**
     * Appends a page; an empty page means there is no more.
     */
    public void a(List<T> more) {
        if (more == null || more.isEmpty()) {
            footer = noMoreLayout != 0 ? NO_MORE : NONE;
        } else {
            items.addAll(more);
            footer = moreLayout != 0 ? MORE : NONE;
        }
        notifyDataSetChanged();
    }

    public void i(int layout) {
        noMoreLayout = layout;
    }

    public void a(int layout, g listener) {
        moreLayout = layout;
        moreListener = listener;
        footer = MORE;
        notifyDataSetChanged();
    }

    public void a(int layout, c_2 listener) {
        errorLayout = layout;
        errorListener = listener;
    }

    /**
     * After a failed load the error footer shows; called again, it brings back the more footer,
     * which loads again when it shows.
     */
    public void g() {
        footer = footer == ERROR ? MORE : (errorLayout != 0 ? ERROR : footer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (footer == NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : FOOTER_TYPE - footer;
    }

    @Override
    public a_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > FOOTER_TYPE) {
            return c(parent, viewType);
        }
        final int state = FOOTER_TYPE - viewType;
        int layout = state == MORE ? moreLayout : state == ERROR ? errorLayout : noMoreLayout;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == MORE) {
                    moreListener.b();
                } else if (state == ERROR) {
                    errorListener.b();
                }
            }
        });
        return new a_2(view);
    }

    @Override
    public void onBindViewHolder(a_2 holder, int position) {
        if (position < items.size()) {
            a(holder, position);
        } else if (footer == MORE) {
            moreListener.a();
        } else if (footer == ERROR) {
            errorListener.a();
        }
    }
}
