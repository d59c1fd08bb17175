// The fetcher downloads and parses the page itself: send its URL.
(function () {
    sendMessage.getVideos(location.href);
})();
