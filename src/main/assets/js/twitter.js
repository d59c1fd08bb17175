// Sends the link of the tweet holding the first video on the page.
(function () {
    var videos = document.querySelectorAll('video');
    for (var i = 0; i < videos.length; i++) {
        var article = videos[i].closest('article');
        var link = article ? article.querySelector('a[href*="/status/"]') : null;
        if (link) {
            sendMessage.getVideos(link.href);
            return;
        }
    }
})();
