/*
 * Gson model for the remote app settings. Every value is kept as a String, including limits,
 * prices, versions and on/off flags, so each caller parses or compares the text itself and must
 * handle null when a key is absent. Keys that contain dots or hyphens are matched literally by
 * @SerializedName, not as nested objects.
 */
package pt.iol.bigbrother.core.api.model.generic;

import com.google.gson.annotations.SerializedName;

public class GenericSettings {

    @SerializedName("app.tokens.version")
    private String appsTokensVersion;
    /**
     * Field names differ from their JSON keys in several places, such as poll_vote_time_limit here
     * and limit_message_chat below, so search by key when matching a server setting.
     */
    @SerializedName("poll_vote_time_limit")
    private String freeVoteTimerDuration;
    @SerializedName("home_list_order")
    private String homeListOrder;
    @SerializedName("shortcode_prefix")
    private String shortcodePrefix;
    @SerializedName("shortcode_number")
    private String shortcodeNumber;
    @SerializedName("limit_message_chat")
    private String messageCharLimit;
    @SerializedName("limit_message_popup")
    private String messagePopupLimit;
    @SerializedName("limit_location_popup")
    private String locationPopupLimit;
    /**
     * Advertisement settings arrive as four separate keys; the getters return them untouched.
     */
    @SerializedName("advertisement_frequency")
    private String advertisementFrequency;
    @SerializedName("advertisement_splash")
    private String advertisementSplash;
    @SerializedName("advertisement_feed")
    private String advertisementFeed;
    @SerializedName("advertisement_feed2")
    private String advertisementFeed2;

    /**
     * Hyphenated keys, unlike the underscored ones elsewhere; a rename on either side breaks the
     * mapping silently and leaves the getters returning null.
     */
    @SerializedName("android-version")
    private String androidVersion;
    @SerializedName("android-min-version")
    private String androidMinVersion;

    /**
     * Coin packs, costs and their show flags are plain strings too; nothing here ties a pack to
     * its flag, so callers pair each coins_pack_ value with its show_coins_pack_ flag themselves.
     */
    @SerializedName("video_week_free")
    private String videoWeekFree;
    @SerializedName("subscription_coins_pack")
    private String subscriptionCoinsPack;
    @SerializedName("coins_pack_bronze")
    private String coinsPackBronze;
    @SerializedName("coins_pack_silver")
    private String coinsPackSilver;
    @SerializedName("coins_pack_gold")
    private String coinsPackGold;
    @SerializedName("coins_pack_diamond")
    private String coinsPackDiamond;
    @SerializedName("coins_pack_platinum")
    private String coinsPackPlatinum;
    @SerializedName("show_coins_pack_silver")
    private String showCoinsPackSilver;
    @SerializedName("show_coins_pack_gold")
    private String showCoinsPackGold;
    @SerializedName("show_coins_pack_diamond")
    private String showCoinsPackDiamond;
    @SerializedName("show_coins_pack_platinum")
    private String showCoinsPackPlatinum;
    @SerializedName("cost_per_vote")
    private String costPerVote;
    @SerializedName("cost_per_video")
    private String costPerVideo;
    @SerializedName("cost_per_phrase")
    private String costPerPhrase;

    /**
     * The bronze show flag is declared apart from the other show flags but maps the same way.
     */
    @SerializedName("show_coins_pack_bronze")
    private String showCoinsPackBronze;
    @SerializedName("show_vote_pack")
    private String showVotePack;
    @SerializedName("show_voted_pack_dialog")
    private String showVotedPackDialog;

