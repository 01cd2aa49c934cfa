package unnamed

/** Sent by UseTimeRecorder.start when use-time recording is running. */
class UseTimeEvent
