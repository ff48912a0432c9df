/*
 * Builds the full request URLs the client uses when the class is first initialized, by joining a
 * scheme, a host prefix and an endpoint path into public static strings. The scheme and host come
 * from the system properties fenvilia.protocol, fenvilia.protocol_ssl and fenvilia.host, each with
 * a default. Those properties must therefore be set before any field of this class is first read.
 * Later changes to the properties, or to the protocol and host fields themselves, do not reach
 * URLs already built. Most endpoints appear twice: once over protocol and once over protocol_ssl,
 * with the same path.
 */
package com.fenvilia.api;

/**
 * Every member is a non-final static, so any code can reassign a URL at run time. Each later
 * reader in the same class loader then sees the new value.
 */
public class APIUrl {
	/**
	 * The scheme is prepended as-is, separator included. A value without the trailing "://" gives
	 * a malformed URL, because nothing inserts one. It is read only when the class is initialized.
	 */
	public static String protocol  = System.getProperty("fenvilia.protocol", "https://");
	/**
	 * The scheme for the url_secure_ fields. Its default equals the default of protocol, so unless
	 * one of the two properties is overridden, each url_secure_ field holds the same string as the
	 * plain field with the same path.
	 */
	public static String protocol_ssl  = System.getProperty("fenvilia.protocol_ssl", "https://");
	/**
	 * The default host prefix already carries a path segment and ends with a slash. Every endpoint
	 * path below is appended with no separator, so an override must keep that trailing slash or
	 * the path runs straight into the host text.
	 */
	public static String host  = System.getProperty("fenvilia.host", "api.cloudpost.example/index.php/");
	
	public static String url_login = protocol+host+"deffault/login";
	/**
	 * Same path as url_login, differing only in the scheme field it starts with. The two strings
	 * are identical unless the two protocol properties resolve to different values.
	 */
	public static String url_secure_login = protocol_ssl+host+"deffault/login";
	public static String url_logout = protocol+host+"deffault/logout";
	public static String url_secure_logout = protocol_ssl+host+"deffault/logout";
	public static String url_registration = protocol+host+"deffault/register";
	public static String url_secure_registration = protocol_ssl+host+"deffault/register";
	public static String url_list_contact_from_HP = protocol+host+"contactlist/get";
	public static String url_secure_list_contact_from_HP = protocol_ssl+host+"contactlist/get";
	public static String url_forgetpassword = protocol+host+"deffault/forget";
	public static String url_secure_forgetpassword = protocol_ssl+host+"deffault/forget";
	
	//Folks
	public static String url_list_cloud = protocol+host+"cloud/get";
	public static String url_delete_cloud = protocol+host+"cloud/delete";
	/**
	 * These load-more paths differ from url_list_cloud only in their last segment (new, more
	 * instead of get), under the same cloud/ prefix.
	 */
	public static String url_loadmore_cloud_new = protocol+host+"cloud/new";
	public static String url_loadmore_cloud_old = protocol+host+"cloud/more";
	public static String url_clap_cloud = protocol+host+"cloud/clap";
	public static String url_detail_cloud = protocol+host+"cloud/detail";
	public static String url_clap_user_list = protocol+host+"cloud/clap_user";
	public static String url_get_one_cloud = protocol+host+"cloud/get_onecloud";
	
	/**
	 * This secure block repeats the eight cloud paths above, in the same order, over protocol_ssl.
	 */
	public static String url_secure_list_cloud = protocol_ssl+host+"cloud/get";
	public static String url_secure_delete_cloud = protocol_ssl+host+"cloud/delete";
	public static String url_secure_loadmore_cloud_new = protocol_ssl+host+"cloud/new";
	public static String url_secure_loadmore_cloud_old = protocol_ssl+host+"cloud/more";
	public static String url_secure_clap_cloud = protocol_ssl+host+"cloud/clap";
	public static String url_secure_detail_cloud = protocol_ssl+host+"cloud/detail";
	public static String url_secure_clap_user_list = protocol_ssl+host+"cloud/clap_user";
	public static String url_secure_get_one_cloud = protocol_ssl+host+"cloud/get_onecloud";
	
	
	//FolksCompose
	public static String url_post_cloud = protocol+host+"cloud/post";
	public static String url_secure_post_cloud = protocol_ssl+host+"cloud/post";
	
	//FolksMention
	public static String url_mention_user = protocol+host+"cloud/mention";
	public static String url_secure_mention_user = protocol_ssl+host+"cloud/mention";
	
	//FolksResponse
	public static String url_list_cloud_response = protocol+host+"response/get";
	public static String url_delete_cloud_response = protocol+host+"response/delete";
	public static String url_loadmore_cloud_response = protocol+host+"response/more";
	