    /**
     * Link settings use keys ending in .link; Gson reads each whole key as one name.
     */
    @SerializedName("terms_of_use.link")
    private String termsOfUseLink;
    @SerializedName("privacy_policy.link")
    private String policyPrivacyLink;
    @SerializedName("vip_member.link")
    private String vipMemberLink;
    @SerializedName("feed_share_item.link")
    private String feedShareItemsLink;
    @SerializedName("about_app.link")
    private String aboutAppLink;
    @SerializedName("about_payments_android.link")
    private String aboutPaymentsAndroidLink;
    /**
     * "1" asks DCBWebViewFragment to have the profile reloaded after a carrier payment.
     */
    private String profileRefreshFlag;


    public String getAboutAppLink() {
        return aboutAppLink;
    }

    public String getAboutPaymentsAndroidLink() {
        return aboutPaymentsAndroidLink;
    }

    public String getAdvertisementFeed() {
        return advertisementFeed;
    }

    public String getAdvertisementFeed2() {
        return advertisementFeed2;
    }

    public String getAdvertisementFrequency() {
        return advertisementFrequency;
    }

    public String getAdvertisementSplash() {
        return advertisementSplash;
    }

    /**
     * Both versions are strings, so ordering them needs caller-side parsing; comparing them as
     * text would rank "10" before "9".
     */
    public String getAndroidMinVersion() {
        return androidMinVersion;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAppsTokensVersion() {
        return appsTokensVersion;
    }

    public String getCoinsPackBronze() {
        return coinsPackBronze;
    }

    public String getCoinsPackDiamond() {
        return coinsPackDiamond;
    }

    public String getCoinsPackGold() {
        return coinsPackGold;
    }

    public String getCoinsPackPlatinum() {
        return coinsPackPlatinum;
    }

    public String getCoinsPackSilver() {
        return coinsPackSilver;
    }

    public String getCostPerPhrase() {
        return costPerPhrase;
    }

    public String getCostPerVideo() {
        return costPerVideo;
    }

    public String getCostPerVote() {
        return costPerVote;
    }

    public String getFeedShareItemsLink() {
        return feedShareItemsLink;
    }

    /**
     * Returns the poll_vote_time_limit value, unparsed.
     */
    public String getFreeVoteTimerDuration() {
        return freeVoteTimerDuration;
    }

    public String getHomeListOrder() {
        return homeListOrder;
    }

    public String getLocationPopupLimit() {
        return locationPopupLimit;
    }

    /**
     * Returns the limit_message_chat value as text; a numeric use needs parsing and a guard for
     * null or non-numeric input.
     */
    public String getMessageCharLimit() {
        return messageCharLimit;
    }

    public String getMessagePopupLimit() {
        return messagePopupLimit;
    }

    public String getProfileRefreshFlag() {
        return profileRefreshFlag;
    }

    public String getPolicyPrivacyLink() {
        return policyPrivacyLink;
    }

    /**
     * Prefix and number come from two keys and are returned separately; any joining happens in
     * callers.
     */
    public String getShortcodeNumber() {
        return shortcodeNumber;
    }

    public String getShortcodePrefix() {
        return shortcodePrefix;
    }

    public String getShowCoinsPackBronze() {
        return showCoinsPackBronze;
    }

    public String getShowCoinsPackDiamond() {
        return showCoinsPackDiamond;
    }

    public String getShowCoinsPackGold() {
        return showCoinsPackGold;
    }

    public String getShowCoinsPackPlatinum() {
        return showCoinsPackPlatinum;
    }

    public String getShowCoinsPackSilver() {
        return showCoinsPackSilver;
    }

    public String getShowVotePack() {
        return showVotePack;
    }

    public String getShowVotedPackDialog() {
        return showVotedPackDialog;
    }

    /**
     * Returns subscription_coins_pack unchanged.
     */
    public String getSubscriptionCoinsPack() {
        return subscriptionCoinsPack;
    }

    public String getTermsOfUseLink() {
        return termsOfUseLink;
    }

    public String getVideoWeekFree() {
        return videoWeekFree;
    }

    /**
     * Like every getter here, returns the stored text or null, with no default.
     */
    public String getVipMemberLink() {
        return vipMemberLink;
    }
}
