package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

typealias ChannelSender<E> = SendChannel<E>

typealias ChannelReceiver<E> = ReceiveChannel<E>
