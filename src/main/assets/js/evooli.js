// Sends the URL of the first video on the page.
(function () {
    var nodes = document.querySelectorAll('video, video source');
    for (var i = 0; i < nodes.length; i++) {
        var src = nodes[i].tagName == 'VIDEO' ? (nodes[i].currentSrc || nodes[i].src) : nodes[i].src;
        if (src && src.indexOf('blob:') != 0) {
            sendMessage.getVideos(src);
            return;
        }
    }
})();
