// Finds the page's HLS playlist and sends {url, title, thumbUrl (without scheme), content} with
// the playlist text.
(function () {
    var nodes = document.querySelectorAll('video, video source');
    for (var i = 0; i < nodes.length; i++) {
        var video = nodes[i].tagName == 'VIDEO' ? nodes[i] : nodes[i].parentNode;
        var src = nodes[i].tagName == 'VIDEO' ? (video.currentSrc || video.src) : nodes[i].src;
        if (!src || src.indexOf('.m3u8') < 0) continue;
        var xhr = new XMLHttpRequest();
        xhr.onload = function () {
            sendMessage.getVideos(JSON.stringify({
                url: src,
                title: document.title,
                thumbUrl: (video.poster || '').replace(/^https?:/, ''),
                content: xhr.responseText
            }));
        };
        xhr.open('GET', src);
        xhr.send();
        return;
    }
})();
