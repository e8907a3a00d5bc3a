package app.ui.main.call

/**
 * The fake call's states and the events posted on the bus. Waiting carries the seconds left before
 * the call rings; Start and Update carry the call's settings.
 */
sealed class CallState {
    object Idle : CallState()
    object Ready : CallState()
    object Request : CallState()
    data class Waiting(val seconds: Int) : CallState()
    data class Ringing(val seconds: Int) : CallState()
    data class Start(val seconds: Int, val name: String, val number: String, val ring: Boolean, val vibrate: Boolean, val style: Int) : CallState()
    data class Update(val seconds: Int, val name: String, val number: String, val ring: Boolean, val vibrate: Boolean, val style: Int) : CallState()
}
