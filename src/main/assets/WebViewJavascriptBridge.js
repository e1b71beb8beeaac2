/* The page side of the bridge, joined to each page when it has loaded. A page calls
   WebViewJavascriptBridge.callHandler(name, data, callback), or send(data, callback) for the
   default handler, and sets init(function (data, respond) {...}) to take what the app sends. */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var uniqueId = 0;
    var receiver;

    function text(data) {
        return typeof data === 'string' ? data : JSON.stringify(data);
    }

    function callHandler(name, data, callback) {
        var callbackId = '';
        if (callback) {
            callbackId = 'page_' + (++uniqueId);
            callbacks[callbackId] = callback;
        }
        ZzncBridge.callHandler(name, data === undefined ? '' : text(data), callbackId);
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        send: function (data, callback) {
            callHandler('', data, callback);
        },
        init: function (messageHandler) {
            receiver = messageHandler;
        },
        _answer: function (data, callbackId) {
            var callback = callbacks[callbackId];
            delete callbacks[callbackId];
            if (callback) {
                callback(data);
            }
        },
        _receive: function (data, callbackId) {
            if (receiver) {
                receiver(data, function (response) {
                    ZzncBridge.respond(callbackId, text(response));
                });
            }
        }
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(event);
})();
