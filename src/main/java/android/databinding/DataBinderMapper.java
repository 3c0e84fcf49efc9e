/*
 * Resolves data-bound layouts to their binding classes for the data binding runtime. getDataBinder
 * inflates nothing itself: it hands an already inflated root view to the matching binding's bind
 * method. getLayoutId turns a root view's tag back into a layout id. Both methods must list the
 * same five layouts; a layout in only one of them is either never recognised from its tag or
 * recognised but never bound.
 */
package android.databinding;

import android.view.View;

import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.databinding.ActivityDevicesDetailBinding;
import com.pridatra.wifiguard.databinding.ActivityHistoryBinding;
import com.pridatra.wifiguard.databinding.ActivityHistoryDetailBinding;
import com.pridatra.wifiguard.databinding.ActivityNewMainBinding;
import com.pridatra.wifiguard.databinding.ActivityRouterDetailBinding;

/**
 * Hand-written in place of the class that the data binding compiler generates: maps each
 * data-bound layout to its binding class.
 */
class DataBinderMapper {
    /** Read by ViewDataBinding's static initializer (>= 14: views are tagged with R.id.dataBinding). */
    static final int TARGET_MIN_SDK = 21;

    /**
     * Compares against each known layout id in turn; any other id, including the 0 that
     * getLayoutId returns for unknown tags, yields null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_new_main) {
            return ActivityNewMainBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_devices_detail) {
            return ActivityDevicesDetailBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_history) {
            return ActivityHistoryBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_history_detail) {
            return ActivityHistoryDetailBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_router_detail) {
            return ActivityRouterDetailBinding.bind(view, component);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags take the form layout/<name>_0, so "layout/activity_history_0" gives
     * R.layout.activity_history; a null or unlisted tag gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_new_main_0":
                return R.layout.activity_new_main;
            case "layout/activity_devices_detail_0":
                return R.layout.activity_devices_detail;
            case "layout/activity_history_0":
                return R.layout.activity_history;
            case "layout/activity_history_detail_0":
                return R.layout.activity_history_detail;
            case "layout/activity_router_detail_0":
                return R.layout.activity_router_detail;
            default:
                return 0;
        }
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
