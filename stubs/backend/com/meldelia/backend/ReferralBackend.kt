// The referral endpoints of the backend replacement (BackendServer): each user's referrals by
// status, new and edited referrals with their photos, a sales rep's follow-ups, the states of the
// referral form, the self-consent reminder and the advocate's bonuses, all on the seed data.
package com.meldelia.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meldelia.backend.BackendServer.failure
import com.meldelia.backend.BackendServer.json
import com.meldelia.backend.BackendServer.message
import com.meldelia.backend.BackendServer.notFound
import com.meldelia.backend.BackendServer.seed
import com.meldelia.backend.BackendServer.success
import com.meldelia.backend.BackendServer.user
import com.meldelia.backend.BackendServer.users
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

internal object ReferralBackend {

    /** The referral's fields that the form sends and the app reads back. */
    private val leadKeys = listOf("email", "phone", "street1", "street2", "city", "state", "zip", "time_to_contact")

    /** Fields of the app's referral model that this server does not keep. */
    private val unusedKeys = listOf("average_electricity_bill", "call_back_date", "device", "opt_date", "opt_ip_address",
        "opt_status", "product_id", "product_name", "share", "signImg", "utility_image")

    private val buckets = listOf("unverified", "verified", "sold", "closed", "working")

    /** The answer to the session's user, or null when the path is none of these. */
    fun handle(request: RecordedRequest, user: JsonObject, segments: List<String>, form: Map<String, String>, file: String?): MockResponse? {
        val path = segments.joinToString("/")
        val method = request.method
        return when {
            path == "lead" -> json(leadHistory(user))
            segments.size == 3 && segments[0] == "salesreps" && segments[2] == "follow-ups" ->
                json(if (method == "POST") follow(user, form["lead_id"].orEmpty()) else followUps(user))
            segments.size == 4 && segments[0] == "salesreps" && segments[2] == "follow-ups" && method == "DELETE" -> unfollow(user, segments[3])
            path == "states" -> json(seed["states"])
            path == "addLead" -> json(addLead(user, form, file))
            path == "leads" && method == "POST" -> json(addLeadV2(user, form, file))
            segments.size == 2 && segments[0] == "leads" && method == "PATCH" ->
                json(editLead(user, segments[1], BackendServer.parseForm(request.body.readUtf8())))
            path == "editLead" -> json(editLead(user, form["lead_id"].orEmpty(), form))
            path == "uploadUtilityImageRef" -> json(uploadImage(user, form["lead_id"].orEmpty(), file))
            segments.size == 3 && segments[0] == "leads" && segments[2] == "self-consent-reminder" -> reminder(user, segments[1])
            segments.size == 2 && segments[0] == "affiliatebonus" ->
                json(if (segments[1] == user["user_id"].asString) bonuses(user) else failure("These bonuses are not yours."))
            else -> null
        }
    }

    private fun id(user: JsonObject): String = user["user_id"].asString

    private fun isSalesRep(user: JsonObject): Boolean = user["advocate_salesrep"].asString == "1"

    private fun referrals(): JsonArray = seed.getAsJsonArray("referrals")

    /** A sales rep's referrals are those assigned to them; an advocate's those they referred. */
    internal fun leadsOf(user: JsonObject): List<JsonObject> = referrals().map { it.asJsonObject }
        .filter { it[if (isSalesRep(user)) "sales_rep_user_id" else "advocate_user_id"].asString == id(user) }

    /** The referral of that id, where the user may see it. */
    fun lead(user: JsonObject, leadId: String): JsonObject? = leadsOf(user).firstOrNull { it["lead_id"].asString == leadId }

    private fun name(user: JsonObject): String = user["firstname"].asString + " " + user["lastname"].asString

    private fun statusLabel(lead: JsonObject): String = seed.getAsJsonArray("statuses").map { it.asJsonObject }
        .firstOrNull { it["status_id"].asInt == lead["status_id"].asInt }?.get("status_label")?.asString.orEmpty()

    internal fun followed(salesRep: JsonObject): List<String> = seed.getAsJsonArray("follow_ups").map { it.asJsonObject }
        .filter { it["sales_rep_user_id"].asString == id(salesRep) }.map { it["lead_id"].asString }

