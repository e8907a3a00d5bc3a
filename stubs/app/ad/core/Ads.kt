/*
 * Stand-in for the app's ad service (pop-up, interstitial and native ads): shows no ad and runs
 * what the caller does after the ad at once.
 */
package app.ad.core

import android.app.Activity
import android.view.ViewGroup

fun Activity.showPopupAd(onClose: () -> Unit) = onClose()

fun Activity.showInterstitialAd(onClose: () -> Unit) = onClose()

@Suppress("UNUSED_PARAMETER")
fun Activity.loadNativeAd(container: ViewGroup) = Unit
