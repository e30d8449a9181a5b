// The backend replacement's advocate endpoints (contact us, down tiers, sharing, amounts) and the
// web pages on mobilepath (wallet, team tiers, documents, privacy policy, training, videos, project
// stages), computed from seed.json's "advocate" data, users, referrals and projects.
package com.meldelia.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.util.Base64
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

object AdvocateBackend {

    private const val SOLD = 3

    /** A request of a logged-in user; null when the path is none of these. */
    fun handle(request: RecordedRequest, path: String, form: Map<String, String>, user: JsonObject): MockResponse? {
        val segments = path.split('/')
        return BackendServer.json(when {
            segments.size == 2 && segments[0] == "getContactPhone" -> contacts(segments[1])
            segments.size == 2 && segments[0] == "getContactSubjects" -> subjects(segments[1])
            path == "contactUs" -> contactUs(user, form)
            segments.size == 2 && segments[0] == "getDownTierMembers" -> BackendServer.success(downTiers(segments[1]).map { member(it) })
            path == "getSharingPermission" -> sharing(user)
            path == "getAmountDetails" -> amounts(user)
            else -> return null
        })
    }

    /** The advocate data of the company with that id or code (an empty object for none). */
    private fun companyData(idOrCode: String): JsonObject {
        val company = BackendServer.seed.getAsJsonArray("companies").map { it.asJsonObject }
            .firstOrNull { it["company_id"]?.asString == idOrCode || it["company_code"]?.asString == idOrCode }
        return BackendServer.seed.getAsJsonObject("advocate").getAsJsonObject(company?.get("company_code")?.asString ?: "") ?: JsonObject()
    }

    private fun data(user: JsonObject): JsonObject = companyData(user["company_code"].asString)

    private fun list(data: JsonObject, key: String): JsonArray = data.getAsJsonArray(key) ?: JsonArray()

    private fun contacts(companyId: String): JsonObject {
        val data = companyData(companyId)
        return BackendServer.success(JsonObject().apply {
            add("contact_phone", list(data, "contact_phone"))
            add("contact_emails", list(data, "contact_emails"))
        })
    }

    private fun subjects(companyId: String): JsonObject =
        BackendServer.success(companyData(companyId).getAsJsonObject("subjects") ?: JsonObject().apply {
            addProperty("subject_type", 0)
            add("subject_options", JsonArray())
        })

    /** Stores the message for the company's e-mail, which must exist, with its subject and text. */
    private fun contactUs(user: JsonObject, form: Map<String, String>): JsonObject {
        val data = data(user)
        val subject = form["subject"].orEmpty().trim()
        val text = form["message"].orEmpty().trim()
        if (list(data, "contact_emails").size() == 0) return BackendServer.failure("This company takes no messages.")
        if (subject.isEmpty() || text.isEmpty()) return BackendServer.failure("Please enter a subject and a message.")
        list(data, "messages").add(JsonObject().apply {
            addProperty("user_id", user["user_id"].asString)
            addProperty("subject", subject)
            addProperty("message", text)
        })
        val company = BackendServer.userCompany(user)["design"].asJsonObject["name_in_app"]?.asString ?: "the company"
        return BackendServer.message(true, "Thank you, ${user["firstname"].asString}. Your message about \"$subject\" was sent to $company.")
    }

    /** The messages the company received through contact us. */
    fun contactMessages(companyCode: String): List<JsonObject> = list(companyData(companyCode), "messages").map { it.asJsonObject }

    private fun downTiers(userId: String): List<JsonObject> = BackendServer.users().filter { it["parent_user_id"]?.asString == userId }

    private fun member(user: JsonObject) = JsonObject().apply {
        listOf("user_id", "firstname", "lastname", "email").forEach { addProperty(it, user[it].asString) }
    }

    /** The user's own share links (the invite link with the channel) and the company's permissions. */
    private fun sharing(user: JsonObject): JsonObject {
        val data = data(user)
        val invite = user["advocate_invite_url"].asString
        return BackendServer.success(JsonObject().apply {
            add("sharing_links", JsonObject().apply {
                listOf("email", "facebook", "nextdoor", "sms", "twitter", "whatsapp", "qr_code").forEach { addProperty("${it}_link", "$invite?via=$it") }
            })
            add("sharing_permission", data.getAsJsonObject("sharing_permission") ?: JsonObject())
            data.getAsJsonArray("sharing_permission_ordered")?.let { ordered ->
                add("sharing_permission_ordered", JsonArray().apply {
                    ordered.forEach { add(it.asJsonObject.deepCopy().apply { addProperty("company_id", BackendServer.userCompany(user)["company_id"].asInt) }) }
                })
            }
        })
    }

