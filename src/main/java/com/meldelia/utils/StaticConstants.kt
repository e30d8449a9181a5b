/*
 * Builds the sales rep dashboard's left menu and supplies hard-coded sample advocates and
 * referrals. getStaticDashboardMainMenu parses the "sales_rep_access" preference into a JSON array
 * once. It then appends LeftMenuResult entries in a fixed order, passing that array to
 * checkVisibilitySalesRepMenu for each configurable item; three entries are added only when an
 * AppConstants or preference check passes. setAdvocatesSales fills the three referral lists before
 * building the advocates that receive them. The two getStaticReferrals functions build a fresh
 * list per call from a lowercase type string, while the object's mutable lists persist across
 * calls and are never reset here.
 */
package com.meldelia.utils

import android.util.Log
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.AdvocateDetails
import com.meldelia.model.AdvocateReferralDetails
import com.meldelia.model.LeftMenuResult
import com.meldelia.model.ReferralDetails
import org.json.JSONArray
import java.util.LinkedList

/**
 * A Kotlin object has one instance per process, so every caller reads and writes the same lists
 * declared below.
 */
object StaticConstants {

    /**
     * Starts empty and nothing in this object fills it; whatever a caller stores stays until that
     * caller replaces or clears it.
     */
    var followUpList: MutableList<ReferralDetails> = mutableListOf()

    //Sales Rep
    var AdvocatesSalesRepList: MutableList<AdvocateDetails> = mutableListOf()
    /**
     * These three lists are filled only by setAdvocatesSales, with three, two and one entries
     * respectively, and handed to the first three advocates it creates.
     */
    var referrals1: MutableList<AdvocateReferralDetails> = mutableListOf()
    var referrals2: MutableList<AdvocateReferralDetails> = mutableListOf()
    var referrals3: MutableList<AdvocateReferralDetails> = mutableListOf()

    /**
     * The labels here are capitalized, while getStaticReferralsByType matches lowercase strings,
     * so these values cannot be passed to it directly.
     */
    val types = arrayOf("Unverified", "Verified", "Sold")

    /**
     * Begins as an empty LinkedList, and nothing in this object adds to it.
     */
    var smsModalList : LinkedList<String> = LinkedList(listOf())

