/*
 * Binds the main screen layout, whose root is a DrawerLayout. Its 46 slots are filled once from
 * the id-to-slot map and cast into typed fields, among them three RecyclerViews, a MyProgressView2
 * and a WiFiIconView from another package. There are no variables or observable fields, so the
 * only state is the dirty value: markDirty sets it, hasPendingBindings tests it and
 * executeBindings clears it, all under this object's lock. Construction maps the views, casts
 * them, clears the tags of slots 0 and 1, attaches the binding to the root and then marks it
 * dirty.
 */
package com.pridatra.wifiguard.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.view.MyProgressView2;
import com.pridatra.wifilist.WiFiIconView;

public class ActivityNewMainBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Holds slots 2 to 45. Slot 0 is the root, and slot 1 has no id entry here, so this map does
     * not place it.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public final FrameLayout adSmallContainer;
    public final AppCompatButton rescanButton;
    public final LinearLayout collapseLayout;
    public final Button goNowButton;
    public final ImageView wifiLockIcon;
    public final FrameLayout loadingContainer;
    public final ProgressBar loadingSpinner;
    public final FrameLayout mainAdBox;
    public final FrameLayout mainAdContainer;
    public final AppBarLayout mainAppBarLayout;
    public final CollapsingToolbarLayout mainCollapsingLayout;
    public final CoordinatorLayout mainCoordinatorLayout;
    public final DrawerLayout drawerLayout;
    public final CardView mainListCard;
    public final CardView mainListCard2;
    public final LinearLayout mainListCard2TextLine;
    public final CardView mainListCard3;
    public final LinearLayout mainListCard3TextLine;
    public final LinearLayout mainListCardTextLine;
    public final NavigationView mainNavigationView;
    public final Toolbar mainToolbar;
    public final TextView mainToolbarTitle;
    public final WiFiIconView mainWifiIcon;
    public final FrameLayout mainWifiIconContainer;
    /**
     * innerLayout and innerView both hold the slot 1 object, one typed as LinearLayout and one as
     * View.
     */
    private final LinearLayout innerLayout;
    public final MyProgressView2 myProgressBar;
    public final Button notShowAgainButton;
    public final TextView noticeText;
    public final CardView proCard;
    public final RelativeLayout progressBarLayout;
    public final View innerView;
    public final RecyclerView resultList;
    public final RecyclerView resultList2;
    public final RecyclerView resultList3;
    public final RelativeLayout noticeLayout;
    public final CardView routerManagerCard;
    public final LinearLayout shareOnFacebookLayout;
    public final CardView speedTestCard;
    public final TextView devicesCountText;
    public final TextView progressText;
    public final TextView routerManagerText;
    public final TextView routerManagerCheckText;
    public final TextView routerManagerGuideText;
    public final TextView speedTestRecommendText;
    public final TextView wifiConnectedText;
    public final FrameLayout wifiListContent;
    public final LinearLayout wifiToDetailLayout;
    /**
     * All bits are set at the start, and markDirty in the constructor narrows the value to 1.
     */
    private long dirtyFlags = -1;

    public ActivityNewMainBinding(DataBindingComponent bindingComponent,
                                  View root) {
        super(bindingComponent, root, 0);
        // 46 slots, 0 through 45. Index 45, the highest in the map, is the last one that fits.
        final Object[] bindings = mapBindings(bindingComponent, root, 46, includes, viewIdToIndex);
        // Each cast must match the view class the layout uses for that id, or a ClassCastException
        // is thrown while the screen is being built.
        this.adSmallContainer = (FrameLayout) bindings[2];
        this.rescanButton = (AppCompatButton) bindings[11];
        this.collapseLayout = (LinearLayout) bindings[6];
        this.goNowButton = (Button) bindings[41];
        this.wifiLockIcon = (ImageView) bindings[8];
        this.loadingContainer = (FrameLayout) bindings[43];
        this.loadingSpinner = (ProgressBar) bindings[44];
        this.mainAdBox = (FrameLayout) bindings[16];
        this.mainAdContainer = (FrameLayout) bindings[42];
        this.mainAppBarLayout = (AppBarLayout) bindings[4];
        this.mainCollapsingLayout = (CollapsingToolbarLayout) bindings[5];
        this.mainCoordinatorLayout = (CoordinatorLayout) bindings[3];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // The drawer is slot 0, the root. Its layout tag is cleared once the mapping has read it.
        this.drawerLayout.setTag(null);
        this.mainListCard = (CardView) bindings[23];
        this.mainListCard2 = (CardView) bindings[26];
        this.mainListCard2TextLine = (LinearLayout) bindings[27];
        this.mainListCard3 = (CardView) bindings[29];
        this.mainListCard3TextLine = (LinearLayout) bindings[30];
        this.mainListCardTextLine = (LinearLayout) bindings[24];
        this.mainNavigationView = (NavigationView) bindings[45];
        this.mainToolbar = (Toolbar) bindings[12];
        this.mainToolbarTitle = (TextView) bindings[13];
        // The layout must use WiFiIconView, or a subclass of it, at main_wifi_icon for this cast
        // to succeed.
        this.mainWifiIcon = (WiFiIconView) bindings[15];
        this.mainWifiIconContainer = (FrameLayout) bindings[14];
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        // The same rule applies to MyProgressView2 at myprogressbar.
        this.myProgressBar = (MyProgressView2) bindings[18];
        this.notShowAgainButton = (Button) bindings[40];
        this.noticeText = (TextView) bindings[22];
        this.proCard = (CardView) bindings[39];
        this.progressBarLayout = (RelativeLayout) bindings[17];
        // Slot 1 again, the same object already stored in innerLayout, so the second setTag(null)
        // changes nothing more.
        this.innerView = (View) bindings[1];
        this.innerView.setTag(null);
        // The three lists are at slots 25, 28 and 31. Each comes right after its card (23, 26, 29)
        // and that card's text line (24, 27, 30).
        this.resultList = (RecyclerView) bindings[25];
        this.resultList2 = (RecyclerView) bindings[28];
        this.resultList3 = (RecyclerView) bindings[31];
        this.noticeLayout = (RelativeLayout) bindings[21];
        this.routerManagerCard = (CardView) bindings[33];
        this.shareOnFacebookLayout = (LinearLayout) bindings[32];
        this.speedTestCard = (CardView) bindings[37];
        this.devicesCountText = (TextView) bindings[10];
        this.progressText = (TextView) bindings[19];
        this.routerManagerText = (TextView) bindings[34];
        this.routerManagerCheckText = (TextView) bindings[35];
        this.routerManagerGuideText = (TextView) bindings[36];
        this.speedTestRecommendText = (TextView) bindings[38];
        this.wifiConnectedText = (TextView) bindings[9];
        this.wifiListContent = (FrameLayout) bindings[20];
        this.wifiToDetailLayout = (LinearLayout) bindings[7];
        // Attaches this binding to the root view after every field is set.
        setRootTag(root);
        // Runs last, so the requested rebind finds all 46 slots assigned.
        markDirty();
    }

    static {
        // Indices run from 2 to 45 with none repeated. Adding a view means adding its id here,
        // raising the slot count in the constructor and casting the new slot.
        viewIdToIndex.put(R.id.ad_small_container, 2);
        viewIdToIndex.put(R.id.main_coordinator_layout, 3);
        viewIdToIndex.put(R.id.main_appbar_layout, 4);
        viewIdToIndex.put(R.id.main_collapsing_layout, 5);
        viewIdToIndex.put(R.id.collapse_ll, 6);
        viewIdToIndex.put(R.id.wifi_ll_to_detail, 7);
        viewIdToIndex.put(R.id.iv_wifi_lock, 8);
        viewIdToIndex.put(R.id.tv_wifi_connected, 9);
        viewIdToIndex.put(R.id.tv_devices_count, 10);
        viewIdToIndex.put(R.id.btn_rescan, 11);
        viewIdToIndex.put(R.id.main_toolbar, 12);
        viewIdToIndex.put(R.id.main_toolbar_title, 13);
        viewIdToIndex.put(R.id.main_wifi_icon_container, 14);
        viewIdToIndex.put(R.id.main_wifi_icon, 15);
        viewIdToIndex.put(R.id.main_ad_box, 16);
        viewIdToIndex.put(R.id.progress_bar_layout, 17);
        viewIdToIndex.put(R.id.myprogressbar, 18);
        viewIdToIndex.put(R.id.tv_progress, 19);
        viewIdToIndex.put(R.id.wifi_list_content, 20);
        viewIdToIndex.put(R.id.rl_notice, 21);
        viewIdToIndex.put(R.id.notice, 22);
        viewIdToIndex.put(R.id.main_list_card, 23);
        viewIdToIndex.put(R.id.main_list_card_text_line, 24);
        viewIdToIndex.put(R.id.result_list, 25);
        viewIdToIndex.put(R.id.main_list_card2, 26);
        viewIdToIndex.put(R.id.main_list_card2_text_line, 27);
        viewIdToIndex.put(R.id.result_list2, 28);
        viewIdToIndex.put(R.id.main_list_card3, 29);
        viewIdToIndex.put(R.id.main_list_card3_text_line, 30);
        viewIdToIndex.put(R.id.result_list3, 31);
        viewIdToIndex.put(R.id.share_on_facebook, 32);
        viewIdToIndex.put(R.id.router_manager_card, 33);
        viewIdToIndex.put(R.id.tv_router_manager, 34);
        viewIdToIndex.put(R.id.tv_router_manager_check, 35);
        viewIdToIndex.put(R.id.tv_router_manager_guide, 36);
        viewIdToIndex.put(R.id.speed_test_card, 37);
        viewIdToIndex.put(R.id.tv_speed_test_recommend, 38);
        viewIdToIndex.put(R.id.pro_card, 39);
        viewIdToIndex.put(R.id.not_show_again, 40);
        viewIdToIndex.put(R.id.go_now, 41);
        viewIdToIndex.put(R.id.main_ad_container, 42);
        viewIdToIndex.put(R.id.loading, 43);
        viewIdToIndex.put(R.id.loading_spinner, 44);
        viewIdToIndex.put(R.id.main_navigationview, 45);
    }

    /**
     * Overwrites any bits with 1 before calling requestRebind().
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
        // Returns false for any id, because there are no layout variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this never reports a change.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass, and true again after
            // each markDirty or invalidateAll.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step. A concurrent markDirty either lands
        // before and is consumed, or lands after and stays pending. Nothing follows, so the views
        // keep whatever the activity set on them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityNewMainBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged layout/activity_new_main_0 is accepted. Any other tag, or no tag,
        // throws with the tag in the message.
        if (!"layout/activity_new_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNewMainBinding(component, view);
    }

}
