/*
 * Lists the callbacks a dashboard screen implements, so another component can hand it session,
 * error, menu, notification, bonus, sales rep and chart results.
 */
package com.meldelia.ui.dashborad

import com.meldelia.model.BonusModel
import com.meldelia.model.DashboardSalesRepResult
import com.meldelia.model.LeftMenuResult
import com.meldelia.ui.notifications.NotificationAdapter

interface OnDashboardView {
    /**
     * The message defaults to null, so callers may end the session or log out without giving one.
     * Implementations cannot declare a default of their own.
     */
    fun killSession(msg: String?=null)
    fun onReadNotification(message : String)
    fun onTriggerUpdateFollowUps(leadId : String)
    fun onUserInActive(userMessage: String)
    fun onErrorMessage(errorMessage: String)
    fun onErrorMessage(errorMessage: String, type: Int, httpCode: Int)
    fun triggerLogout(msg: String?=null)
    fun onSetLeftMenu(list: List<LeftMenuResult>)
    fun triggerRefresh()
    fun onNotificationView(adapter: NotificationAdapter, viewType: Int)
    fun onBonusResponse(serverResponse: BonusModel)
    fun onSalesRepDashboardResult(dashboard: DashboardSalesRepResult)
    fun onSalesRepChartLoad(dashboard: DashboardSalesRepResult)
    fun onChartData(chartValue: String)
    fun companyDataLoadFinish()
    fun freeTrialValidation()
}