    /** Get Static list for left menu */
    fun getStaticDashboardMainMenu(bgColor: String, textColor: String, isTabletVersion: Boolean = false): List<LeftMenuResult> {
        // bgColor and textColor are copied unchanged into every entry, and the returned order is
        // the order of the add calls below.
        val data: MutableList<LeftMenuResult> = mutableListOf()
        var ShareText = "Share"
        // A TCPASelected value of 2 changes only the label of the share entry; its key stays
        // "share".
        if (AppConstants.TCPASelected == 2){
            ShareText = "Invite Advocates"
        }

        // Stays null when the preference is empty or cannot be parsed, and
        // checkVisibilitySalesRepMenu returns 1 for null, so configurable items then stay visible.
        var menuResult: JSONArray? = null

        //Sales rep menu
        var menuSalesRep = AdvocatePreference.getStringValue("sales_rep_access", "")
        // Worked cases: "" skips parsing and leaves null, so every configurable item gets 1. "[]"
        // parses to an empty array, so every configurable item gets 0. Text that is not a JSON
        // array makes the constructor throw, the catch logs it and menuResult stays null, so the
        // items are shown.
        if(menuSalesRep != ""){
            try {
                menuResult = JSONArray(menuSalesRep)
            } catch (e: Throwable) {
                // Catching Throwable stops a bad preference from aborting menu construction; only
                // the message is logged and the method carries on.
                Log.e("StaticConstants", "JSONArray error: " + e.message)
            }
        }

        // The first five entries pass a literal 1 as the last argument, so sales_rep_access cannot
        // change them; only the entries from My App Code onward consult it.
        data.add(
            LeftMenuResult(
                bgColor,
                "f0c0",
                "referral_history",
                "Referrals",
                1,
                1,
                textColor,
                1
            )
        )

        data.add(
            LeftMenuResult(
                bgColor,
                "f0c0",
                "advocates",
                "Advocates",
                2,
                1,
                textColor,
                1
            )
        )

        data.add(
            LeftMenuResult(
                bgColor,
                "f27a",
                "chat",
                "Chat",
                3,
                1,
                textColor,
                1
            )
        )

        data.add(
            LeftMenuResult(
                bgColor,
                "f005",
                "follow_ups",
                "Follow-Ups",
                4,
                1,
                textColor,
                1
            )
        )

        data.add(
            LeftMenuResult(
                bgColor,
                "f1e0",
                "share",
                ShareText,
                5,
                1,
                textColor,
                1
            )
        )

        //Sales Rep
        //Sales Rep - My App Code
        data.add(
            LeftMenuResult(
                bgColor,
                "f015",
                "my_app_code",
                "My App Code",
                6,
                1,
                textColor,
                checkVisibilitySalesRepMenu("my_app_code",menuResult)
            )
        )

        // Each configurable entry is looked up in the access array by a string key. That key
        // equals the entry's own key for My App Code, Add Referral, Add Advocate, Documents and
        // Switch to Advocate View, but it is "projects" for projects_sr and "wallet" for
        // my_wallet.
        data.add(
            LeftMenuResult(
                bgColor,
                "f015",
                "add_referral",
                "Add Referral",
                10,
                0,
                textColor,
                checkVisibilitySalesRepMenu("add_referral", menuResult))
        )

        // A failing check here leaves the entry out of the list rather than giving it visibility
        // 0. Nine entries are always added and three are conditional, so the returned list holds 9
        // to 12 items.
        if(AppConstants.advocateRegistrationEnabled()) {
            data.add(
                LeftMenuResult(
                    bgColor,
                    "f015",
                    "add_advocate",
                    "Add Advocate",
                    11,
                    0,
                    textColor,
                    checkVisibilitySalesRepMenu("add_advocate", menuResult)
                )
            )
        }

        //Sales Rep - Documents
        data.add(
            LeftMenuResult(
                bgColor,
                "f015",
                "documents",
                "Documents",
                12,
                0,
                textColor,
                checkVisibilitySalesRepMenu("documents", menuResult)
            )
        )

        //Sales Rep - Projects SR
        if(AdvocatePreference.getStringValue("advocate_stages","0").toString() == "1"){
            // Added only when the advocate_stages preference is exactly "1"; the default "0"
            // leaves it out when the preference is unset.
            data.add(
                LeftMenuResult(
                    bgColor,
                    "f015",
                    "projects_sr",
                    "Projects",
                    13,
                    0,
                    textColor,
                    checkVisibilitySalesRepMenu("projects", menuResult)
                )
            )
        }

        //Sales Rep - My Wallet
        data.add(
            LeftMenuResult(
                bgColor,
                "f015",
                "my_wallet",
                "My Wallet",
                14,
                0,
                textColor,
                checkVisibilitySalesRepMenu("wallet", menuResult)
            )
        )

        //Sales Rep - Switch to Advocate View
        if(AppConstants.isSalesRepUserLogged(true)) {
            // Added only when isSalesRepUserLogged(true) returns true; its visibility still comes
            // from the access array under the same key as the entry.
            data.add(
                LeftMenuResult(
                    bgColor,
                    "f015",
                    "switch_to_advocate_view",
                    "Switch to Advocate View",
                    15,
                    0,
                    textColor,
                    checkVisibilitySalesRepMenu("switch_to_advocate_view",menuResult)
                )
            )
        }

        // A new list is built on every call, so callers may modify it without affecting later
        // calls.
        return data
    }