    private fun isConsented(lead: JsonObject): Boolean = lead["consented"]?.asBoolean ?: true

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /** The referral as the app's model has it: every field a string. */
    private fun details(lead: JsonObject, viewer: JsonObject): JsonObject = JsonObject().apply {
        (leadKeys + unusedKeys).forEach { addProperty(it, lead[it]?.asString.orEmpty()) }
        val name = lead["name"].asString
        addProperty("firstname", name.substringBefore(' '))
        addProperty("lastname", name.substringAfter(' ', ""))
        addProperty("lead_id", lead["lead_id"].asString)
        addProperty("affiliate_id", lead["advocate_user_id"].asString)
        addProperty("added_on", lead["added_on"].asString)
        addProperty("modified_on", lead["modified_on"]?.asString ?: lead["added_on"].asString)
        addProperty("date", lead["added_on"].asString.substringBefore(' '))
        addProperty("is_deleted", "0")
        addProperty("status_id", lead["status_id"].asString)
        addProperty("amt", String.format(Locale.US, "$%.2f", lead["bonus"].asDouble))
        val advocate = user(lead["advocate_user_id"].asString)
        addProperty("adv_full_name", name(advocate))
        addProperty("advocate_email", advocate["email"].asString)
        addProperty("follow_up", lead["lead_id"].asString in followed(viewer))
    }

    /** The user's referrals by status, the unconsented ones and the bonus totals of verified and sold. */
    internal fun leadHistory(user: JsonObject): JsonObject {
        val leads = leadsOf(user)
        val result = JsonObject()
        buckets.forEachIndexed { index, bucket ->
            result.add(bucket, JsonArray().apply { leads.filter { it["status_id"].asInt == index + 1 }.forEach { add(details(it, user)) } })
        }
        result.add("unconsented", JsonArray().apply { leads.filterNot { isConsented(it) }.forEach { add(details(it, user)) } })
        result.addProperty("verifiedTotal", String.format(Locale.US, "%.2f", leads.filter { it["status_id"].asInt == 2 }.sumOf { it["bonus"].asDouble }))
        result.addProperty("soldTotal", String.format(Locale.US, "%.2f", leads.filter { it["status_id"].asInt == 3 }.sumOf { it["bonus"].asDouble }))
        return success(result)
    }

    /** The leads the sales rep follows, with the status, date and advocate of each. */
    private fun followUps(salesRep: JsonObject): JsonArray = JsonArray().apply {
        followed(salesRep).mapNotNull { lead(salesRep, it) }.forEach { lead ->
            val row = details(lead, salesRep)
            add(JsonObject().apply {
                addProperty("lead_id", lead["lead_id"].asInt)
                listOf("firstname", "lastname", "email", "phone", "added_on", "adv_full_name").forEach { add(it, row[it]) }
                addProperty("referral_status", statusLabel(lead))
                add("pivot", JsonObject().apply {
                    addProperty("followable_type", "lead")
                    addProperty("user_id", salesRep["user_id"].asInt)
                    addProperty("followable_id", lead["lead_id"].asInt)
                })
            })
        }
    }

    private fun follow(salesRep: JsonObject, leadId: String): JsonObject {
        if (lead(salesRep, leadId) == null) return failure("No such referral.")
        if (leadId !in followed(salesRep)) {
            seed.getAsJsonArray("follow_ups").add(JsonObject().apply {
                addProperty("sales_rep_user_id", id(salesRep))
                addProperty("lead_id", leadId)
            })
        }
        return message(true, "Follow-up saved.")
    }

    private fun unfollow(salesRep: JsonObject, leadId: String): MockResponse {
        val followUps = seed.getAsJsonArray("follow_ups")
        val row = followUps.map { it.asJsonObject }
            .firstOrNull { it["sales_rep_user_id"].asString == id(salesRep) && it["lead_id"].asString == leadId } ?: return notFound()
        followUps.remove(row)
        return json(message(true, "Follow-up removed."))
    }

    /** The form's fields onto the referral; the first and last name make its name. */
    private fun update(lead: JsonObject, form: Map<String, String>) {
        val name = lead["name"]?.asString.orEmpty()
        val first = form["firstname"] ?: name.substringBefore(' ')
        val last = form["lastname"] ?: name.substringAfter(' ', "")
        lead.addProperty("name", "${first.trim()} ${last.trim()}")
        form.filterKeys { it in leadKeys }.forEach { (key, value) -> lead.addProperty(key, value.trim()) }
    }

    /** The text the referral gets to consent to be contacted (the company's TCPA mode 3). */
    private fun consentMessage(lead: JsonObject): String {
        val company = BackendServer.userCompany(user(lead["advocate_user_id"].asString))
        return "Hi ${lead["name"].asString.substringBefore(' ')}, ${name(user(lead["advocate_user_id"].asString))} referred you to " +
            company["design"].asJsonObject["name_in_app"].asString + ". Reply YES to agree to be contacted."
    }

