package shared.feature.timer.option

/** One delay choice in seconds; the call page names it TimeItem and its flag isChecked. */
class TimeOption(val time: Int, var isSelected: Boolean) {
    var isChecked: Boolean by this::isSelected
}
