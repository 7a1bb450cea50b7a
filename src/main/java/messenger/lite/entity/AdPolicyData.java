package messenger.lite.entity;

/**
 * Lock screen ad policy, read with Gson from the remote-config value json_lock_ad_policy.
 */
public class AdPolicyData {
    /** "down" selects the full-size ad layouts, anything else the compact ones. */
    public String str_ad_layout;
    /** "click" puts every ad in the click container, anything else lets a swipe open it. */
    public String str_ad_trigger_method;
}