	public static String url_secure_list_cloud_response = protocol_ssl+host+"response/get";
	public static String url_secure_delete_cloud_response = protocol_ssl+host+"response/delete";
	public static String url_secure_loadmore_cloud_response = protocol_ssl+host+"response/more";
	
	//FolksResponseCompose
	public static String url_cloud_response_compose = protocol+host+"response/post";
	public static String url_secure_cloud_response_compose = protocol_ssl+host+"response/post";
	
	//Settings
	public static String url_setting_about_me = protocol+host+"setting/about";
	public static String url_setting_account = protocol+host+"setting/account";
	public static String url_setting_password = protocol+host+"setting/changepassword";
	
	public static String url_secure_setting_about_me = protocol_ssl+host+"setting/about";
	public static String url_secure_setting_account = protocol_ssl+host+"setting/account";
	public static String url_secure_setting_password = protocol_ssl+host+"setting/changepassword";
	
	//Friends
	public static String url_search_friend = protocol+host+"friends/search";
	public static String url_suggest_friend = protocol+host+"friends/suggest";
	public static String url_suggest_more_friend = protocol+host+"friends/suggest_more";
	
	public static String url_secure_search_friend = protocol_ssl+host+"friends/search";
	public static String url_secure_suggest_friend = protocol_ssl+host+"friends/suggest";
	public static String url_secure_suggest_more_friend = protocol_ssl+host+"friends/suggest_more";
	
	
	//Cloud Icons
	public static String url_cloud_icon_get = protocol+host+"cigrp/get";
	/**
	 * Paging here nests a more segment under the base path (cigrp/get/more, cigrp/own/more), while
	 * url_cloud_icon_top_more uses an underscore suffix. Callers should use these fields rather
	 * than build paths from a base.
	 */
	public static String url_cloud_icon_get_more = protocol+host+"cigrp/get/more";
	public static String url_cloud_icon_detail_get = protocol+host+"cigrp/detail";
	public static String url_cloud_icon_get_own = protocol+host+"cigrp/own";
	public static String url_cloud_icon_get_own_more = protocol+host+"cigrp/own/more";
	public static String url_cloud_icon_get_list = protocol+host+"ci/get";
	public static String url_cloud_icon_add = protocol+host+"cigrp/add";
	public static String url_cloud_icon_remove = protocol+host+"cigrp/remove";
	public static String url_cloud_icon_check = protocol+host+"cigrp/check_seq";
	public static String url_cloud_icon_barcode_detail = protocol+host+"ci/detail";
	public static String url_cloud_icon_search =protocol+host+"cloud/get_by_ci";
	public static String url_cloud_icon_search_more = protocol+host+"cloud/more_by_ci";
	public static String url_cloud_icon_search_new = protocol+host+"cloud/new_by_ci";
	public static String url_cloud_icon_update_sequence = protocol+host+"cigrp/update_seq";
	public static String url_cloud_icon_top = protocol+host+"cigrp/top";
	public static String url_cloud_icon_top_more = protocol+host+"cigrp/top_more";
	public static String url_cloud_icon_get_trending = protocol+host+"cigrp/trending_icon";
	
	/**
	 * These two searches differ only by the _ci suffix: cigrp/search_ci versus cigrp/search.
	 */
	public static String url_cloud_icon_get_search_ci = protocol+host+"cigrp/search_ci";
	public static String url_cloud_icon_get_search_ci_group = protocol+host+"cigrp/search";
	
	/**
	 * The secure icon block lists the same paths in a different order, and one name differs:
	 * url_secure_cloud_detail_icon_get pairs with url_cloud_icon_detail_get. Match secure and
	 * plain fields by path, not by position or exact name.
	 */
	public static String url_secure_cloud_icon_get_list = protocol_ssl+host+"ci/get";
	public static String url_secure_cloud_icon_get = protocol_ssl+host+"cigrp/get";
	public static String url_secure_cloud_icon_get_more = protocol_ssl+host+"cigrp/get/more";
	public static String url_secure_cloud_detail_icon_get = protocol_ssl+host+"cigrp/detail";
	public static String url_secure_cloud_icon_get_own = protocol_ssl+host+"cigrp/own";
	public static String url_secure_cloud_icon_get_own_more = protocol_ssl+host+"cigrp/own/more";
	public static String url_secure_cloud_icon_add = protocol_ssl+host+"cigrp/add";
	public static String url_secure_cloud_icon_remove = protocol_ssl+host+"cigrp/remove";
	public static String url_secure_cloud_icon_check = protocol_ssl+host+"cigrp/check_seq";
	public static String url_secure_cloud_icon_barcode_detail = protocol_ssl+host+"ci/detail";
	public static String url_secure_cloud_icon_search =protocol_ssl+host+"cloud/get_by_ci";
	public static String url_secure_cloud_icon_search_more = protocol_ssl+host+"cloud/more_by_ci";
	public static String url_secure_cloud_icon_search_new = protocol_ssl+host+"cloud/new_by_ci";
	public static String url_secure_cloud_icon_update_sequence = protocol_ssl+host+"cigrp/update_seq";
	public static String url_secure_cloud_icon_top = protocol_ssl+host+"cigrp/top";
	public static String url_secure_cloud_icon_top_more = protocol_ssl+host+"cigrp/top_more";
	public static String url_secure_cloud_icon_get_trending = protocol_ssl+host+"cigrp/trending_icon";
	
