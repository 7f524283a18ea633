package com.fenrilio.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * List adapter whose rows are drawn by ViewHolders named on the items' classes with
 * {@link AppItem}, so one list can hold items of several types:
 *
 * <pre>
 * &#64;AppItem(NewsHolder.class)
 * public class News { ... }
 * </pre>
 *
 * A holder inflates its layout once (scaled like every layout of the app), gets its view fields
 * bound by name through {@link BoundViewHelper}, and then shows each item it is given. A holder
 * may be a top-level class, a static nested class, or an inner class of the adapter. A subclass
 * that draws its rows itself overrides getView and keeps the list's count and items from here.
 */
public class AppAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public AppAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		AppItem appItem = item.getClass().getAnnotation(AppItem.class);
		if (appItem == null) {
			throw new IllegalStateException(item.getClass().getName() + " has no @AppItem");
		}
		Class<? extends ViewHolder> holderType = appItem.value();
		ViewHolder holder;
		// A recycled row is only reused when it was drawn by the same kind of holder.
		if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == holderType) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = newHolder(holderType);
			holder.context = context;
			holder.adapter = this;
			convertView = LayoutInflater.from(context).inflate(holder.resourceId(), parent, false);
			if (convertView instanceof ViewGroup) {
				ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
			}
			BoundViewHelper.boundView(holder, convertView);
			convertView.setTag(holder);
		}
		holder.setData(position, item);
		return convertView;
	}

	@SuppressWarnings("rawtypes")
	private ViewHolder newHolder(Class<? extends ViewHolder> holderType) {
		try {
			for (Constructor<?> constructor : holderType.getDeclaredConstructors()) {
				Class<?>[] parameters = constructor.getParameterTypes();
				if (parameters.length == 0) {
					constructor.setAccessible(true);
					return (ViewHolder) constructor.newInstance();
				}
				// An inner class of the adapter takes the adapter as its outer instance.
				if (parameters.length == 1 && parameters[0].isInstance(this)) {
					constructor.setAccessible(true);
					return (ViewHolder) constructor.newInstance(this);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + holderType.getName(), e);
		}
		throw new IllegalStateException(holderType.getName() + " needs a constructor without arguments");
	}

	/**
	 * Draws one row for items of type T. Its view fields are bound by name when the row is
	 * inflated; context and adapter are set before that.
	 */
	public abstract static class ViewHolder<T> {

		protected Context context;
		@SuppressWarnings("rawtypes")
		protected AppAdapter adapter;

		/** The layout of the row. */
		public abstract int resourceId();

		/** Shows t, the item at position, in this holder's views. */
		public abstract void setData(int position, T t);
	}

}
