/*
 * Builds a bottom-anchored dialog with a cancel/title/confirm bar over three NumberPicker columns,
 * and keeps each column's labels in step with the nested item lists. setPicker stores the lists
 * and shows a column only when its list is non-null. rebind then builds one adapter per column
 * from columnItems, and bindWheel copies that adapter's texts into the picker, clamping the old
 * position into the new range. With linkage on, a change in column 0 or 1 resets the columns to
 * its right and rebinds them from the new parent index. Confirming dismisses the dialog, and
 * returnData reads the item at each wheel's value.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.SArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.SWheelAdapter;
import com.bigkoo.pickerview.model.Smodel;

import java.util.ArrayList;

/**
 * Smodel条件选择器：一到三列，底部弹出
 * <p>
 * Each column shows the items' text. With linkage, the second column lists the children of the
 * first column's choice and the third the children of the second's. "确定" hands the chosen items
 * to the listener; a column that was never set gives null, an empty linked column a blank Smodel.
 */
public class SOptionsPickerView<T extends Smodel> {

    public interface OnOptionsSelectListener<T extends Smodel> {
        void onOptionsSelect(T options1, T option2, T options3);
    }

    private final Dialog dialog;
    private final TextView titleView;
    /**
     * One picker per column. All three are always created and bound; columns 1 and 2 stay GONE
     * until setPicker gives them a list.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    /**
     * Wrap setting per column, kept so bindWheel can reapply it each time it resets a picker's
     * range.
     */
    private final boolean[] cyclic = new boolean[3];

    /**
     * Never null: it starts empty and setPicker substitutes an empty list for null, so column 0
     * always has an adapter.
     */
    private ArrayList<T> options1Items = new ArrayList<>();
    /**
     * Null means column 1 is hidden and has no adapter. The outer index is the column-0 position.
     */
    private ArrayList<ArrayList<T>> options2Items;
    /**
     * Indexed first by the column-0 position, then by the column-1 position. Null hides column 2.
     */
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    /**
     * Rebuilt by rebind. An entry is null exactly when its column's list is null, which returnData
     * turns into a null result.
     */
    private final SWheelAdapter<T>[] adapters = newAdapters();

    private OnOptionsSelectListener<T> optionsSelectListener;

