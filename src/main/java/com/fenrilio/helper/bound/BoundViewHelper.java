package com.fenrilio.helper.bound;

import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Binds the view fields of a holder to the views of an inflated tree by name: a field named
 * "study_state" or "studyState" takes the view with id R.id.study_state. Fields that are already
 * set, are static, or have no matching view under the tree stay as they are.
 */
public final class BoundViewHelper {

	/**
	 * Fills holder's view fields (its own and inherited ones) from view, and returns view.
	 */
	public static <V extends View> V boundView(Object holder, V view) {
		Resources resources = view.getResources();
		String packageName = view.getContext().getPackageName();
		for (Class<?> type = holder.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
					continue;
				}
				try {
					field.setAccessible(true);
					if (field.get(holder) != null) {
						continue;
					}
					View child = find(view, resources, packageName, field.getName());
					if (child == null) {
						child = find(view, resources, packageName, underscore(field.getName()));
					}
					if (child != null && field.getType().isInstance(child)) {
						field.set(holder, child);
					}
				} catch (IllegalAccessException e) {
					// A field that cannot be written is left for the holder to fill.
				}
			}
		}
		return view;
	}

	private static View find(View root, Resources resources, String packageName, String name) {
		int id = resources.getIdentifier(name, "id", packageName);
		return id == 0 ? null : root.findViewById(id);
	}

	/** "classTitle" gives "class_title". */
	private static String underscore(String name) {
		StringBuilder builder = new StringBuilder(name.length() + 4);
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isUpperCase(c)) {
				if (i > 0) {
					builder.append('_');
				}
				builder.append(Character.toLowerCase(c));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	private BoundViewHelper() {
	}
}
