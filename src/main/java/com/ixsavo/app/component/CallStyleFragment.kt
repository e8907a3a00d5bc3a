/*
 * Builds a settings screen for a timed call and, when the start button is pressed, posts the
 * chosen settings on EventBus as a CallState.Start or CallState.Update event. initView wires every
 * control. Most taps show an ad first and act only in the ad callback. The time and style pickers
 * are separate activities, and their answers come back through onActivityResult, keyed by request
 * codes 102 and 101. The chosen values live in selectedTime, selectedStyle, the timeItems list and
 * the texts of the cached views, which postCallSettings reads at send time. The EventBus
 * registration and the view cache both begin in initView and end in onDestroyView.
 */
package com.ixsavo.app.component

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.core.loadNativeAd
import app.ad.core.showInterstitialAd
import app.ad.core.showPopupAd
import app.ui.main.base.BaseFragment
import app.ui.main.call.CallManager
import app.ui.main.call.CallState
import app.ui.main.call.PickerDialog
import shared.feature.timer.option.TimeAdapter
import shared.feature.timer.option.TimeOption as TimeItem
import app.util.ClickUtils
import app.util.SpUtils as PrefsUtils
import app.util.helper.StatusBarUtil
import com.bs.remote.duoneng.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.Чδδδみ
import com.chad.library.adapter.base.アアЧみ
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class CallStyleFragment : BaseFragment() {

    /**
     * Maps a view id to the view found by findCachedView, so each id is looked up in the hierarchy
     * only once per view lifetime.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private var timeAdapter: TimeAdapter? = null
    /**
     * Holds the same item objects that are handed to the adapter, so changing isChecked and then
     * calling notifyDataSetChanged redraws the grid.
     */
    private var timeItems: ArrayList<TimeItem>? = null

    /**
     * Starts at 5 to agree with the grid's first item, which is created checked.
     */
    private var selectedTime: Int? = 5
    private var selectedStyle: Int? = 1

    override fun getLayoutId(): Int {
        return 2131427407
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallState.Request) {
        // Answers every Request with Ready on the same bus, but only while the fragment is
        // registered, which is from initView until onDestroyView.
        EventBus.getDefault().post(CallState.Ready)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallState.Ringing) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallState.Idle) {
    }

    override fun initView() {
        // The ad container is filled once on the next resume.
        PrefsUtils.put("isFirst4", true)
        // findCachedView returns null before the view exists, so these casts need initView to run
        // after the fragment's view is created.
        StatusBarUtil.fitStatusBar(requireActivity(), findCachedView(R.id.rl_mulcall_top) as RelativeLayout)
        // Must be paired with the unregister in onDestroyView, or a second initView would register
        // the same subscriber twice.
        EventBus.getDefault().register(this)

        // A pending call is reset to Idle with no delay and no countdown, so a later start press
        // takes the Idle branch of postCallSettings.
        if (CallManager.isCallPending()) {
            CallManager.setState(CallState.Idle)
            CallManager.setDelaySeconds(0)
            CallManager.setCountingDown(false)
        }

        ClickUtils.setOnClick(findCachedView(R.id.rl_select_time) as LinearLayout, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().showPopupAd {
                    val intent = Intent(requireContext(), TimePickerActivity::class.java)
                    // Passes the current choice so the picker can open with it marked.
                    intent.putExtra("time", selectedTime!!)
                    startActivityForResult(intent, 102)
                }
            }
        })

        ClickUtils.setOnClick(findCachedView(R.id.rl_select_style) as RelativeLayout, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().showPopupAd {
                    val intent = Intent(requireContext(), CallStylePickerActivity::class.java)
                    // The style id is parsed back from the label text, not taken from
                    // selectedStyle; for example, a label ending in 3 gives 3, and an empty label
                    // gives 0.
                    intent.putExtra("style", getStyleId((findCachedView(R.id.tv_style) as TextView).text.toString()))
                    startActivityForResult(intent, 101)
                }
            }
        })

        ClickUtils.setOnClick(findCachedView(R.id.rl_select_people) as TextView, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().showPopupAd {
                    // The second argument is 0 here and 1 for the number row; the chosen text goes
                    // into this TextView, which postCallSettings reads later.
                    PickerDialog(requireActivity(), 0).apply {
                        setOnItemSelected(object : PickerDialog.OnItemSelectedListener {
                            override fun onItemSelected(content: String?) {
                                requireActivity().showPopupAd {
                                    (findCachedView(R.id.rl_select_people) as TextView).text = content
                                }
                            }
                        })
                        show()
                    }
                }
            }
        })

        ClickUtils.setOnClick(findCachedView(R.id.rl_select_number) as TextView, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().showPopupAd {
                    PickerDialog(requireActivity(), 1).apply {
                        setOnItemSelected(object : PickerDialog.OnItemSelectedListener {
                            override fun onItemSelected(content: String?) {
                                requireActivity().showPopupAd {
                                    (findCachedView(R.id.rl_select_number) as TextView).text = content
                                }
                            }
                        })
                        show()
                    }
                }
            }
        })

        ClickUtils.setOnClick(findCachedView(R.id.tv_ml_click) as TextView, object : ClickUtils.OnClickListener {
            override fun onClick() {
                // stopCall runs first and the new delay is stored after it, so the Idle and Ready
                // branches of postCallSettings read the fresh value through getDelaySeconds.
                requireActivity().showInterstitialAd {
                    stopCall()
                    // selectedTime starts at 5 and is only ever set from the list or the picker, so
                    // it is never null here.
                    CallManager.setDelaySeconds(selectedTime!!)
                    postCallSettings()
                }
            }
        })

        (findCachedView(R.id.cb_shock) as CheckBox).onCheckedChange { _, _ ->
            requireActivity().showPopupAd { }
        }
        (findCachedView(R.id.cb_ring) as CheckBox).onCheckedChange { _, _ ->
            requireActivity().showPopupAd { }
        }
        // The five delay choices; only 5 starts checked, matching selectedTime.
        val itemList = arrayListOf(
            TimeItem(5, true),
            TimeItem(10, false),
            TimeItem(20, false),
            TimeItem(30, false),
            TimeItem(40, false)
        )
        timeItems = itemList
        (findCachedView(R.id.rcv_time_item) as RecyclerView).layoutManager =
            object : GridLayoutManager(requireActivity(), 2, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        timeAdapter = TimeAdapter()
        (findCachedView(R.id.rcv_time_item) as RecyclerView).adapter = timeAdapter
        timeAdapter?.アアЧみ(itemList)
        // The lambda given to Чδδδみ forwards its adapter, view and position to onTimeItemClick.
        timeAdapter?.Чδδδみ { adapter, view, position ->
            onTimeItemClick(adapter, view, position)
        }
    }

    /**
     * Works as a single choice. Every item is cleared first, so the toggle always leaves the
     * tapped item checked, even on a repeat tap. For example, tapping position 2 checks only the
     * 20 item and sets selectedTime to 20. This needs timeItems, which initView sets.
     */
    private fun onTimeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        timeItems!!.forEach { item ->
            item.isChecked = false
        }
        timeItems!![position].isChecked = !timeItems!![position].isChecked
        timeAdapter?.notifyDataSetChanged()
        selectedTime = timeItems!![position].time
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 103 is accepted for the style request. The label is rebuilt with
        // getStyleName so getStyleId can parse it back; for example, 4 becomes the label ending in
        // 4 and then 4 again.
        if (requestCode == 101 && resultCode == 103) {
            // The ad is shown without waiting, so the result is applied at once.
            requireActivity().showInterstitialAd { }
            val selectStyle = data?.getIntExtra("selectStyle", 0)
            this.selectedStyle = selectStyle
            (findCachedView(R.id.tv_style) as TextView).text = selectStyle?.let { id ->
                getStyleName(id)
            } ?: ""
        }
        // 102 matches the request sent from the time row; the picker marks and returns one of the
        // grid's five times.
        if (requestCode == 102 && resultCode == 102 && data != null) {
            // Falls back to 5 if the extra is absent.
            selectedTime = data.getIntExtra("selectTime", 5)
            // Checks every item whose time equals the result; a time that is not in the grid
            // leaves no item checked.
            timeItems!!.forEach { item -> item.isChecked = item.time == selectedTime }
            timeAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Appends the id to a fixed prefix; for ids 1 to 4 this is the inverse of getStyleId.
     */
    fun getStyleName(id: Int): String {
        return "来电样式$id"
    }

    /**
     * Picks the event from the manager's current state. Idle and Ready post Start with the stored
     * delay. Waiting posts Start but keeps state.seconds, so with 12 seconds left it sends 12, not
     * the newly picked delay. Ringing posts Update with state.seconds. Any other state posts
     * nothing.
     */
    private fun postCallSettings() {
        val state = CallManager.getState()
        if (state is CallState.Idle) {
            EventBus.getDefault().post(
                CallState.Start(
                    CallManager.getDelaySeconds(),
                    (findCachedView(R.id.rl_select_people) as TextView).text.toString(),
                    (findCachedView(R.id.rl_select_number) as TextView).text.toString(),
                    (findCachedView(R.id.cb_ring) as CheckBox).isChecked,
                    (findCachedView(R.id.cb_shock) as CheckBox).isChecked,
                    this.selectedStyle!!
                )
            )
        } else if (state is CallState.Waiting) {
            EventBus.getDefault().post(
                CallState.Start(
                    state.seconds,
                    (findCachedView(R.id.rl_select_people) as TextView).text.toString(),
                    (findCachedView(R.id.rl_select_number) as TextView).text.toString(),
                    (findCachedView(R.id.cb_ring) as CheckBox).isChecked,
                    (findCachedView(R.id.cb_shock) as CheckBox).isChecked,
                    this.selectedStyle!!
                )
            )
        } else if (state is CallState.Ringing) {
            EventBus.getDefault().post(
                CallState.Update(
                    state.seconds,
                    (findCachedView(R.id.rl_select_people) as TextView).text.toString(),
                    (findCachedView(R.id.rl_select_number) as TextView).text.toString(),
                    (findCachedView(R.id.cb_ring) as CheckBox).isChecked,
                    (findCachedView(R.id.cb_shock) as CheckBox).isChecked,
                    this.selectedStyle!!
                )
            )
        } else if (state is CallState.Ready) {
            EventBus.getDefault().post(
                CallState.Start(
                    CallManager.getDelaySeconds(),
                    (findCachedView(R.id.rl_select_people) as TextView).text.toString(),
                    (findCachedView(R.id.rl_select_number) as TextView).text.toString(),
                    (findCachedView(R.id.cb_ring) as CheckBox).isChecked,
                    (findCachedView(R.id.cb_shock) as CheckBox).isChecked,
                    this.selectedStyle!!
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // initView sets the stored flag to true and this clears it before loading, so later
        // resumes skip the load until initView runs again.
        if (PrefsUtils.getBoolean("isFirst4")) {
            PrefsUtils.put("isFirst4", false)
            requireActivity().loadNativeAd(findCachedView(R.id.fl_a_container) as FrameLayout)
        }
    }

    private fun stopCall() {
        // Posts Idle on the bus, then sets the manager's remaining seconds to 9999.
        EventBus.getDefault().post(CallState.Idle)
        CallManager.setRemainingSeconds(9999)
    }

    // Looks a view up once and keeps it until the cache is cleared.
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Returns null without caching when there is no view or the id is not found, so a
            // later call looks it up again.
            view = getView()?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    override fun releaseBindings() {
    }

    override fun clearViewCache() {
        // After this, lookups query the view hierarchy again, so the cache never holds views from
        // a destroyed hierarchy.
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters first, so no event arrives while the cache is being cleared.
        EventBus.getDefault().unregister(this)
        clearViewCache()
    }

    /**
     * Maps the four known labels to 1 through 4; any other text, including an empty label, gives
     * 0.
     */
    fun getStyleId(id: String): Int {
        return when (id) {
            "来电样式1" -> 1
            "来电样式2" -> 2
            "来电样式3" -> 3
            "来电样式4" -> 4
            else -> 0
        }
    }

}
