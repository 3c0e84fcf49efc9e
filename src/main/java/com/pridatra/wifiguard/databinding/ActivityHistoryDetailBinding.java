/*
 * Binds the history detail layout by finding its six views once through the static id map and
 * exposing them as typed fields. markDirty, hasPendingBindings and executeBindings share one dirty
 * value under this object's lock, and there is nothing to copy into the views.
 */
package com.pridatra.wifiguard.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.wifiguard.R;

public class ActivityHistoryDetailBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Slots 1 to 5 come from this map, and slot 0 is the root.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public final Toolbar backToolbar;
    public final AppBarLayout appBarLayout;
    public final TextView baseBackToolbarTitle;
    public final RecyclerView historyDetailList;
    private final LinearLayout rootLayout;
    public final View titleShadow;
    private long dirtyFlags = -1;

    public ActivityHistoryDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, 0 to 5: the highest mapped index plus the root. Each slot is cast to its
        // field's type.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdToIndex);
        this.backToolbar = (Toolbar) bindings[2];
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.baseBackToolbarTitle = (TextView) bindings[3];
        this.historyDetailList = (RecyclerView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tag is no longer needed once mapBindings has run. setRootTag then attaches
        // this binding to the root view.
        this.rootLayout.setTag(null);
        this.titleShadow = (View) bindings[5];
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind, so a binding pass is scheduled right after
        // construction.
        markDirty();
    }

    static {
        viewIdToIndex.put(R.id.base_back_appbar_layout, 1);
        viewIdToIndex.put(R.id.back_toolbar, 2);
        viewIdToIndex.put(R.id.base_back_toolbar_title, 3);
        viewIdToIndex.put(R.id.history_detail_rlistview, 4);
        viewIdToIndex.put(R.id.title_shadow, 5);
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing observable is tracked.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The value is zero only between an executeBindings and the next markDirty.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityHistoryDetailBinding bind(View view, DataBindingComponent component) {
        // Throws RuntimeException, not a cast error, when the view's tag differs from this
        // layout's root tag.
        if (!"layout/activity_history_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHistoryDetailBinding(component, view);
    }
}
