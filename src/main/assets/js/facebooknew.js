// Hooks every new video: a tap hands it to FBDownloader.processVideo(videoUrl, videoId, srcJson,
// cacheThumb). srcJson (URL-encoded JSON {width, height, videoURL, thumbUrl, src}) is left empty
// when the stream has no plain URL, so the app fetches the video by its id instead.
(function () {
    var videos = document.querySelectorAll('video');
    for (var i = 0; i < videos.length; i++) {
        var video = videos[i];
        if (video.dataset.fbHooked) continue;
        video.dataset.fbHooked = '1';
        video.addEventListener('click', function () {
            var src = this.currentSrc || this.src || '';
            var holder = this.closest('[data-video-id]');
            var link = this.closest('a[href*="/videos/"]') || document.querySelector('a[href*="/videos/"]');
            var id = holder ? holder.getAttribute('data-video-id') : '';
            if (!id && link) {
                var m = link.href.match(/\/videos\/(?:[^\/]+\/)?(\d+)/);
                id = m ? m[1] : '';
            }
            var srcJson = '';
            if (src && src.indexOf('blob:') != 0) {
                srcJson = encodeURIComponent(JSON.stringify({
                    width: this.videoWidth,
                    height: this.videoHeight,
                    videoURL: link ? link.href : location.href,
                    thumbUrl: this.poster || '',
                    src: src
                }));
            }
            FBDownloader.processVideo(src, id, srcJson, encodeURIComponent(this.poster || ''));
        });
    }
})();
