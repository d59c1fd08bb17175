// Sends the page's videos as {url, quality, fileName, extension, thumbUrl, avatar, duration, webId}.
(function () {
    var m = document.cookie.match(/tt_webid_v2=([^;]+)/);
    var webId = m ? m[1] : '';
    var videos = [];
    var seen = {};
    var nodes = document.querySelectorAll('video, video source');
    for (var i = 0; i < nodes.length; i++) {
        var video = nodes[i].tagName == 'VIDEO' ? nodes[i] : nodes[i].parentNode;
        var src = nodes[i].tagName == 'VIDEO' ? (video.currentSrc || video.src) : nodes[i].src;
        if (!src || src.indexOf('blob:') == 0 || seen[src]) continue;
        seen[src] = true;
        videos.push({
            url: src,
            quality: video.videoWidth + 'x' + video.videoHeight,
            fileName: document.title,
            extension: src.indexOf('.m3u8') > -1 ? 'ts' : 'mp4',
            thumbUrl: video.poster || '',
            avatar: '',
            duration: isFinite(video.duration) ? Math.round(video.duration) : 0,
            webId: webId
        });
    }
    sendMessage.getVideos(JSON.stringify(videos));
})();
