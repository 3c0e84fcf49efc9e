/*
 * Binds the devices detail layout by looking up its views once, by id or by the root tag, into
 * typed public fields that the screen's code reads directly. The static map ties each layout id to
 * a slot, and the constructor casts each slot, clears the root's tag and then marks itself dirty.
 * Dirty state is one long guarded by this object's lock: markDirty sets it, hasPendingBindings
 * tests it and executeBindings clears it.
 */
package com.pridatra.wifiguard.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatra.wifiguard.R;

/**
 * Holds the 25 view slots of the devices detail layout. They are filled once in the constructor,
 * and executeBindings() binds no data to them.
 */
public class ActivityDevicesDetailBinding extends ViewDataBinding {

    /**
     * Null tells mapBindings that there are no included layouts to bind separately.
     */
    private static final IncludedLayouts includes = null;
    /**
     * The static block fills this with layout id to slot index for slots 1 to 24. Slot 0 is the
     * root, which the tag checked in bind() identifies, so it needs no entry.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public final AppCompatEditText deviceEdit;
    public final AppCompatImageView deviceIcon;
    public final AppCompatTextView detailDeviceName;
    public final FrameLayout bottomAdContainer;
    public final Toolbar backToolbar;
    public final FrameLayout bannerAdContainer;
    public final AppBarLayout appBarLayout;
    public final FrameLayout baseBackContent;
    public final TextView baseBackToolbarTitle;
    public final AppCompatButton recommendAnalyzerButton;
    public final AppCompatButton recommendSpeedButton;
    public final TextView deviceBrand;
    public final TextView deviceIp;
    public final TextView deviceMac;
    public final TextView deviceName;
    public final TextView deviceOs;
    public final RelativeLayout recommendAnalyzerLayout;
    public final RelativeLayout recommendSpeedLayout;
    public final Button goToRouteButton;
    public final ImageView recommendAnalyzerIcon;
    public final ImageView recommendSpeedIcon;
    public final TextView knowOrNotText;
    public final LinearLayout recommendLayout;
    private final CoordinatorLayout rootLayout;
    public final View titleShadow;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work even before markDirty() runs.
     */
    private long dirtyFlags = -1;

    /**
     * Root must be the inflated devices detail layout. Each slot is cast to the type its field
     * declares, so a layout with a different view class at one of these ids fails here with
     * ClassCastException.
     */
    public ActivityDevicesDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 25 is the slot count, one more than the highest mapped index, 24. A mapped index at or
        // above the count would not fit in the returned array.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, includes, viewIdToIndex);
        this.deviceEdit = (AppCompatEditText) bindings[8];
        this.deviceIcon = (AppCompatImageView) bindings[6];
        this.detailDeviceName = (AppCompatTextView) bindings[7];
        this.bottomAdContainer = (FrameLayout) bindings[23];
        this.backToolbar = (Toolbar) bindings[2];
        this.bannerAdContainer = (FrameLayout) bindings[4];
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.baseBackContent = (FrameLayout) bindings[5];
        this.baseBackToolbarTitle = (TextView) bindings[3];
        this.recommendAnalyzerButton = (AppCompatButton) bindings[22];
        this.recommendSpeedButton = (AppCompatButton) bindings[19];
        this.deviceBrand = (TextView) bindings[11];
        this.deviceIp = (TextView) bindings[12];
        this.deviceMac = (TextView) bindings[13];
        this.deviceName = (TextView) bindings[9];
        this.deviceOs = (TextView) bindings[10];
        this.recommendAnalyzerLayout = (RelativeLayout) bindings[20];
        this.recommendSpeedLayout = (RelativeLayout) bindings[17];
        this.goToRouteButton = (Button) bindings[15];
        this.recommendAnalyzerIcon = (ImageView) bindings[21];
        this.recommendSpeedIcon = (ImageView) bindings[18];
        this.knowOrNotText = (TextView) bindings[14];
        this.recommendLayout = (LinearLayout) bindings[16];
        // Once mapping has read the root's layout tag, the tag is cleared, and setRootTag below
        // then attaches this binding to the root view.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleShadow = (View) bindings[24];
        setRootTag(root);
        // Runs after every field is set, so the rebind it requests sees a fully built object.
        markDirty();
    }

    static {
        // Each index from 1 to 24 appears once, and the order of the puts does not matter. The
        // speed row (17 to 19) and the analyzer row (20 to 22) each take three consecutive slots:
        // layout, icon, then button.
        viewIdToIndex.put(R.id.base_back_appbar_layout, 1);
        viewIdToIndex.put(R.id.back_toolbar, 2);
        viewIdToIndex.put(R.id.base_back_toolbar_title, 3);
        viewIdToIndex.put(R.id.banner_ad, 4);
        viewIdToIndex.put(R.id.base_back_content, 5);
        viewIdToIndex.put(R.id.activity_devices_detail_device_icon, 6);
        viewIdToIndex.put(R.id.activity_devices_detail_device_name, 7);
        viewIdToIndex.put(R.id.activity_devices_detail_device_edit, 8);
        viewIdToIndex.put(R.id.device_name, 9);
        viewIdToIndex.put(R.id.device_os, 10);
        viewIdToIndex.put(R.id.device_brand, 11);
        viewIdToIndex.put(R.id.device_ip, 12);
        viewIdToIndex.put(R.id.device_mac, 13);
        viewIdToIndex.put(R.id.knowornot, 14);
        viewIdToIndex.put(R.id.go_to_route, 15);
        viewIdToIndex.put(R.id.ll_recommend, 16);
        viewIdToIndex.put(R.id.device_recommend_speed, 17);
        viewIdToIndex.put(R.id.iv_recommend_speed, 18);
        viewIdToIndex.put(R.id.btn_recommend_speed, 19);
        viewIdToIndex.put(R.id.device_recommend_analyzer, 20);
        viewIdToIndex.put(R.id.iv_recommend_analyzer, 21);
        viewIdToIndex.put(R.id.btn_recommend_analyzer, 22);
        viewIdToIndex.put(R.id.ad_bottom, 23);
        viewIdToIndex.put(R.id.title_shadow, 24);
    }

    /**
     * Overwrites any earlier bits with exactly 1, then calls requestRebind() outside the lock.
     */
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
        // Returns false for every id, because this layout declares no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // After construction this is true until the first executeBindings, since markDirty has set
        // the value to 1.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed in one locked step. A markDirty racing with this call is
        // therefore either consumed here or leaves the value at 1 for the next pass. Nothing
        // follows, so no view is changed.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityDevicesDetailBinding bind(View view, DataBindingComponent component) {
        // The tag is checked first, so a wrong view fails with its actual tag in the message. For
        // example, a view tagged layout/activity_history_0 is rejected, and an untagged view is
        // reported as null.
        if (!"layout/activity_devices_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDevicesDetailBinding(component, view);
    }
}
