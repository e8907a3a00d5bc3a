package shared.feature.timer.option

/** Posted on the bus when a countdown ends or stops; it ends TimerNotificationService's notice. */
class TimerEvent
