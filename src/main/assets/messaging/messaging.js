// Relays the page's window.postMessage({method, data}) to the app's native port "browser",
// and the app's messages to the page's xdSdkJsGetMessage.
const port = browser.runtime.connectNative("browser");
window.addEventListener("message", (event) => {
  if (event.source === window && event.data && event.data.method) {
    port.postMessage({ method: event.data.method, data: event.data.data });
  }
});
port.onMessage.addListener((message) => {
  window.wrappedJSObject.xdSdkJsGetMessage(cloneInto(message, window));
});
