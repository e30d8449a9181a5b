/*
 * Describes one company entry, where only the switcher logo may be null.
 */
package com.meldelia.model

data class AdvocateUserCompanies(val company_id:Int,val company_code:Int,val title:String,val app_logo:String,val company_switcher_logo:String?)
