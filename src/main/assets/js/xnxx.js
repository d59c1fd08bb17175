// Sends every video on the page as VideoHistoryModel fields, a JSON array.
(function () {
    var videos = [];
    var seen = {};
    var nodes = document.querySelectorAll('video, video source');
    for (var i = 0; i < nodes.length; i++) {
        var video = nodes[i].tagName == 'VIDEO' ? nodes[i] : nodes[i].parentNode;
        var src = nodes[i].tagName == 'VIDEO' ? (video.currentSrc || video.src) : nodes[i].src;
        if (!src || src.indexOf('blob:') == 0 || seen[src]) continue;
        seen[src] = true;
        videos.push({
            video_url: src,
            thumb_url: video.poster || '',
            title: document.title,
            media_type: 'mp4',
            video_quality: video.videoWidth + 'x' + video.videoHeight,
            origin_url: location.href
        });
    }
    sendMessage.getVideos(JSON.stringify(videos));
})();
