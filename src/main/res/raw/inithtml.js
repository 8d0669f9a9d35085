// Run in each page after it loads; the app then sets window.token and window.STATUSBAR_HEIGHT.
// Pages may call window.AppBridge.ready(fn) to run fn once those values are there.
window.AppBridge = window.AppBridge || {
    ready: function (fn) { setTimeout(function () { if (typeof fn === 'function') fn(window.token, window.STATUSBAR_HEIGHT); }, 0); }
};