    //Sales Rep
    fun setAdvocatesSales() {
        // Each call appends rather than replaces, so a second call doubles everything:
        // AdvocatesSalesRepList goes from 4 to 8 entries and referrals1 from 3 to 6.
        referrals1.add(
            AdvocateReferralDetails(
                "Phillip",
                "Skaggs",
                "Madison Thompson",
                "July 28",
                0
            )
        )
        referrals1.add(
            AdvocateReferralDetails(
                "John",
                "Charity",
                "Madison Thompson",
                "June 8",
                0
            )
        )
        referrals1.add(
            AdvocateReferralDetails(
                "Shirley",
                "Hintz",
                "Madison Thompson",
                "May 20",
                1
            )
        )

        referrals2.add(
            AdvocateReferralDetails(
                "Angeline",
                "Ray",
                "Jake Johnson",
                "August 11",
                0
            )
        )
        referrals2.add(
            AdvocateReferralDetails(
                "Wilbur",
                "Garrett",
                "Jake Johnson",
                "September 18",
                1
            )
        )

        referrals3.add(
            AdvocateReferralDetails(
                "Walter",
                "Stokes",
                "Mary Jones",
                "October 5",
                0
            )
        )

        // The integer before the stage text (3 here, then 2, 1 and 0) equals the number of entries
        // in the referral list passed with that advocate. Adding or removing referrals above
        // breaks that match unless the integer is updated too.
        AdvocatesSalesRepList.add(
            AdvocateDetails(
                "Madison",
                "Thompson",
                "advocate.one@mail.example",
                "5550100101",
                "Upload Photo",
                "Solar Panels",
                "100 Example St.",
                "",
                "",
                "",
                "",
                3,
                "9: Inspection Complete",
                referrals1
            )
        )
        AdvocatesSalesRepList.add(
            AdvocateDetails(
                "Jake",
                "Johnson",
                "advocate.two@mail.example",
                "5550100102",
                "Upload Photo",
                "Solar Panels",
                "Trophy Club,  76262, USA",
                "",
                "Dallas",
                "TX",
                "76262",
                2,
                "9: Inspection Complete",
                referrals2
            )
        )
        AdvocatesSalesRepList.add(
            AdvocateDetails(
                "Mary",
                "Jones",
                "advocate.three@mail.example",
                "5550100103",
                "Upload Photo",
                "Solar Panels",
                "200 Example Ave",
                "",
                "Piedmont",
                "CA",
                "94611",
                1,
                "8: Inspection Pending",
                referrals3
            )
        )
        // The fourth advocate gets a new empty list rather than one of the shared referral fields,
        // which matches its count of 0.
        AdvocatesSalesRepList.add(
            AdvocateDetails(
                "Kevin",
                "White",
                "advocate.four@mail.example",
                "5550100104",
                "Upload Photo",
                "Solar Panels",
                "300 Example Rd",
                "",
                "Pompano Beach",
                "FL",
                "33069",
                0,
                "7: Inspection Scheduled",
                mutableListOf()
            )
        )
    }