    public SOptionsPickerView(Context context) {
        // Twelve density-independent pixels converted to screen pixels, e.g. 24 px at density 2.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, padding, 0, padding);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setGravity(Gravity.END);
        submit.setPadding(padding, padding, padding, padding);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            // Keeps the picker's inner text field from taking focus, so the value cannot be edited
            // by keyboard.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setVisibility(i == 0 ? NumberPicker.VISIBLE : NumberPicker.GONE);
            final int column = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onColumnChanged(column));
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            // The wheels keep their values after dismissal, so returnData still reads the final
            // choice.
            dialog.dismiss();
            returnData();
        });
        // With the initial empty list, column 0 shows one blank, disabled entry until setPicker is
        // called.
        rebind(0);
    }

    /**
     * Java cannot create a generic array, so a raw SWheelAdapter array is cast. It only ever holds
     * adapters built from T lists.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Smodel> SWheelAdapter<T>[] newAdapters() {
        return (SWheelAdapter<T>[]) new SWheelAdapter[3];
    }

    /** 一级选择 */
    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    /** 二级选择 */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    /** 三级选择 */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        // The lists are kept by reference, not copied, which is why show can pick up later
        // additions.
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        // Visibility depends on null versus non-null, so an empty but non-null list still shows a
        // blank column.
        wheels[1].setVisibility(options2Items != null ? NumberPicker.VISIBLE : NumberPicker.GONE);
        wheels[2].setVisibility(options3Items != null ? NumberPicker.VISIBLE : NumberPicker.GONE);
        // Wheel positions are not reset here; rebind clamps each one into its new range.
        rebind(0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2) {
        // Leaves the third column's setting as it was.
        setCyclic(cyclic1, cyclic2, cyclic[2]);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setWrapSelectorWheel(cyclic[i]);
        }
    }

    public void setCancelable(boolean cancelable) {
        // Together these two calls control both the back key and a touch outside the sheet.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener<T> optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        // The lists may have grown since setPicker, so every column is read again.
        rebind(0);
        dialog.show();
    }

    private void onColumnChanged(int column) {
        // Only a change in column 0 or 1 has dependants, and only under linkage. Otherwise every
        // column is independent.
        if (linkage && column < 2) {
            // A new parent choice starts its children from the first entry.
            for (int i = column + 1; i < wheels.length; i++) {
                wheels[i].setValue(0);
            }
            // Example: with parents [A, B] and children [[a1, a2, a3], [b1]], moving column 0 to B
            // sets column 1 to 0 and rebinds it to [b1].
            rebind(column + 1);
        }
    }

    /** Rebuilds the adapters and labels of the columns from {@code from} on. */
    private void rebind(int from) {
        // Columns are rebuilt left to right because columnItems for column 2 reads column 1's
        // position, which bindWheel has just clamped.
        for (int column = from; column < wheels.length; column++) {
            ArrayList<T> items = columnItems(column);
            adapters[column] = items == null ? null : new SArrayWheelAdapter<>(items);
            bindWheel(column);
        }
    }

    private ArrayList<T> columnItems(int column) {
        // Without linkage both parent indices stay 0, so column 1 always shows
        // options2Items.get(0) and column 2 always shows options3Items.get(0).get(0).
        int parent1 = linkage ? wheels[0].getValue() : 0;
        int parent2 = linkage ? wheels[1].getValue() : 0;
        switch (column) {
            case 0:
                return options1Items;
            case 1:
                return options2Items == null ? null : childOf(options2Items, parent1);
            default:
                return options3Items == null ? null : childOf(childOf(options3Items, parent1), parent2);
        }
    }

    private static <E> ArrayList<E> childOf(ArrayList<ArrayList<E>> lists, int index) {
        // An index outside the list, or a null child list, gives an empty list instead of an
        // exception, so the column becomes one blank entry.
        if (lists != null && index >= 0 && index < lists.size() && lists.get(index) != null) {
            return lists.get(index);
        }
        return new ArrayList<>();
    }

    private void bindWheel(int column) {
        NumberPicker wheel = wheels[column];
        SWheelAdapter<T> adapter = adapters[column];
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // At least one label, because the picker's range is at least 0..0. With no items that
        // single label stays the blank set here; otherwise the loop overwrites it.
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            String text = adapter.getItem(i).text;
            labels[i] = text == null ? "" : text;
        }
        // Keeps the previous position when it still fits, else the last entry: a value of 2 over a
        // one-item list becomes min(2, 0) = 0.
        int value = Math.min(wheel.getValue(), labels.length - 1);
        // The old labels are cleared first so the picker never pairs the new range with the old
        // array, which may be shorter.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
        // Reapplied after the range is set, since changing the range can reset the wheel's
        // wrapping.
        wheel.setWrapSelectorWheel(cyclic[column]);
        wheel.setEnabled(count > 0);
    }

    private void returnData() {
        // Nothing is reported when there is no listener or column 0 has no items.
        if (optionsSelectListener == null || adapters[0] == null || adapters[0].getItemsCount() == 0) {
            return;
        }
        // Wheel values start at 0 and line up with the labels bindWheel built, so a value is
        // directly an index into the adapter.
        T options1 = adapters[0].getItem(wheels[0].getValue());
        T option2 = adapters[1] == null ? null : adapters[1].getItem(wheels[1].getValue());
        T options3 = adapters[2] == null ? null : adapters[2].getItem(wheels[2].getValue());
        optionsSelectListener.onOptionsSelect(options1, option2, options3);
    }
}
