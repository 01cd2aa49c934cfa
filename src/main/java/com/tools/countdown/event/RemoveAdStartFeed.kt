package com.tools.countdown.event

/**
 * Posted by the ad side when the feed ads are to be removed.
 */
class RemoveAdStartFeed