	public static String url_secure_cloud_icon_get_search_ci = protocol_ssl+host+"cigrp/search_ci";
	public static String url_secure_cloud_icon_get_search_ci_group= protocol_ssl+host+"cigrp/search";
	//Profile
	public static String url_profile_get_friend = protocol+host+"friends/profile";
	public static String url_profile_get = protocol+host+"profile/get";
	public static String url_profile_show_my_folks = protocol+host+"profile/show_myfolks";
	public static String url_profile_folks_friend = protocol+host+"profile/folks_friend";
	/**
	 * Load-more profile paths put more/ right after profile/ instead of appending to the base
	 * path. For example, profile/show_folks is paged through profile/more/show_folks.
	 */
	public static String url_profile_loadmore_folks = protocol+host+"profile/more/show_folks";
	public static String url_profile_loadmore_folks_friend = protocol+host+"profile/more/folks_friend";
	public static String url_profile_loadmore_show_my_folks = protocol+host+"profile/more/show_myfolks";
	public static String url_profile_loadmore_show_my_folks_friend = protocol+host+"profile/more/myfolks_friend";
	public static String url_profile_my_folks_friend = protocol+host+"profile/myfolks_friend";
	
	public static String url_profile_show_folks = protocol+host+"profile/show_folks";
	public static String url_profile_change_background = protocol+host+"profile/cover_change";
	public static String url_profile_change_propic = protocol+host+"profile/display_change";
	public static String url_profile_follow_unfollow = protocol+host+"friend/proses";
	public static String url_profile_list_cloud = protocol+host+"profile/post/get";
	public static String url_profile_more_list_cloud = protocol+host+"profile/post/more";
	
	/**
	 * The same profile paths over protocol_ssl, listed in a different order from the plain block.
	 */
	public static String url_secure_profile_get_friend = protocol_ssl+host+"friends/profile";
	public static String url_secure_profile_get = protocol_ssl+host+"profile/get";
	public static String url_secure_profile_show_my_folks = protocol_ssl+host+"profile/show_myfolks";
	public static String url_secure_profile_show_folks = protocol_ssl+host+"profile/show_folks";
	public static String url_secure_profile_loadmore_folks = protocol_ssl+host+"profile/more/show_folks";
	public static String url_secure_profile_change_background = protocol_ssl+host+"profile/cover_change";
	public static String url_secure_profile_change_propic = protocol_ssl+host+"profile/display_change";
	public static String url_secure_profile_follow_unfollow = protocol_ssl+host+"friend/proses";
	public static String url_secure_profile_folks_friend = protocol_ssl+host+"profile/folks_friend";
	public static String url_secure_profile_my_folks_friend = protocol_ssl+host+"profile/myfolks_friend";
	public static String url_secure_profile_loadmore_folks_friend = protocol_ssl+host+"profile/more/folks_friend";
	public static String url_secure_profile_loadmore_show_my_folks = protocol_ssl+host+"profile/more/show_myfolks";
	public static String url_secure_profile_loadmore_show_my_folks_friend = protocol_ssl+host+"profile/more/myfolks_friend";
	public static String url_secure_profile_list_cloud = protocol_ssl+host+"profile/post/get";
	public static String url_secure_profile_more_list_cloud = protocol_ssl+host+"profile/post/more";
	
	//FriendRequest
	public static String url_friend_add = protocol+host+"friends/add";
	public static String url_secure_friend_add = protocol_ssl+host+"friends/add";
	public static String url_friend_approve = protocol+host+"friends/approve";
	public static String url_secure_friend_approve = protocol_ssl+host+"friends/approve";
	public static String url_friend_remove = protocol+host+"friends/remove";
	public static String url_secure_friend_remove = protocol_ssl+host+"friends/remove";
	
	/**
	 * Only a plain-scheme form of mentionlist/get is declared, with no url_secure_ field beside
	 * it, so this URL always starts with protocol.
	 */
	public static String url_user_list = protocol+host+"mentionlist/get";
	