    /**
     * A new unverified referral of the user: an advocate's goes to the company's sales rep, a sales
     * rep's is referred by the rep's own advocate view. Under TCPA mode 3 it waits for consent.
     */
    private fun newLead(user: JsonObject, form: Map<String, String>, file: String?): JsonObject? {
        if (form["firstname"].isNullOrBlank() || form["lastname"].isNullOrBlank()) return null
        val company = user["company_code"].asString
        val lead = JsonObject().apply {
            addProperty("lead_id", (referrals().maxOf { it.asJsonObject["lead_id"].asInt } + 1).toString())
            addProperty("company_code", company)
            addProperty("advocate_user_id", if (isSalesRep(user)) user["advocate_user_id"]?.asString ?: id(user) else id(user))
            addProperty("sales_rep_user_id", if (isSalesRep(user)) id(user)
                else users().firstOrNull { it["company_code"].asString == company && isSalesRep(it) }?.let { id(it) }.orEmpty())
            addProperty("status_id", 1)
            addProperty("bonus", 0)
            addProperty("added_on", now())
            addProperty("consented", BackendServer.userCompany(user)["design"].asJsonObject["tcpa_selected"]?.asString != "3")
        }
        update(lead, form)
        if (file != null) lead.addProperty("utility_image", file)
        referrals().add(lead)
        form["note"]?.let { NotesBackend.add(user, "lead", lead["lead_id"].asString, it) }
        return lead
    }

    private fun addLead(user: JsonObject, form: Map<String, String>, file: String?): JsonObject {
        val lead = newLead(user, form, file) ?: return failure("Please fill in the first and last name.")
        return success(details(lead, user).apply { addProperty("self_consent_message", consentMessage(lead)) })
            .apply { addProperty("message", "Referral added successfully.") }
    }

    private fun addLeadV2(user: JsonObject, form: Map<String, String>, file: String?): JsonArray {
        val lead = newLead(user, form, file) ?: return JsonArray()
        return JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", lead["lead_id"].asString)
                addProperty("type", "lead")
                add("attributes", details(lead, user).apply { addProperty("self_consent_message", consentMessage(lead)) })
            })
        }
    }

    private fun editLead(user: JsonObject, leadId: String, form: Map<String, String>): JsonObject {
        val lead = lead(user, leadId) ?: return failure("No such referral.")
        update(lead, form)
        lead.addProperty("modified_on", now())
        return message(true, "Referral updated successfully.")
    }

    private fun uploadImage(user: JsonObject, leadId: String, file: String?): JsonObject {
        val lead = lead(user, leadId) ?: return failure("No such referral.")
        lead.addProperty("utility_image", file.orEmpty())
        return success(JsonObject().apply { addProperty("utility_image", lead["utility_image"].asString) })
            .apply { addProperty("message", "The photo was uploaded.") }
    }

    /** The reminder to an unconsented referral of the user; the referral's count of reminders goes up. */
    private fun reminder(user: JsonObject, leadId: String): MockResponse {
        val lead = lead(user, leadId)?.takeUnless { isConsented(it) } ?: return notFound()
        lead.addProperty("reminders_sent", (lead["reminders_sent"]?.asInt ?: 0) + 1)
        val row = details(lead, user)
        return json(JsonObject().apply {
            addProperty("id", leadId)
            addProperty("type", "self-consent-reminder")
            add("attributes", JsonObject().apply {
                addProperty("lead_id", lead["lead_id"].asInt)
                addProperty("advocate_id", lead["advocate_user_id"].asInt)
                listOf("email", "firstname", "lastname", "phone", "time_to_contact", "added_on").forEach { add(it, row[it]) }
                addProperty("self_consent_reminder", consentMessage(lead))
            })
        })
    }

    /** The bonuses paid on the advocate's referrals, by the sales rep of each. */
    private fun bonuses(user: JsonObject): JsonObject = success(JsonArray().apply {
        leadsOf(user).filter { it["bonus"].asDouble > 0 }.forEach { lead ->
            add(JsonObject().apply {
                addProperty("comment", lead["name"].asString + " (" + statusLabel(lead) + ")")
                addProperty("transaction_on", lead["added_on"].asString.substringBefore(' '))
                addProperty("amount", lead["bonus"].asDouble)
                addProperty("transaction_by_fullname", users().firstOrNull { id(it) == lead["sales_rep_user_id"].asString }?.let { name(it) }.orEmpty())
            })
        }
    })

}
