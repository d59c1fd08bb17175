// Sends the link of the first post on the page (the fetcher loads the post), else the page URL.
(function () {
    var link = document.querySelector('a[href*="/p/"], a[href*="/reel/"]');
    sendMessage.getVideos(link ? link.href : location.href);
})();
