// The player is embedded with its page URL base64-encoded in a "video" parameter: send that
// embed URL, else the page URL.
(function () {
    var frame = document.querySelector('iframe[src*="video="], embed[src*="video="]');
    sendMessage.getVideos(frame ? frame.src : location.href);
})();
