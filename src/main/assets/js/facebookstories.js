// Sends the page's videos as VideoHistoryModel fields; a video without a poster takes the CSS
// background image (url("...")) of its container as thumbnail.
(function () {
    var videos = [];
    var nodes = document.querySelectorAll('video');
    for (var i = 0; i < nodes.length; i++) {
        var video = nodes[i];
        var src = video.currentSrc || video.src;
        if (!src || src.indexOf('blob:') == 0) continue;
        var thumb = video.poster;
        if (!thumb && video.parentNode) {
            var bg = getComputedStyle(video.parentNode).backgroundImage;
            thumb = bg && bg != 'none' ? bg : '';
        }
        videos.push({
            video_url: src,
            thumb_url: thumb,
            title: document.title,
            media_type: 'mp4',
            video_quality: video.videoWidth + 'x' + video.videoHeight,
            origin_url: location.href
        });
    }
    // A photo story has no video: its largest image is the item.
    if (videos.length == 0) {
        var best = null;
        var imgs = document.querySelectorAll('img');
        for (var j = 0; j < imgs.length; j++) {
            if (!best || imgs[j].naturalWidth * imgs[j].naturalHeight > best.naturalWidth * best.naturalHeight) best = imgs[j];
        }
        if (best && best.src) {
            videos.push({
                video_url: best.src,
                thumb_url: best.src,
                title: document.title,
                media_type: 'jpg',
                video_quality: best.naturalWidth + 'x' + best.naturalHeight,
                origin_url: location.href
            });
        }
    }
    sendMessage.getVideos(JSON.stringify(videos));
})();
