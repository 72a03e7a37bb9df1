// Stand-in for the UC game SDK (a sign-in and billing service, not served here): only the members this app calls.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
