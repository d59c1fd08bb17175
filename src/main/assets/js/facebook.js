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
    sendMessage.getVideos(JSON.stringify(videos));
})();
