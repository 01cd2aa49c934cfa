package unnamed

typealias EventBus = org.greenrobot.eventbus.EventBus
