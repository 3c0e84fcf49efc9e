/*
 * Binds the router detail layout by looking up its 23 views once through the id-to-slot map and
 * casting them into typed fields, among them text views for IP, MAC, gateway, network mask, DHCP
 * server and DNS. The device icon and name are looked up under the activity_devices_detail_* ids,
 * so this layout must contain those ids. No variables are bound, and the only state is the dirty
 * value shared by markDirty, hasPendingBindings and executeBindings under this object's lock.
 */
package com.pridatra.wifiguard.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatra.wifiguard.R;

public class ActivityRouterDetailBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Slots 1 to 22. Slot 0, the CoordinatorLayout root, is found through the tag that bind()
     * checks.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public final AppCompatImageView deviceIcon;
    public final AppCompatTextView deviceName;
    public final Toolbar backToolbar;
    public final FrameLayout bannerAdContainer;
    public final AppBarLayout appBarLayout;
    public final FrameLayout baseBackContent;
    public final TextView baseBackToolbarTitle;
    public final FrameLayout bottomAdContainer;
    public final AppCompatButton recommendAnalyzerButton;
    public final AppCompatButton recommendSpeedButton;
    public final TextView dhcpServerText;
    public final TextView dnsText;
    public final TextView gatewayText;
    public final TextView ipText;
    public final ImageView recommendAnalyzerIcon;
    public final ImageView recommendSpeedIcon;
    public final LinearLayout recommendLayout;
    public final TextView macText;
    private final CoordinatorLayout rootLayout;
    public final TextView networkMaskText;
    public final RelativeLayout routerRecommendAnalyzerLayout;
    public final RelativeLayout routerRecommendSpeedLayout;
    public final View titleShadow;
    /**
     * Starts with every bit set, so a pending pass is reported even before the constructor's
     * markDirty runs.
     */
    private long dirtyFlags = -1;

    public ActivityRouterDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 23 slots, 0 through 22, where 22 is the highest mapped index.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, includes, viewIdToIndex);
        // The icon and name sit at slots 6 and 7, under ids named for the devices detail screen.
        this.deviceIcon = (AppCompatImageView) bindings[6];
        this.deviceName = (AppCompatTextView) bindings[7];
        this.backToolbar = (Toolbar) bindings[2];
        this.bannerAdContainer = (FrameLayout) bindings[4];
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.baseBackContent = (FrameLayout) bindings[5];
        this.baseBackToolbarTitle = (TextView) bindings[3];
        // The bottom container is slot 21, mapped from bottom_ad. The devices detail binding maps
        // its matching field from ad_bottom, so the two layouts use different ids here.
        this.bottomAdContainer = (FrameLayout) bindings[21];
        this.recommendAnalyzerButton = (AppCompatButton) bindings[20];
        this.recommendSpeedButton = (AppCompatButton) bindings[17];
        this.dhcpServerText = (TextView) bindings[12];
        this.dnsText = (TextView) bindings[13];
        this.gatewayText = (TextView) bindings[10];
        this.ipText = (TextView) bindings[8];
        this.recommendAnalyzerIcon = (ImageView) bindings[19];
        this.recommendSpeedIcon = (ImageView) bindings[16];
        this.recommendLayout = (LinearLayout) bindings[14];
        this.macText = (TextView) bindings[9];
        // The root is slot 0. Its layout tag is cleared after mapping, and setRootTag then
        // attaches this binding to it.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.networkMaskText = (TextView) bindings[11];
        this.routerRecommendAnalyzerLayout = (RelativeLayout) bindings[18];
        this.routerRecommendSpeedLayout = (RelativeLayout) bindings[15];
        this.titleShadow = (View) bindings[22];
        setRootTag(root);
        // Runs as the last step, so the requested rebind sees every field set.
        markDirty();
    }

    static {
        // Each index from 1 to 22 is used once. The speed row (15 to 17) and the analyzer row (18
        // to 20) each take three consecutive slots: layout, icon, then button.
        viewIdToIndex.put(R.id.base_back_appbar_layout, 1);
        viewIdToIndex.put(R.id.back_toolbar, 2);
        viewIdToIndex.put(R.id.base_back_toolbar_title, 3);
        viewIdToIndex.put(R.id.banner_ad, 4);
        viewIdToIndex.put(R.id.base_back_content, 5);
        viewIdToIndex.put(R.id.activity_devices_detail_device_icon, 6);
        viewIdToIndex.put(R.id.activity_devices_detail_device_name, 7);
        viewIdToIndex.put(R.id.ip, 8);
        viewIdToIndex.put(R.id.mac, 9);
        viewIdToIndex.put(R.id.gateway, 10);
        viewIdToIndex.put(R.id.networkmask, 11);
        viewIdToIndex.put(R.id.dhcp_server, 12);
        viewIdToIndex.put(R.id.dns, 13);
        viewIdToIndex.put(R.id.ll_recommend, 14);
        viewIdToIndex.put(R.id.router_recommend_speed, 15);
        viewIdToIndex.put(R.id.iv_recommend_speed, 16);
        viewIdToIndex.put(R.id.btn_recommend_speed, 17);
        viewIdToIndex.put(R.id.router_recommend_analyzer, 18);
        viewIdToIndex.put(R.id.iv_recommend_analyzer, 19);
        viewIdToIndex.put(R.id.btn_recommend_analyzer, 20);
        viewIdToIndex.put(R.id.bottom_ad, 21);
        viewIdToIndex.put(R.id.title_shadow, 22);
    }

    /**
     * Forces the flags to 1, whatever their earlier value, then calls requestRebind().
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
        // Returns false for every id, because no variables are declared to bind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observables, so no field change marks the binding dirty.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until executeBindings first runs.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared in one locked step, so a concurrent markDirty is either
        // consumed here or kept for the next pass. No view is changed.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityRouterDetailBinding bind(View view, DataBindingComponent component) {
        // Checks the root tag before building, so a view from another layout fails with its tag in
        // the message rather than at a cast.
        if (!"layout/activity_router_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRouterDetailBinding(component, view);
    }

}
