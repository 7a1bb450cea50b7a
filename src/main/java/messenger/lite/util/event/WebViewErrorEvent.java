package messenger.lite.util.event;

/**
 * Posted on EventBus when a page fails to load.
 */
public class WebViewErrorEvent {
}
