package com.tools.countdown.event

/**
 * Posted after a template is saved, so the template list reloads.
 */
class RefreshModelEvent
