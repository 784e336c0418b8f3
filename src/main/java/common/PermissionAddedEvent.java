package common;

/** An app was given access (answers a ThirdPartyAddPermissionRequestDto). */
public class PermissionAddedEvent {
}