    /** Get Framed Static List for Referrals */
    fun getStaticReferralsByType(type: String): MutableList<ReferralDetails> {
        // Matching is exact and case-sensitive: "verified" gives 2 entries, "closed" 1,
        // "unverified" 3, "working" 1 and "sold" 2. Any other string, including a capitalized
        // label from types such as "Verified", falls through the when and returns an empty list.
        val data: MutableList<ReferralDetails> = mutableListOf()
        when(type){
            "verified" -> {
                // In every branch of both functions, the id just before the product label pairs
                // 10701 with Roofing and 10686 with Solar. Within each branch, the single-digit
                // string after the label is the same for every entry: 2 for verified, 4 for
                // closed, 1 for unverified, 5 for working and 3 for sold.
                data.add(
                    ReferralDetails(
                        "2023-05-23 16:08:33",
                        "546543",
                        "",
                        "",
                        "",
                        "Contacted On: 06/08/2023",
                        "",
                        "",
                        "Michael",
                        "",
                        "Jordan",
                        "520480",
                        "2023-06-08 15:27:01",
                        "",
                        "",
                        "",
                        "",
                        "10701",
                        "Roofing",
                        "",
                        "",
                        "",
                        "2",
                        "",
                        "",
                        "",
                        "You've earned $25",
                        "",
                        ""
                    )
                )
                data.add(
                    ReferralDetails(
                        "2023-10-03 13:30:24",
                        "546543",
                        "",
                        "",
                        "",
                        "Contacted On: 10/03/2023",
                        "",
                        "",
                        "Scottie",
                        "",
                        "Pippen",
                        "573527",
                        "2023-10-03 18:30:47",
                        "",
                        "",
                        "",
                        "",
                        "10701",
                        "Roofing",
                        "",
                        "",
                        "",
                        "2",
                        "",
                        "",
                        "",
                        "You've earned $25",
                        "",
                        ""
                    )
                )
            }

            "closed" -> {
                // The date line starts with "Converted On" for closed and sold entries, "Contacted
                // On" for verified ones, and "Date Referred" for unverified and working ones.
                data.add(
                    ReferralDetails(
                        "2023-09-11 18:55:01",
                        "546543",
                        "",
                        "",
                        "",
                        "Converted On: 10/03/2023",
                        "",
                        "",
                        "Jennifer",
                        "",
                        "Aniston",
                        "564593",
                        "2023-10-03 18:24:25",
                        "",
                        "",
                        "",
                        "(111) 111-1111",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "4",
                        "",
                        "",
                        "",
                        "You've earned $0",
                        "",
                        ""
                    )
                )
            }
            "unverified" -> {
                data.add(
                    ReferralDetails(
                        "2023-05-23 16:09:19",
                        "546543",
                        "",
                        "",
                        "",
                        "Date Referred: 05/23/2023",
                        "",
                        "",
                        "Harry",
                        "",
                        "Styles",
                        "520483",
                        "2023-06-29 21:53:39",
                        "",
                        "",
                        "",
                        "",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "1",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
                data.add(
                    ReferralDetails(
                        "2024-05-03 12:12:23",
                        "546543",
                        "",
                        "",
                        "",
                        "Date Referred: 05/03/2024",
                        "iOS",
                        "referral.one@mail.example",
                        "Daniel",
                        "",
                        "Perry",
                        "645677",
                        "2024-05-03 17:12:23",
                        "",
                        "",
                        "",
                        "(555) 010-0105",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "1",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
                data.add(
                    ReferralDetails(
                        "2024-05-06 12:12:32",
                        "546543",
                        "",
                        "",
                        "",
                        "Date Referred: 05/06/2024",
                        "iOS",
                        "referral.two@mail.example",
                        "Juliet",
                        "",
                        "Thompson",
                        "646308",
                        "2024-05-06 17:12:32",
                        "",
                        "",
                        "",
                        "(123) 123-1231",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "1",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
            }
            "working" -> {
                data.add(
                    ReferralDetails(
                        "2023-05-23 16:08:44",
                        "546543",
                        "",
                        "",
                        "",
                        "Date Referred: 05/23/2023",
                        "",
                        "",
                        "Jason",
                        "",
                        "Bateman",
                        "520481",
                        "2023-06-08 19:28:07",
                        "",
                        "",
                        "",
                        "",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "5",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
            }
            "sold" -> {
                data.add(
                    ReferralDetails(
                        "2023-05-23 16:08:18",
                        "546543",
                        "",
                        "",
                        "",
                        "Converted On: 06/08/2023",
                        "",
                        "",
                        "Taylor",
                        "",
                        "Swift",
                        "520479",
                        "2023-10-03 18:23:55",
                        "",
                        "",
                        "",
                        "",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "3",
                        "",
                        "",
                        "",
                        "You've earned $525",
                        "",
                        ""
                    )
                )
                data.add(
                    ReferralDetails(
                        "2023-05-23 16:08:56",
                        "546543",
                        "",
                        "",
                        "",
                        "Converted On: 09/08/2023",
                        "",
                        "",
                        "Travis",
                        "",
                        "Kelce",
                        "520482",
                        "2023-10-03 18:24:06",
                        "",
                        "",
                        "",
                        "",
                        "10701",
                        "Roofing",
                        "",
                        "",
                        "",
                        "3",
                        "",
                        "",
                        "",
                        "You've earned $275",
                        "",
                        ""
                    )
                )
            }
        }
        // The objects are created fresh on each call, so changes a caller makes to them do not
        // carry into the next call.
        return data
    }

    /** Get Framed Static List for Tree */
    fun getStaticReferralsForTree(type: String): MutableList<ReferralDetails> {
        val data: MutableList<ReferralDetails> = mutableListOf()
        // Only "verified" (1 entry), "unverified" (2) and "working" (1) are handled here.
        // "closed", "sold" and anything else return an empty list, unlike
        // getStaticReferralsByType. The verified and unverified names are the three referral names
        // given to the first advocate in setAdvocatesSales.
        when(type){
            "verified" -> {
                data.add(
                    ReferralDetails(
                        "2023-05-23 16:08:33",
                        "546543",
                        "",
                        "",
                        "",
                        "Contacted On: 06/08/2023",
                        "",
                        "",
                        "Shirley",
                        "",
                        "Hintz",
                        "520480",
                        "2023-06-08 15:27:01",
                        "",
                        "",
                        "",
                        "",
                        "10701",
                        "Roofing",
                        "",
                        "",
                        "",
                        "2",
                        "",
                        "",
                        "",
                        "You've earned $25",
                        "",
                        ""
                    )
                )
            }
            "unverified" -> {
                data.add(
                    ReferralDetails(
                        "2023-05-23 16:09:19",
                        "546543",
                        "",
                        "",
                        "",
                        "Date Referred: 05/23/2023",
                        "",
                        "",
                        "Phillip",
                        "",
                        "Skaggs",
                        "520483",
                        "2023-06-29 21:53:39",
                        "",
                        "",
                        "",
                        "",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "1",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
                data.add(
                    ReferralDetails(
                        "2024-05-03 12:12:23",
                        "546543",
                        "",
                        "",
                        "",
                        "Date Referred: 05/03/2024",
                        "iOS",
                        "referral.one@mail.example",
                        "John",
                        "",
                        "Charity",
                        "645677",
                        "2024-05-03 17:12:23",
                        "",
                        "",
                        "",
                        "(555) 010-0105",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "1",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
            }
            "working" -> {
                data.add(
                    ReferralDetails(
                        "2023-05-23 16:08:44",
                        "546543",
                        "",
                        "",
                        "",
                        "Date Referred: 05/23/2023",
                        "",
                        "",
                        "Jason",
                        "",
                        "Bateman",
                        "520481",
                        "2023-06-08 19:28:07",
                        "",
                        "",
                        "",
                        "",
                        "10686",
                        "Solar",
                        "",
                        "",
                        "",
                        "5",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                )
            }
        }
        return data
    }

    //Sales Rep - Menu Items
    private fun checkVisibilitySalesRepMenu(menuOption: String, menuSalesRep: JSONArray?): Int {
        // The try wraps every step, so any JSON error while reading the array ends in the catch,
        // which returns 0.
        try {
            // Null means no usable configuration was read, so the item falls back to visible.
            if (menuSalesRep == null) {
                return 1
            }
            // A parsed but empty array hides every configurable item, which is the opposite of the
            // null case above.
            if (menuSalesRep.length() == 0) {
                return 0
            }

            // Every element is converted up front, so a single non-object element anywhere in the
            // array makes getJSONObject throw and hides the item, even when the matching entry
            // comes earlier.
            val menuSalesRepList = (0 until menuSalesRep.length()).map { menuSalesRep.getJSONObject(it) }
            // firstOrNull stops at the first match, so with duplicate keys the earliest one wins.
            // An element before the match that lacks "key" makes getString throw, while elements
            // after the match are never checked.
            val menuItem = menuSalesRepList.firstOrNull { it.getString("key") == menuOption }
            // The stored integer is returned as is, and a missing key gives 1. Example: for
            // [{"key":"documents","visibility":0}], "documents" gives 0 and "wallet" gives 1; an
            // entry {"key":"wallet"} with no visibility makes getInt throw, so the result is 0.
            return menuItem?.getInt("visibility") ?: 1

        } catch (e: java.lang.Exception) {
            // Malformed menu configuration hides the item
            return 0
        }
    }

}
