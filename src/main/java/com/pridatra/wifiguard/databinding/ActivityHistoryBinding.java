/*
 * Binds the history screen layout by looking up its seven views once through the id-to-slot map
 * and storing them as typed fields; no data variables are bound. The dirty flag starts with all
 * bits set, is forced to 1 by the constructor's markDirty call and is cleared by executeBindings,
 * all under this object's lock.
 */
package com.pridatra.wifiguard.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.wifiguard.R;

public class ActivityHistoryBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Maps ids to slots 1 to 6. Slot 0 is the root, which is reached through the tag that bind()
     * checks.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public final Toolbar backToolbar;
    public final AppBarLayout appBarLayout;
    public final TextView baseBackToolbarTitle;
    public final RecyclerView historyList;
    public final ImageView clearAllIcon;
    private final LinearLayout rootLayout;
    public final View titleShadow;
    /**
     * -1 sets every bit, so hasPendingBindings is true from the first instant.
     */
    private long dirtyFlags = -1;

    public ActivityHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 7 slots cover indices 0 to 6. bindings[0] must be a LinearLayout, or the cast below
        // throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIdToIndex);
        this.backToolbar = (Toolbar) bindings[2];
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.baseBackToolbarTitle = (TextView) bindings[3];
        this.historyList = (RecyclerView) bindings[5];
        this.clearAllIcon = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleShadow = (View) bindings[6];
        setRootTag(root);
        markDirty();
    }

    static {
        viewIdToIndex.put(R.id.base_back_appbar_layout, 1);
        viewIdToIndex.put(R.id.back_toolbar, 2);
        viewIdToIndex.put(R.id.base_back_toolbar_title, 3);
        viewIdToIndex.put(R.id.iv_delete_all, 4);
        viewIdToIndex.put(R.id.history_rlistview, 5);
        viewIdToIndex.put(R.id.title_shadow, 6);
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
        // Returns false for every id, since this binding holds no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to 0 under the lock, so hasPendingBindings returns false after this call
        // until markDirty runs again.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityHistoryBinding bind(View view, DataBindingComponent component) {
        // Rejects any view that is not tagged as this layout's root, including an untagged one,
        // before any lookup is done.
        if (!"layout/activity_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHistoryBinding(component, view);
    }
}
