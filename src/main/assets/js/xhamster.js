// The fetcher reads the player data out of the page HTML.
(function () {
    sendMessage.getVideos(document.documentElement.outerHTML);
})();
