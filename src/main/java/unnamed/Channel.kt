package unnamed

public interface Channel<E> : ChannelSender<E>, ChannelReceiver<E> {
    public companion object Factory {
        /**
         * The default is 64. The last two arguments bound the value to 1 through Int.MAX_VALUE -
         * 1.
         */
        public val defaultBuffer: Int = SystemProps.intProperty(
            "kotlinx.coroutines.channels.defaultBuffer",
            64, 1, Int.MAX_VALUE - 1
        )
    }
}