    /**
     * The rc/get path has a plain and a secure field, like most endpoints, but no paging or delete
     * variant.
     */
    public static String url_detail_rc = protocol+host+"rc/get";
    public static String url_secure_detail_rc = protocol_ssl+host+"rc/get";
	//Postcard
    public static String url_load_postcard = protocol+host+"postcard/get";
    public static String url_secure_load_postcard = protocol_ssl+host+"postcard/get";
    public static String url_load_postcard_more = protocol+host+"postcard/more";
    public static String url_secure_load_postcard_more = protocol_ssl+host+"postcard/more";
    public static String url_load_inbox_postcard = protocol+host+"postcard/inbox/get";
    public static String url_secure_load_inbox_postcard = protocol_ssl+host+"postcard/inbox/get";
    public static String url_loadmore_inbox_postcard = protocol+host+"postcard/inbox/more";
    public static String url_secure_loadmore_inbox_postcard = protocol_ssl+host+"postcard/inbox/more";
    public static String url_delete_postcard_inbox = protocol+host+"postcard/inbox/delete";
    public static String url_secure_delete_postcard_inbox = protocol_ssl+host+"postcard/inbox/delete";
    
    public static String url_load_outbox_postcard = protocol+host+"postcard/outbox/get";
    public static String url_secure_load_outbox_postcard = protocol_ssl+host+"postcard/outbox/get";
    public static String url_loadmore_outbox_postcard = protocol+host+"postcard/outbox/more";
    public static String url_secure_loadmore_outbox_postcard = protocol_ssl+host+"postcard/outbox/more";
    public static String url_delete_postcard_outbox = protocol+host+"postcard/outbox/delete";
    public static String url_secure_delete_postcard_outbox = protocol_ssl+host+"postcard/outbox/delete";
    
    
    
    /**
     * Recipient selection lives under postcard/user/, with get, more and search.
     */
    public static String url_pcard_user_select =protocol+host+"postcard/user/get";
    public static String url_secure_pcard_user_select = protocol_ssl+host+"postcard/user/get";
    public static String url_loadmore_pcard_user_select = protocol+host+"postcard/user/more";
    public static String url_secure_loadmore_pcard_user_select =protocol_ssl+host+"postcard/user/more";
    public static String url_pcard_user_select_search = protocol+host+"postcard/user/search";
    public static String url_secure_pcard_user_select_search = protocol_ssl+host+"postcard/user/search";
    /**
     * Sending has three variants that differ in one path segment (online, offline, timeline), each
     * ending in post.
     */
    public static String url_post_online_postcard = protocol+host+"postcard/online/post";
    public static String url_secure_post_online_postcard = protocol_ssl+host+"postcard/online/post";
    public static String url_post_offline_postcard = protocol+host+"postcard/offline/post";
    public static String url_secure_post_offline_postcard = protocol_ssl+host+"postcard/offline/post";
    public static String url_post_timeline_postcard = protocol+host+"postcard/timeline/post";
    public static String url_secure_post_timeline_postcard = protocol_ssl+host+"postcard/timeline/post";
    public static String url_postcard_validation = protocol+host+"postcard/valid";
    public static String url_secure_postcard_validation = protocol_ssl+host+"postcard/valid";
    public static String url_postcard_recent = protocol+host+"postcard/recent";
    public static String url_secure_postcard_recent = protocol_ssl+host+"postcard/recent";
    public static String url_postcard_recent_more = protocol+host+"postcard/recent/more";
    public static String url_secure_postcard_recent_more = protocol_ssl+host+"postcard/recent/more";
    public static String url_search_postcard = protocol+host+"postcard/search";
    public static String url_secure_search_postcard = protocol_ssl+host+"postcard/search";
    
    //checkout
    public static String url_top_up = protocol+host+"topup/add";
    public static String url_secure_top_up = protocol_ssl+host+"topup/add";
    public static String url_get_balance = protocol+host+"balance/get";
    public static String url_secure_get_balance = protocol_ssl+host+"balance/get";
    public static String url_get_hist_tx = protocol+host+"balance/hist";
    public static String url_secure_get_hist_tx = protocol_ssl+host+"balance/hist";
    public static String url_get_hist_tx_more = protocol+host+"balance/hist_more";
    public static String url_secure_get_hist_tx_more = protocol_ssl+host+"balance/hist_more";
    public static String url_checkout = protocol+host+"checkout/buy";
    public static String url_secure_checkout = protocol_ssl+host+"checkout/buy";
    
    /**
     * Item lookup and shipment printing share the checkout/ prefix with url_checkout.
     */
    public static String url_get_item = protocol+host+"checkout/get_item";
    public static String url_secure_get_item = protocol_ssl+host+"checkout/get_item";
    
    //printing shipment
    public static String url_shipment_printing = protocol+host+"checkout/shipment_printing";
	public static String url_secure_shipment_printing = protocol_ssl+host+"checkout/shipment_printing";
	
    //foursquare
    public static String url_foursquare_api = System.getProperty("fenvilia.foursquare_api", "https://api.foursquare.com/v2/venues/search");
}
