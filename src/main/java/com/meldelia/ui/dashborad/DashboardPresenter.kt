/*
 * Fetches the home data for one OnDashboardView and sends each result back through it.
 * loadDashboard branches on whether a sales rep is logged in, then always loads notifications and
 * runs the trial-banner check. Each request runs as its own coroutine in the given scope through
 * call, and bodyOf turns a failed response into a view error. Notification changes and the switch
 * to the advocate view use the same view and end by reloading.
 */
package com.meldelia.ui.dashborad

import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.IWebResponse
import com.meldelia.model.BonusModel
import com.meldelia.model.CommonResponse
import com.meldelia.model.DashboardSalesRepResult
import com.meldelia.model.SalesRepSwitcherNameValuePairs
import com.meldelia.ui.notifications.NotificationAdapter
import com.meldelia.utils.AppConstants
import com.meldelia.utils.StaticConstants
import com.meldelia.web.WebApi
import com.meldelia.web.WebCalls
import com.meldelia.web.WebCallsAsync
import com.meldelia.web.WebRetroFitHelper
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Loads the home screen's data through WebCallsAsync and hands each result to the view: an
 * advocate gets the server's menu, the bonus data and the chart; a sales rep the static menu and
 * the sales-rep dashboard; both the notifications.
 */
class DashboardPresenter(private val view: OnDashboardView, private val scope: CoroutineScope) {

    /**
     * One instance serves every request of this presenter.
     */
    private val webCallsAsync = WebCallsAsync()

    /**
     * Built on each request; it is null when the helper yields no Retrofit instance.
     */
    private fun webApi(): WebApi? = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)

    /**
     * Read on each request, so values saved after a role switch are used.
     */
    private fun params(): HashMap<String?, String?> = hashMapOf(
        "user_id" to AdvocatePreference.getStringValue("user_id", ""),
        "company_code" to AdvocatePreference.getStringValue("company_code", ""))

    /** The body of a successful answer; otherwise the error goes to the view and this is null. */
    private fun <T> bodyOf(response: Response<T>?, type: Int): T? {
        // No response at all gives the one-argument message. A failure gives the three-argument
        // one with the HTTP code, so a 401 ends the session in the fragment. The type numbers are
        // menu 1, bonus 2, chart 3, sales rep 4 and notifications 5.
        if (response == null) {
            view.onErrorMessage("Unable to reach the server")
        } else if (!response.isSuccessful || response.body() == null) {
            view.onErrorMessage("Server error " + response.code(), type, response.code())
        }
        return response?.takeIf { it.isSuccessful }?.body()
    }

    private fun call(block: suspend () -> Unit) {
        // Each request runs as its own coroutine, so the loads overlap and finish in any order.
        scope.launch {
            try {
                // Exceptions thrown by the view callbacks inside block are also caught and shown
                // as a message.
                block()
            } catch (e: Exception) {
                view.onErrorMessage(e.message.toString())
            }
        }
    }

    fun loadDashboard(menuBgColor: String, menuTextColor: String, isTablet: Boolean) {
        if (AppConstants.isSalesRepUserLogged(true)) {
            // A sales rep's menu is set at once from static data, without a request.
            view.onSetLeftMenu(StaticConstants.getStaticDashboardMainMenu(menuBgColor, menuTextColor, isTablet).filter { it.visibility != 0 })
            loadSalesRepDashboard()
        } else {
            loadMenu()
            loadBonus()
            loadChart()
        }
        loadNotifications()
        // Runs right away, without waiting for any of the requests launched above.
        view.freeTrialValidation()
    }

    /** The adapter shows every row it gets, so hidden rows are left out here. */
    private fun loadMenu() = call {
        // Rows are sorted by ascending position after the filter.
        bodyOf(webCallsAsync.getLeftSideMenu(webApi(), params()), 1)?.let { menu ->
            view.onSetLeftMenu(menu.result.filter { it.visibility != 0 }.sortedBy { it.position })
        }
    }

    private fun loadBonus() = call {
        bodyOf(webCallsAsync.getUserBonus(webApi(), params()), 2)?.let {
            // The body is converted to BonusModel by a round trip through JSON.
            val bonus = Gson().fromJson(Gson().toJson(it), BonusModel::class.java)
            // The saved counter drops ".0": "3.0" becomes "3".
            AdvocatePreference.saveStringValue("unreadMessage", bonus.result.unreadCounter.replace(".0", ""))
            view.onBonusResponse(bonus)
        }
    }

    private fun loadChart() = call {
        bodyOf(webCallsAsync.getChartData(webApi(), params()), 3)?.let { view.onChartData(it.toString()) }
    }

    private fun loadSalesRepDashboard() = call {
        val userId = AdvocatePreference.getStringValue("user_id", "")!!
        bodyOf(webCallsAsync.getSalesRepDashboard(webApi(), params(), userId), 4)?.let {
            val dashboard = Gson().fromJson(Gson().toJson(it), DashboardSalesRepResult::class.java)
            // The unread counter is saved before the two view calls; the counts panel is filled
            // before the legend.
            AdvocatePreference.saveStringValue("unreadMessage", dashboard.notifications.unread_counter.toString())
            view.onSalesRepDashboardResult(dashboard)
            view.onSalesRepChartLoad(dashboard)
        }
    }

    fun loadNotifications() = call {
        bodyOf(webCallsAsync.getUserNotification(webApi()), 5)?.let {
            // The adapter gets this presenter along with the list.
            view.onNotificationView(NotificationAdapter(it.result, this), 0)
        }
    }

    /** Marks one notification read (delete false) or deletes it, then lists them again. */
    fun changeNotification(notificationId: Int, delete: Boolean) {
        val params = hashMapOf("notification_log_id" to notificationId.toString())
        // Uses the callback-style WebCalls, not a coroutine; on success it shows the server
        // message and then reloads the list.
        WebCalls().changeNotification(webApi(), params, delete, object : IWebResponse {
            override fun onSuccessResponse(body: Any, type: Int) {
                view.onReadNotification((body as CommonResponse).message)
                loadNotifications()
            }

            override fun onFailureResponse(errorMessage: String) = view.onErrorMessage(errorMessage)
        })
    }

    /** A sales rep's "Switch to Advocate View": the advocate's apiKey of the login's switchers. */
    fun switchToAdvocateView() {
        val switchers = Gson().fromJson(AdvocatePreference.getStringValue("switchers", ""), SalesRepSwitcherNameValuePairs::class.java)
        // The key comes from the saved switchers JSON; the role flags are cleared so that
        // triggerRefresh reloads everything with the new values.
        AdvocatePreference.saveStringValue("apiKey", switchers.nameValuePairs.advocate)
        AdvocatePreference.saveStringValue("advocate_salesrep", "0")
        AdvocatePreference.saveBooleanValue("isSalesRepUser", false)
        view.triggerRefresh()
    }
}
