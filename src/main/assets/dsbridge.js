/* Page side of the JS bridge served by the app's DWebView stand-in (wendu.dsbridge), written for this project. */
(function () {
    if (window.dsBridge) return;
    var handlers = {};
    var seq = 0;
    window.dsBridge = {
        call: function (method, args, cb) {
            var stub;
            if (typeof cb === 'function') {
                stub = '_dscb' + (seq++);
                window[stub] = function (ret) {
                    if (ret.complete) delete window[stub];
                    cb(ret.data);
                };
            }
            return JSON.parse(_dsbridge.call(method, JSON.stringify({data: args, _dscbstub: stub})));
        },
        register: function (name, fn) {
            handlers[name] = fn;
        },
        hasJavascriptMethod: function (name) {
            return typeof handlers[name] === 'function';
        }
    };
    window._handleMessageFromNative = function (info) {
        var args = JSON.parse(info.data);
        var ret;
        if (info.method === '_hasJavascriptMethod') {
            ret = window.dsBridge.hasJavascriptMethod(args[0]);
        } else if (handlers[info.method]) {
            ret = handlers[info.method].apply(null, args);
        }
        _dsbridge.returnValue(JSON.stringify({id: info.callbackId, data: ret, complete: true}));
    };
})();
