// Sends the page's videos as {videoLinks: [{url, quality, fileName, thumbUrl, avatar}]}.
(function () {
    var links = [];
    var nodes = document.querySelectorAll('video, video source');
    for (var i = 0; i < nodes.length; i++) {
        var video = nodes[i].tagName == 'VIDEO' ? nodes[i] : nodes[i].parentNode;
        var src = nodes[i].tagName == 'VIDEO' ? (video.currentSrc || video.src) : nodes[i].src;
        if (!src || src.indexOf('blob:') == 0) continue;
        links.push({
            url: src,
            quality: video.videoWidth + 'x' + video.videoHeight,
            fileName: document.title,
            thumbUrl: video.poster || '',
            avatar: ''
        });
    }
    sendMessage.getVideos(JSON.stringify({videoLinks: links}));
})();
