/*
 * Awaits the suspend endpoints of WebApi and fills in AppConstants.authHeaderV2 as the token, so
 * callers pass only the api and the parameters. A null WebApi makes each call return null instead
 * of a Response. HTTP error codes still come back inside the Response rather than throwing.
 */
package com.meldelia.web

import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.LeftMenuModel
import com.meldelia.model.NotificationModel
import com.meldelia.utils.AppConstants
import com.google.gson.JsonElement

import java.util.HashMap

import retrofit2.Response

class WebCallsAsync {

    suspend fun getCompanyDesignCall(
        webApi: WebApi?,
        companyCode: String,
        appType: String,
    ): Response<Any>? {
        return webApi?.getCompanyDesignResp(companyCode, appType, AppConstants.authHeaderV2)

    }

    suspend fun getUserBonus(
        webApi: WebApi?,
        param: HashMap<String?, String?>,
    ): Response<Any>? {
        return webApi?.getUserBonusResponse(param, AppConstants.authHeaderV2)
    }

    suspend fun getSalesRepDashboard(
        webApi: WebApi?,
        param: HashMap<String?, String?>,
        userId: String,
    ): Response<Any>? {
        // The id is parsed as a double, then truncated, so "12.0" and "12" both send "12". A
        // non-numeric id throws NumberFormatException.
        return webApi?.getSalesRepDashboardResponse(
            userId.toDouble().toInt().toString(),
            param,
            AppConstants.authHeaderV2
        )
    }

    /**
     * The user id is read from AdvocatePreference on every call, so each request uses the latest
     * stored value.
     */
    suspend fun getUserNotification(
        webApi: WebApi?,
    ): Response<NotificationModel>? {
        return webApi?.getUserNotificationResponse(
            AdvocatePreference.getStringValue(
                "user_id",
                ""
            ).toString(),
            AppConstants.authHeaderV2
        )
    }

    suspend fun getLeftSideMenu(
        webApi: WebApi?,
        leftMenuParams: HashMap<String?, String?>,
    ): Response<LeftMenuModel>? {
        return webApi?.getLeftNavigationMenuResponse(leftMenuParams, AppConstants.authHeaderV2)
    }

    /**
     * Returns the chart as a raw JsonElement for the caller to walk.
     */
    suspend fun getChartData(webApi: WebApi?, param: HashMap<String?, String?>): Response<JsonElement>? {
        return webApi?.getChartResponse(param, AppConstants.authHeaderV2)
    }
}
