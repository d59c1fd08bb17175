// On a story page, hands the media of the story being shown to FBStory.getStoryUrl, once per item.
(function () {
    if (location.href.indexOf('/stories/') < 0) return;
    var url = '';
    var video = document.querySelector('video');
    if (video) {
        url = video.currentSrc || video.src || '';
        if (url.indexOf('blob:') == 0) url = '';
    } else {
        var best = null;
        var imgs = document.querySelectorAll('img');
        for (var i = 0; i < imgs.length; i++) {
            if (!best || imgs[i].naturalWidth * imgs[i].naturalHeight > best.naturalWidth * best.naturalHeight) best = imgs[i];
        }
        url = best ? best.src : '';
    }
    if (url && window.fbStoryUrl != url) {
        window.fbStoryUrl = url;
        FBStory.getStoryUrl(url);
    }
})();