    /** Earned: bonuses of sold referrals; pending: those of the others; the team: the down tiers. */
    private fun amounts(user: JsonObject): JsonObject {
        val referrals = BackendServer.referralsOf(user, "advocate_user_id")
        val (sold, open) = referrals.partition { it["status_id"].asInt == SOLD }
        return BackendServer.success(JsonObject().apply {
            addProperty("totalEarned", sold.sumOf { it["bonus"].asInt })
            addProperty("pendingAmt", open.sumOf { it["bonus"].asInt })
            addProperty("teamMembers", downTiers(user["user_id"].asString).size)
            addProperty("how_app_works", data(user)["how_app_works"]?.asString ?: "")
        })
    }

    /** A page on mobilepath. */
    fun page(request: RecordedRequest, name: String): MockResponse {
        val url = request.requestUrl!!
        return when (name.substringBefore('?')) {
            "transactionHistory.php" -> wallet(request.path!!.substringAfter("token=", ""))
            "tiersList.php" -> html("Team Tiers", downTiers(url.queryParameter("user_id").orEmpty()).joinToString("") {
                "<li>${it["firstname"].asString} ${it["lastname"].asString} &middot; ${it["email"].asString}</li>"
            }.ifEmpty { "<li>No team members yet.</li>" }.let { "<ul>$it</ul>" })
            "listDocumentsV2.php" -> BackendServer.sessionUser(request)?.let { user ->
                html("Documents", links(list(data(user), "documents")).let { "<ul>$it</ul>" })
            } ?: html("Documents", "<p>Please log in to see your documents.</p>", 401)
            "appVideosV2.php" -> pageUser(url.queryParameter("user_id"))?.let { user ->
                html("Videos", links(list(data(user), "videos")).ifEmpty { "<li>No videos yet.</li>" }.let { "<ul>$it</ul>" })
            } ?: html("Videos", "<p>No such user.</p>", 404)
            "advocateStageV2.php" -> pageUser(url.queryParameter("user_id"))?.let { user ->
                html("Project Stages", SalesRepBackend.projectEntries(user["user_id"].asString).joinToString("") { entry ->
                    val project = SalesRepBackend.project(entry["project_id"].asInt)
                    val stage = SalesRepBackend.stages(project).first { it["stage_id"] == entry["stage_id"] }
                    "<li>${project["project_name"].asString} &middot; ${stage["stage_name"].asString}</li>"
                }.ifEmpty { "<li>No projects yet.</li>" }.let { "<ul>$it</ul>" })
            } ?: html("Project Stages", "<p>No such user.</p>", 404)
            "privacy.html" -> html("Privacy Policy", "<p>We use your details and your referrals' details only to run the referral program.</p>")
            "training.html" -> html("How the app works", "<p>Share your link, add referrals, and earn a bonus for each sale.</p>")
            else -> html("Not found", "<p>No such page.</p>", 404)
        }
    }

    /** A list item linking each {"title", "url"} item. */
    private fun links(items: JsonArray): String = items.joinToString("") {
        "<li><a href=\"${it.asJsonObject["url"].asString}\">${it.asJsonObject["title"].asString}</a></li>"
    }

    /** The user a page's user_id names. */
    private fun pageUser(userId: String?): JsonObject? = BackendServer.users().firstOrNull { it["user_id"].asString == userId }

    /**
     * The wallet of the user the token names: Base64 (with a line break, not URL-encoded) of
     * user_id=…&company_id=…&access_token=…, which must be that user's wallet token.
     */
    private fun wallet(rawToken: String): MockResponse {
        val token = URLDecoder.decode(rawToken.replace("+", "%2B"), "UTF-8")
        val fields = String(Base64.getMimeDecoder().decode(token)).split('&')
            .associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val user = pageUser(fields["user_id"])
        if (user == null || user["wallet_access_token"].asString != fields["access_token"] ||
            BackendServer.userCompany(user)["company_id"].asString != fields["company_id"]) {
            return html("Wallet", "<p>This wallet link is not valid.</p>", 403)
        }
        val rows = BackendServer.referralsOf(user, "advocate_user_id").filter { it["bonus"].asInt > 0 }.joinToString("") {
            val state = if (it["status_id"].asInt == SOLD) "Paid" else "Pending"
            "<tr><td>${it["name"].asString}</td><td>$${it["bonus"].asInt}.00</td><td>$state</td></tr>"
        }
        return html("${user["firstname"].asString}'s wallet", "<table>$rows</table>")
    }

    private fun html(title: String, body: String, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "text/html; charset=utf-8")
        .setBody("<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>")
}
