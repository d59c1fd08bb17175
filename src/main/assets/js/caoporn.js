// Sends the first video of the page as {title, thumbUrl, videoUrl}.
(function () {
    var nodes = document.querySelectorAll('video, video source');
    for (var i = 0; i < nodes.length; i++) {
        var media = nodes[i].tagName == 'SOURCE' ? nodes[i].parentNode : nodes[i];
        var src = nodes[i].tagName == 'SOURCE' ? nodes[i].src : (media.currentSrc || media.src);
        if (!src || src.indexOf('blob:') == 0) continue;
        sendMessage.getVideos(JSON.stringify({title: document.title, thumbUrl: media.poster || '', videoUrl: src}));
        return;
    }
})();
