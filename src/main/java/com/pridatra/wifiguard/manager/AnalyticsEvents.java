/*
 * Holds the analytics event names used across the app as snake-case public static strings. They
 * are grouped by area: sliding menu, home, device views, rating guide, router entry, notifications
 * and menu. The fields are not final, so any code can reassign them.
 */
package com.pridatra.wifiguard.manager;

public final class AnalyticsEvents {
    public static String clickShuffle = "click_shuffle";

    /**
     * Events from the sliding menu entries.
     */
    public static String clickSlidingRateUs = "click_sliding_rate_us";
    public static String clickFeedback = "click_feedback";
    public static String clickSlidingNetworkSpeed = "click_sliding_network_speed";
    public static String clickSlidingAnalyzer = "click_sliding_analyzer";
    public static String clickSlidingHistory = "click_sliding_history";
    public static String clickSlidingRouterGuide = "click_sliding_router_guide";
    public static String clickSlidingRouterManager = "click_sliding_router_manager";
    public static String clickPrivacyPolicy = "click_privacy_policy";
    public static String clickSsid = "click_ssid";
    public static String clickDeviceDetail = "click_device_detail";
    public static String clickDeviceKnownOrStranger = "click_device_known_or_stranger";
    public static String clickHomeSpeedTest = "click_home_speed_test";
    public static String clickHomeAnalyzer = "click_home_analyzer";
    public static String clickRouterSpeedTest = "click_router_speed_test";
    /**
     * Holds the same string as clickRouterSpeedTest, so events logged under either name cannot be
     * told apart.
     */
    public static String clickRouterSpeedTestAlias = "click_router_speed_test";
    public static String clickDeviceSpeedTest = "click_device_speed_test";
    public static String clickDeviceAnalyzer = "click_device_analyzer";

    /**
     * These five end with an underscore, so text appended to them where they are used stays
     * separated from the base name.
     */
    public static String showRateUsGuide = "show_rate_us_guide_";
    public static String clickRateUsGuideEnjoyYes = "click_rate_us_guide_enjoy_yes_";
    public static String clickRateUsGuideEnjoyNo = "click_rate_us_guide_enjoy_no_";
    public static String clickRateGuideFeedbackYes = "click_rate_guide_feedback_yes_";
    public static String clickRateGuideFeedbackNo = "click_rate_guide_feedback_no_";

    /**
     * The rating-step pair also ends with an underscore, like the guide events above.
     */
    public static String clickRateGuideRatingYes = "click_rate_guide_rating_yes_";
    public static String clickRateGuideRatingNo = "click_rate_guide_rating_no_";

    //Router Entrance analytics
    public static String clickMainRouteManager = "click_main_route_manager";
    public static String clickMainRouteManagerGuide = "click_main_route_manager_guide";
    public static String clickDetailRouteManager = "click_detail_route_manager";
    public static String clickRouteGuideRadio = "click_route_guide_radio";
    public static String clickToRouteWebPage = "click_to_route_web_page";

    /**
     * Speed-test recommendation and scan notice events.
     */
    public static String clickToMainSpeedRecommend = "click_to_main_speed_recommend";
    public static String clickMainSpeedDialogGp = "click_main_speed_dialog_gp";
    public static String scanNoticeGe255 = "scan_notice_ge_255";

    /**
     * Rating guide events without a trailing underscore, logged as they stand.
     */
    public static String clickRateGuideFeedbackLowStar = "click_rate_guide_feedback_low_star";
    public static String clickRateGuideBtnRateUs = "click_rate_guide_btn_rate_us";

    /**
     * Events for sending and opening a notification.
     */
    public static String notificationSend = "notification_send";
    public static String notificationClick = "notification_click";

    /**
     * Menu and pro-offer events.
     */
    public static String clickMenuPro = "click_menu_pro";
    public static String clickMenuAboutUs = "click_menu_about_us";
    public static String clickProNotAgain = "click_pro_not_again";

    public static String clickGoNow = "click_go_now";
}
