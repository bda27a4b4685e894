/*
 * Base list adapter that keeps a lazily created item list and leaves row views to subclasses
 * through getView. Items entering through the insert, add, append and setItems paths first pass an
 * optional filter: the single-item paths drop rejected items, and the list paths build a new
 * filtered list. The add, append, set and clear paths call refresh to notify the attached view,
 * while inserts and removals leave notification to the caller. setListView stores the ListView and
 * makes this adapter its adapter.
 */
package com.melnodex.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melnodex.common.util.ItemFilter;

import org.cocos2dx.javascript.App;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Null until the first write or getItems call; getCount and the lookups treat null as empty.
	 */
	protected List<T> items;
	protected ListView listView;
	protected View.OnClickListener clickListener;
	protected ItemBinder<T> itemBinder;
	private ItemFilter<T> filter;

	public int viewType;
	/**
	 * Stored for subclasses to bind a row view to its item.
	 */
	public static interface ItemBinder<T> {
		public void bind(View view, T item);
	}
	
	public ItemListAdapter(Context context) {
		this.context = context;
	}
	
	public void setItemBinder(ItemBinder<T> itemBinder) {
		this.itemBinder = itemBinder;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	public void setFilter(ItemFilter<T> filter) {
		this.filter = filter;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	@Override
	public final T getItem(int position) {
		// Out-of-range positions and a missing list give null instead of throwing; for example,
		// position 3 of a 3-item list returns null.
		return items != null 
					&& position >= 0
					&& position < items.size()
				? items.get(position) 
				: null;
	}
	
    public final boolean removeItemAt(int position) {
    	if (items != null && position >= 0 && position < items.size()) {
    		items.remove(position);
    		return true;
    	}
    	return false;
    }
    
    public final boolean removeItem(T obj) {
    	// Removes only the first element equal to obj, matched with equals.
    	return items != null ? items.remove(obj) : false;
    }

    /**
     * 删除满足条件的第一个匹配项
     */
    public final boolean removeFirstMatch(final ItemFilter<T> itemFilter) {
        // Items are tested in order and only the first one that itemFilter accepts is removed; the
        // method returns false when nothing matches or the list is null.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (itemFilter.accept(items.get(i))) {
                    items.remove(i);
                    return true;
                }
            }

        }
        return false;
    }
    
    public final boolean removeItemAtChecked(int position) {
    	if (items != null && position >= 0 && position < items.size()) {
    		items.remove(position);
    		return true;
    	}
    	return false;
    }
    
	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an item's id shifts when items before it are inserted or removed.
		return position;
	}
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public void onItemCountChanged(int count) {
		
	}
	
	public void insertItem(T item, int index) {
		item = filterItem(item);
		if (item != null) {
			if (items == null) {
				items = new ArrayList<T>();
			}
			// An out-of-range index appends instead of throwing. With 4 items, index 4 or -1 adds
			// at the end, while index 2 inserts before the old third item.
			if (index < 0 || index > items.size()) {
				items.add(item);
			} else {
				items.add(index, item);
			}
		}
	}
	
	public void insertItems(List<T> ts, int index) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		// filterList returns a new list, empty for null input, so addAll here never receives null.
		List<T> list = filterList(ts);
		if (index < 0 || index > items.size()) {
			items.addAll(list);
		} else {
			items.addAll(index, list);
		}
	}
	
	public void addItem(T item) {
		item = filterItem(item);
		if (item != null) {
			if (items == null) {
				items = new ArrayList<T>();
			}
			items.add(item);
			refresh();
		}
	}
	
	public void addItems(T[] ts) {
		if (ts != null && ts.length != 0) {
			appendItemList(toList(ts));
		}
	}
	
	public void appendItemList(List<T> list) {
		// refresh still runs when everything was filtered out, because filterList returns an empty
		// list rather than null.
		list = filterList(list);
		if (list != null) {
			if (items == null) {
				items = new ArrayList<T>();
			}
			items.addAll(list);
			refresh();
		}
	}
	
	public void clear() {
		if (items != null)
			items.clear();
		refresh();
	}
	
    public final void removeItems(List<T> list) {
        if (items != null) {
        	items.removeAll(list);
        }
    }
    
    public final boolean containsItem(T item) {
        return items == null ? false : items.contains(item);
    }
    
    /**
     * DO NOT ADD ITEM TO THIS LIST!!! use {@link #addItem(T)} instead. 
     */
	public final List<T> getItems() {
		// Creates the list on demand, so callers get a non-null list backed by this adapter;
		// changes made through it skip the filter and refresh.
		if (items == null) {
			items = new ArrayList<T>();
		}
		return items;
	}
	
    /**
     * Replaces the current items with the given array.
     */
    public final void setItems(T[] items) {
    	if (items != null) 
    		this.setItems(toList(items));
    }
    
    private List<T> toList(T[] items) {
    	List<T> list = new ArrayList<T>(items.length);
    	for(T t : items) {
    		list.add(t);
    	}
    	return list;
    }
	
	public void setItems(List<T> items) {
		// The stored list is a filtered copy, so later changes to the caller's list do not show
		// here; onItemCountChanged receives the size after filtering.
		this.items = filterList(items);
		if (this.items != null) {
			onItemCountChanged(this.items.size());
		}
		refresh();
	}
	
	public void addAllItems(List<T> list) {
		list = filterList(list);
		if (list != null) {
			if (this.items == null) {
				// With no existing list, the filtered copy becomes the backing list.
				this.items = list;
			} else {
				this.items.addAll(list);
			}
			refresh();
		}
	}
	
	public final ListView getListView() {
		return listView;
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
		// Registers this adapter on the view, so listView must be non-null.
		this.listView.setAdapter(this);
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public LayoutInflater getInflater() {
		// Created once; when no context was given it falls back to App.getInstance().
		if (inflater == null) {
			if (this.context != null) {
			    inflater = LayoutInflater.from(context);
			} else {
			    inflater = LayoutInflater.from(App.getInstance());
			}
		}
		return inflater;
	}
	
	/**
	 * With no filter every item passes, including null; a rejected item becomes null, which
	 * insertItem and addItem treat as nothing to add.
	 */
	private T filterItem(T item) {
		if (filter != null) {
			if (!filter.accept(item)) {
				return null;
			}
		}
		return item;
	}
	
	private List<T> filterList(List<T> list) {
		// Items are copied in order, so with no filter the result is a plain copy of the input.
		List<T> filtered = new ArrayList<T>();
		if (list != null && list.size() > 0) {
			for (T item : list) {
				if (filter != null) {
					if (!filter.accept(item)) {
						continue;
					}
				}
				filtered.add(item);
			}
		}
		return filtered;
	}
}
