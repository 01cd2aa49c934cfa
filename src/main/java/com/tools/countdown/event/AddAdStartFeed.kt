package com.tools.countdown.event

/**
 * Posted by the ad side when the feed ads may be shown again.
 */
class AddAdStartFeed
