// Stand-in for the UC game SDK (a sign-in and billing service, not served here): only the members this app calls.
package cn.gundam.sdk.shell.even;

/** Its methods annotated with {@link Subscribe} receive the SDK's events. */
public abstract class SDKEventReceiver {
}
