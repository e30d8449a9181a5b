/*
 * Wraps a single AdvocateUserCompanies value under the nameValuePairs property.
 */
package com.meldelia.model

data class AdvocateUserCompaniesJson (val nameValuePairs:AdvocateUserCompanies)
